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
 * Class intent to test sent alarms
 */

public class SentDataAlarmBasicTest extends ActivityInstrumentationTestCase2<MainActivity> {

    private MainActivity mainActivityInstance;

    private ProgressBar sentProgressBar;

    private ImageView sentAlarmBell;

    private TextView sentAlarmText;

    /**
     * Constructor for SentDataAlarmBasicTest.
     */
    public SentDataAlarmBasicTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarm() {
        mainActivityInstance = this.getActivity();

        sentProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.SentProgressBar);
        sentAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.SentBell);
        sentAlarmText = (TextView)mainActivityInstance.findViewById(R.id.SentAlarmStatus);

        // The provider must have a context before setAlarm writes alarms.
        ContentProvider.setContext(mainActivityInstance);

        // Test assertions properties for the progressBar
        assertTrue(sentProgressBar.isShown());
        // Test assertions properties for sentAlarmBell
        assertTrue(sentAlarmBell.isShown());
        assertTrue(sentAlarmText.isShown());
        assertTrue(sentAlarmBell.isClickable());
        assertNotNull(sentAlarmBell.getDrawable());

        // Set the external features for the progressBar
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sentProgressBar.setEnabled(false);
                sentProgressBar.setProgress(0);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        // Test assertions of the disabled progressBar
        assertFalse(sentProgressBar.isEnabled());
        assertEquals(sentProgressBar.getProgress(), 0);

        // Manipulate the max and current state of the progressBar
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sentProgressBar.setEnabled(true);
                sentProgressBar.setMax(99);
                sentProgressBar.setProgress(50);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        // Test assertions
        assertTrue(sentProgressBar.isEnabled());
        assertEquals(sentProgressBar.getProgress(), 50);

        // changing the SENT alarm (id 0) state: status 4 with a large trigger
        ContentProvider.setAlarm((byte) 0, 9999f,
                (byte) 4);
        mainActivityInstance.retrieveAlarmData();

        // Updating the state of the progress bar by sending last information received
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the reload and replaying the last traffic data run on the UI thread, since
                // receive changes the bar and the status text.
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        // Retrieve alarm information for sent data
        AlarmVO activeAlarmSent = mainActivityInstance.getAlarms().get((byte) 0);

        // Test assertions after new information received (with trigger bigger)
        assertTrue(sentProgressBar.isShown());
        assertTrue(sentAlarmBell.isShown());
        assertTrue(sentAlarmText.isShown());
        assertTrue(sentAlarmBell.isClickable());
        assertNotNull(sentAlarmBell.getDrawable());

        assertTrue(activeAlarmSent.status == 4);
        assertTrue(sentProgressBar.isEnabled());
        // With a trigger of 9999 the current usage is expected to stay below it, so the bar must
        // not be full.
        assertTrue(sentProgressBar.getProgress() < activeAlarmSent.trigger);

        // changing the SENT alarm state: status 5 with a zero trigger
        ContentProvider.setAlarm((byte) 0, 0f, (byte) 5);
        mainActivityInstance.retrieveAlarmData();

        // Updating the state of the progress bar by sending last information received
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        // Retrieve alarm information for sent data
        AlarmVO alarmSentOver = mainActivityInstance.getAlarms().get((byte) 0);

        // Test assertions
        assertTrue(sentProgressBar.isShown());
        assertTrue(sentAlarmBell.isShown());
        assertTrue(sentAlarmText.isShown());
        assertTrue(sentAlarmBell.isClickable());
        assertNotNull(sentAlarmBell.getDrawable());
        assertTrue(alarmSentOver.status == 5);

        assertFalse(sentProgressBar.isEnabled());
        assertTrue(sentAlarmBell.isShown());
        assertTrue(sentAlarmText.getText()
                .toString()
                .equals(mainActivityInstance.getResources().getString(R.string.datamon_no_alert_set)));

        // changing the SENT alarm state: status 3 with a zero trigger
        ContentProvider.setAlarm((byte) 0, 0f,
                (byte) 3);
        mainActivityInstance.retrieveAlarmData();

        // Updating the state of the progress bar by sending last information received
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        // Retrieve alarm information for sent data
        AlarmVO newAlarm = mainActivityInstance.getAlarms().get((byte) 0);

        // Test assertions
        assertTrue(sentProgressBar.isShown());
        assertTrue(sentAlarmBell.isShown());
        assertTrue(sentAlarmText.isShown());
        assertTrue(sentAlarmBell.isClickable());
        assertNotNull(sentAlarmBell.getDrawable());
        assertTrue(newAlarm.status == 3);

        assertTrue(sentProgressBar.isEnabled());
        assertTrue(sentProgressBar.getProgress() == sentProgressBar.getMax());
        assertTrue(sentProgressBar.getProgress() >= newAlarm.trigger);

    }
}
