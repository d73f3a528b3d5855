/*
 * Exercises MainActivity's received-data progress bar, bell image and alarm status text. It first
 * sets the bar's enabled state and progress directly on the UI thread. It then writes three alarms
 * in turn through the static ContentProvider helper, and after each one re-reads the alarm data
 * and replays the last traffic data. After every step it waits for the UI thread to go idle, then
 * asserts on the views and on the AlarmVO stored under key 1. The steps share one activity and the
 * view fields, so each step starts from the state the previous one left.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;

/**
 * Automated test for received data alarm basic test.
 */
public class ReceivedDataAlarmBasicTest extends ActivityInstrumentationTestCase2<MainActivity> {
    /**
     * These are fields rather than locals so the anonymous UI-thread runnables below can read
     * them.
     */
    private MainActivity mainActivityInstance;

    private ImageView receivedAlarmBell;

    private TextView receivedAlarmText;

    private ProgressBar receivedProgressBar;

    public ReceivedDataAlarmBasicTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarm() {
        mainActivityInstance = (MainActivity)getActivity();
        // All three views come from the activity's layout, and each cast fails if its id names a
        // different widget type.
        receivedProgressBar = (ProgressBar)mainActivityInstance
                        .findViewById(R.id.ReceivedProgressBar);
        receivedAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.ReceivedBell);
        receivedAlarmText = (TextView)mainActivityInstance.findViewById(R.id.ReceivedAlarmStatus);

        // The static helper gets its context here, before any of the setAlarm calls that follow.
        ContentProvider.setContext(mainActivityInstance);

        // The View must exist and capable of receiving a gesture.
        assertTrue(receivedProgressBar.isShown());
        assertTrue(receivedAlarmBell.isShown());
        assertTrue(receivedAlarmText.isShown());
        assertTrue(receivedAlarmBell.isClickable());
        assertNotNull(receivedAlarmBell.getDrawable());

        // Views must be changed on the UI thread, so the change runs there. waitForIdleSync then
        // blocks until the runnable has finished, and only then do the assertions read the values.
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receivedProgressBar.setEnabled(false);
                receivedProgressBar.setProgress(0);
            }
        });
        getInstrumentation().waitForIdleSync();
        // "OFF" state
        assertFalse(receivedProgressBar.isEnabled());
        assertEquals(receivedProgressBar.getProgress(), 0);

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receivedProgressBar.setEnabled(true);
                // ProgressBar clamps progress to the range 0 to max. With max set to 99 first, the
                // 50 set next stays as it is, and the check below reads 50 back.
                receivedProgressBar.setMax(99);
                receivedProgressBar.setProgress(50);
            }
        });
        getInstrumentation().waitForIdleSync();
        // "IDLE" state
        assertTrue(receivedProgressBar.isEnabled());
        assertEquals(receivedProgressBar.getProgress(), 50);

        // Set alarm to sleep state
        ContentProvider.setAlarm((byte) 1, 9999.0f,
                        (byte) 4);
        // retrieveAlarmData runs here on the test thread and again inside the runnable. receive is
        // handed the activity's own lastTrafficData, so only the alarm written just before differs
        // from the previous pass.
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        getInstrumentation().waitForIdleSync();
        // The alarm is looked up by byte key 1, the same key passed to setAlarm, and the stored
        // value is cast to AlarmVO.
        AlarmVO receivedAlarm = (AlarmVO) mainActivityInstance.getAlarms().get((byte) 1);
        // "SLEEP" state
        assertTrue(receivedProgressBar.isShown());
        assertTrue(receivedAlarmBell.isShown());
        assertTrue(receivedAlarmText.isShown());
        assertTrue(receivedAlarmBell.isClickable());
        assertNotNull(receivedAlarmBell.getDrawable());
        // Status 4 is the value written by setAlarm above, read back through retrieveAlarmData.
        assertTrue(receivedAlarm.status == 4);
        assertTrue(receivedProgressBar.isEnabled());
        // With 9999.0 written as the trigger, the bar's progress is expected to sit below it.
        assertTrue(receivedProgressBar.getProgress() < receivedAlarm.trigger);

        // Set alarm to off state
        ContentProvider.setAlarm((byte) 1, 0.0f,
                        (byte) 5);
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        getInstrumentation().waitForIdleSync();
        AlarmVO receivedAlarm1 = (AlarmVO) mainActivityInstance.getAlarms()
                        .get((byte) 1);
        // "OFF" state
        assertTrue(receivedProgressBar.isShown());
        assertTrue(receivedAlarmBell.isShown());
        assertTrue(receivedAlarmText.isShown());
        assertTrue(receivedAlarmBell.isClickable());
        assertNotNull(receivedAlarmBell.getDrawable());
        // Status 5 with trigger 0.0 was written, so the bar is expected to be disabled and the
        // status text to equal the no-alert string.
        assertTrue(receivedAlarm1.status == 5);

        assertFalse(receivedProgressBar.isEnabled());
        assertTrue(receivedAlarmBell.isShown());
        // The text is compared with the resolved resource, so the check follows the device locale.
        assertTrue(receivedAlarmText.getText()
                        .toString()
                        .equals(mainActivityInstance.getResources().getString(R.string.datamon_no_alert_set)));

        // Set alarm to trigger state
        ContentProvider.setAlarm((byte) 1, 0.0f,
                        (byte) 3);
        // Writes status 3 with trigger 0.0, so any progress, even 0, counts as at or above the
        // trigger.
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        getInstrumentation().waitForIdleSync();
        AlarmVO receivedAlarm2 = (AlarmVO) mainActivityInstance.getAlarms()
                        .get((byte) 1);
        // "TRIGGER" state
        assertTrue(receivedProgressBar.isShown());
        assertTrue(receivedAlarmBell.isShown());
        assertTrue(receivedAlarmText.isShown());
        assertTrue(receivedAlarmBell.isClickable());
        assertNotNull(receivedAlarmBell.getDrawable());
        assertTrue(receivedAlarm2.status == 3);
        assertTrue(receivedProgressBar.isEnabled());
        // A full bar means progress equals whatever max the refresh set. Because the trigger is
        // 0.0 and progress is never negative, the check on the next line also holds.
        assertTrue(receivedProgressBar.getProgress() == receivedProgressBar.getMax());
        assertTrue(receivedProgressBar.getProgress() >= receivedAlarm2.trigger);

    }
}
