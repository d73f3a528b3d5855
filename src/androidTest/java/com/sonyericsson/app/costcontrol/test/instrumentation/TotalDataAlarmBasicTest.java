/*
 * Checks how the main screen's total row reacts to manual progress changes and to three
 * total-alarm records written through ContentProvider. After each setAlarm call, retrieveAlarmData
 * and receive(lastTrafficData) run on the UI thread so the row is redrawn from the new record with
 * unchanged traffic before it is asserted. The record is then read back from getAlarms() under key
 * 2. Statuses 4, 5 and 3 are tried in turn, checking bar enabled state, progress against the
 * trigger, and the status text.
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

public class TotalDataAlarmBasicTest extends ActivityInstrumentationTestCase2<MainActivity> {
    private ProgressBar totalProgressBar;
    private ImageView totalAlarmBell;
    private MainActivity mainActivityInstance;
    private TextView totalAlarmText;

    public TotalDataAlarmBasicTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarm() {
        mainActivityInstance = (MainActivity)this.getActivity();
        totalProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.TotalProgressBar);
        totalAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.TotalBell);
        totalAlarmText = (TextView)mainActivityInstance.findViewById(R.id.TotalAlarmStatus);
        // The static ContentProvider calls below need this context, so it is set before the first
        // setAlarm.
        ContentProvider.setContext(mainActivityInstance);

        // isShown() is true only if the view and every ancestor are visible and attached to a
        // window.
        this.assertTrue(totalProgressBar.isShown());
        this.assertTrue(totalAlarmBell.isShown());
        this.assertTrue(totalAlarmText.isShown());
        this.assertTrue(totalAlarmBell.isClickable());
        this.assertNotNull(totalAlarmBell.getDrawable());

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bar changes run on the UI thread; waitForIdleSync below lets them finish before
                // the asserts read them.
                totalProgressBar.setEnabled(false);
                totalProgressBar.setProgress(0);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        this.assertFalse(totalProgressBar.isEnabled());
        this.assertEquals(totalProgressBar.getProgress(),0);

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalProgressBar.setEnabled(true);
                // Max is set before progress so the 50 is not clamped against whatever maximum the
                // bar held before.
                totalProgressBar.setMax(99);
                totalProgressBar.setProgress(50);
            }
        });
        this.getInstrumentation().waitForIdleSync();

        this.assertTrue(totalProgressBar.isEnabled());
        this.assertEquals(totalProgressBar.getProgress(),50); //50/99 (half)

        //Sets the total alarm (type 2) to 9999.0f with status 4
        ContentProvider.setAlarm((byte) 2, 9999.0f, (byte) 4);
        //Reflects the above change in the contentProvider by querying it
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                // lastTrafficData is the traffic the activity last received; feeding it back
                // recomputes the row against the new alarm without waiting for new traffic.
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        this.getInstrumentation().waitForIdleSync();
        // The byte key autoboxes to Byte for the map lookup; the result is cast to AlarmVO.
        AlarmVO totalAlarm = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 2);


        this.assertTrue(totalProgressBar.isShown());
        this.assertTrue(totalAlarmBell.isShown());
        this.assertTrue(totalAlarmText.isShown());
        this.assertTrue(totalAlarmBell.isClickable());
        this.assertNotNull(totalAlarmBell.getDrawable());
        // With a 9999 trigger and status 4 the bar must stay enabled and its progress (an int)
        // must stay below the float trigger.
        this.assertTrue(totalAlarm.status == 4);
        this.assertTrue(totalProgressBar.isEnabled());
        this.assertTrue(totalProgressBar.getProgress() < totalAlarm.trigger); //less than alarm for total


        //Re-sets the total alarm to 0 with status 5
        ContentProvider.setAlarm((byte) 2, 0, (byte) 5);
        //Reflects the above change in the contentProvider by querying it
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        this.getInstrumentation().waitForIdleSync();
        AlarmVO totalAlarm1 = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 2);


        this.assertTrue(totalProgressBar.isShown());
        this.assertTrue(totalAlarmBell.isShown());
        this.assertTrue(totalAlarmText.isShown());
        this.assertTrue(totalAlarmBell.isClickable());
        this.assertNotNull(totalAlarmBell.getDrawable());
        this.assertTrue(totalAlarm1.status == 5);
        // With status 5 and a 0 trigger the bar must be disabled.
        this.assertFalse(totalProgressBar.isEnabled());
        this.assertTrue(totalAlarmBell.isShown());
        this.assertTrue(totalAlarmText.getText().toString().equals(mainActivityInstance.getResources().getString(R.string.datamon_no_alert_set)));//checks that the "no alert set" text is shown


        //Re-sets the total alarm to 0 with status 3
        ContentProvider.setAlarm((byte) 2, 0, (byte) 3);
        //Reflects the above change in the contentProvider by querying it
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityInstance.retrieveAlarmData();
                mainActivityInstance.receive(mainActivityInstance.lastTrafficData);
            }
        });
        this.getInstrumentation().waitForIdleSync();
        AlarmVO totalAlarm2 = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 2);


        this.assertTrue(totalProgressBar.isShown());
        this.assertTrue(totalAlarmBell.isShown());
        this.assertTrue(totalAlarmText.isShown());
        this.assertTrue(totalAlarmBell.isClickable());
        this.assertNotNull(totalAlarmBell.getDrawable());
        this.assertTrue(totalAlarm2.status == 3);
        this.assertTrue(totalProgressBar.isEnabled());
        // With status 3 the bar must be full; since the trigger is 0, the next check holds for any
        // non-negative progress.
        this.assertTrue(totalProgressBar.getProgress() == totalProgressBar.getMax());
        this.assertTrue(totalProgressBar.getProgress() >= totalAlarm2.trigger);
    }


}
