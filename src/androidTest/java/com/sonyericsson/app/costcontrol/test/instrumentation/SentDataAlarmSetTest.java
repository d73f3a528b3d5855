/*
 * Drives the sent-data alarm dialog of MainActivity through instrumentation. The test clicks the
 * sent bell to open the dialog, enters five digits through the shared NumberPicker with
 * sentSpinnerValue, confirms with D-pad keys, and checks the stored alarm, the status text and the
 * progress bar. It then reopens the dialog, zeroes the digits with another key path and confirms
 * again, expecting the alarm to be cleared. Every view action is posted with runOnUiThread, and
 * fixed sleeps give dialogs and the picker time to appear. The order click, wait, then read the
 * dialog must be kept.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.app.Dialog;
import android.test.ActivityInstrumentationTestCase2;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.picker.NumberPicker;

/**
 * Test class for sent data alarm unit
 */
public class SentDataAlarmSetTest extends ActivityInstrumentationTestCase2<MainActivity> {

    /**
     * These are fields rather than locals so the anonymous Runnables can reach sentAlarmBell and
     * sentAlarmDialog; all of them are assigned inside testAlarmSetting.
     */
    MainActivity mainActivityInstance;
    Dialog sentAlarmDialog;
    ImageView sentAlarmBell;
    TextView sentAlarmText;
    ProgressBar sentProgressBar;
    TextView dataEdit1, dataEdit2, dataEdit3, dataEdit4, dataEdit5;
    Button okButton, clearButton;

    public SentDataAlarmSetTest() {
        // The string is the target package handed to the instrumentation base class, together with
        // the activity class to launch.
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    /**
     * Test method for sent data alarm set
     */
    public void testAlarmSetting() {
        // getActivity must come first, because every view lookup below goes through the activity
        // it returns.
        mainActivityInstance = (MainActivity)getActivity();

        sentAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.SentBell);
        sentAlarmText = (TextView)mainActivityInstance.findViewById(R.id.SentAlarmStatus);
        sentProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.SentProgressBar);

        // The click is posted to the UI thread because views may only be touched there;
        // waitForIdleSync then blocks the test thread until that queue drains.
        mainActivityInstance.runOnUiThread(new Runnable() {
            public void run() {
                sentAlarmBell.performClick();
            }
        });
        getInstrumentation().waitForIdleSync();

        try {
            // The extra 1.5 s gives the dialog time to show before sentAlarmDialog is read; an
            // interrupt only shortens the pause.
            Thread.sleep(1500);
        } catch (Exception e) {
        };

        // The dialog is read from the activity's field only after the bell click, since that click
        // is what shows it.
        sentAlarmDialog = mainActivityInstance.sentAlarmDialog;

        assertTrue(sentAlarmDialog.isShowing());

        dataEdit1 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner1);
        dataEdit2 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner2);
        dataEdit3 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner3);
        dataEdit4 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner4);
        dataEdit5 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner5);
        okButton = (Button)sentAlarmDialog.findViewById(R.id.OkButton);
        clearButton = (Button)sentAlarmDialog.findViewById(R.id.ClearButton);

        // If any spinner is missing, every later check is skipped, and the test passes having
        // checked only that the dialog shows.
        if ((dataEdit1 != null) && (dataEdit2 != null) && (dataEdit3 != null) &&
            (dataEdit4 != null) && (dataEdit5 != null)) {

            assertTrue(dataEdit1.isShown());
            assertTrue(dataEdit1.isEnabled());
            assertTrue(dataEdit1.isClickable());

            assertTrue(dataEdit2.isShown());
            assertTrue(dataEdit2.isEnabled());
            assertTrue(dataEdit2.isClickable());

            assertTrue(dataEdit3.isShown());
            assertTrue(dataEdit3.isEnabled());
            assertTrue(dataEdit3.isClickable());

            assertTrue(dataEdit4.isShown());
            assertTrue(dataEdit4.isEnabled());
            assertTrue(dataEdit4.isClickable());

            assertTrue(dataEdit5.isShown());
            assertTrue(dataEdit5.isEnabled());
            assertTrue(dataEdit5.isClickable());

            assertTrue(okButton.isEnabled());
            assertTrue(clearButton.isEnabled());
            assertTrue(okButton.isShown());
            assertTrue(clearButton.isShown());
            assertTrue(okButton.isClickable());
            assertTrue(clearButton.isClickable());

            // The digits 0, 3, 8, 6 and 4 go in one spinner at a time. The assertions below expect
            // them to form a trigger of 386.4 (0386.4), with a leading zero first and tenths last.
            sentSpinnerValue(0, R.id.Spinner1);
            sentSpinnerValue(3, R.id.Spinner2);
            sentSpinnerValue(8, R.id.Spinner3);
            sentSpinnerValue(6, R.id.Spinner4);
            sentSpinnerValue(4, R.id.Spinner5);

            assertEquals(dataEdit1.getText().toString(), "0");
            assertEquals(dataEdit2.getText().toString(), "3");
            assertEquals(dataEdit3.getText().toString(), "8");
            assertEquals(dataEdit4.getText().toString(), "6");
            assertEquals(dataEdit5.getText().toString(), "4");

            // This key path moves focus from the spinners to a dialog button; the checks that
            // follow expect the press to store the alarm.
            sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);

            sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);

            sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

            getInstrumentation().waitForIdleSync();

            // Entry 0 of getAlarms() is taken as the sent alarm, and its trigger must now equal
            // 386.4.
            AlarmVO vo = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 0);
            assertEquals(Float.valueOf(vo.trigger), Float.valueOf(Float.parseFloat("386.4")));

            String text = mainActivityInstance.getString(R.string.datamon_alert_set_to,
                    String.valueOf(vo.trigger));
            // The expected text is built by replacing everything from the first '{' through the
            // first '}' with String.valueOf(vo.trigger), here "386.4". The resource therefore must
            // contain both braces, or substring throws.
            text = text.substring(0, text.indexOf("{")) + String.valueOf(vo.trigger) +
                    text.substring(text.indexOf("}") + 1, text.length());
            assertTrue(sentAlarmText.getText().toString().equals(text));

            assertTrue(sentProgressBar.isEnabled());
            assertTrue(sentProgressBar.isShown());

            // The expected maximum is 3864, ten times the 386.4 trigger.
            assertTrue(sentProgressBar.getMax() == 3864);

            // In the second round the bell reopens the dialog so the alarm just set can be
            // cleared.
            mainActivityInstance.runOnUiThread(new Runnable() {
                public void run() {
                    sentAlarmBell.performClick();
                }
            });
            getInstrumentation().waitForIdleSync();

            try {
                Thread.sleep(1500);
            } catch (Exception e) {
            };

            sentAlarmDialog = mainActivityInstance.sentAlarmDialog;

            assertTrue(sentAlarmDialog.isShowing());

            dataEdit1 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner1);
            dataEdit2 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner2);
            dataEdit3 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner3);
            dataEdit4 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner4);
            dataEdit5 = (TextView)sentAlarmDialog.findViewById(R.id.Spinner5);
            okButton = (Button)sentAlarmDialog.findViewById(R.id.OkButton);
            clearButton = (Button)sentAlarmDialog.findViewById(R.id.ClearButton);

            assertTrue(dataEdit1.isShown());
            assertTrue(dataEdit1.isEnabled());
            assertTrue(dataEdit1.isClickable());

            assertTrue(dataEdit2.isShown());
            assertTrue(dataEdit2.isEnabled());
            assertTrue(dataEdit2.isClickable());

            assertTrue(dataEdit3.isShown());
            assertTrue(dataEdit3.isEnabled());
            assertTrue(dataEdit3.isClickable());

            assertTrue(dataEdit4.isShown());
            assertTrue(dataEdit4.isEnabled());
            assertTrue(dataEdit4.isClickable());

            assertTrue(dataEdit5.isShown());
            assertTrue(dataEdit5.isEnabled());
            assertTrue(dataEdit5.isClickable());

            assertTrue(okButton.isEnabled());
            assertTrue(clearButton.isEnabled());
            assertTrue(okButton.isShown());
            assertTrue(clearButton.isShown());
            assertTrue(okButton.isClickable());
            assertTrue(clearButton.isClickable());

            // Down then right reaches a different control than the first round; the assertions
            // after it expect all five digits reset to "0".
            sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);

            sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);

            sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

            getInstrumentation().waitForIdleSync();

            assertEquals(dataEdit1.getText().toString(), "0");
            assertEquals(dataEdit2.getText().toString(), "0");
            assertEquals(dataEdit3.getText().toString(), "0");
            assertEquals(dataEdit4.getText().toString(), "0");
            assertEquals(dataEdit5.getText().toString(), "0");

            // Left then center confirms the zeroed digits. The checks below expect this to leave a
            // 0.0 trigger, the no-alert text and a disabled bar at progress 0.
            sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);

            sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

            getInstrumentation().waitForIdleSync();

            AlarmVO vo1 = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 0);
            assertEquals(Float.valueOf(vo1.trigger), Float.valueOf(Float.parseFloat("0.0")));

            text = mainActivityInstance.getString(R.string.datamon_no_alert_set);
            assertTrue(sentAlarmText.getText().toString().equals(text));

            assertTrue(sentProgressBar.isShown());
            assertFalse(sentProgressBar.isEnabled());
            assertTrue(sentProgressBar.getProgress() == 0);

       }
    }

    /**
     * This field is set inside sentSpinnerValue and read by its UI-thread Runnable.
     */
    NumberPicker numPicker;

    /**
     * The helper opens the picker for one spinner by clicking it, then selects value and confirms
     * it; value and spinnerId are final so the Runnables can capture them.
     */
    private void sentSpinnerValue(final int value, final int spinnerId) {

        mainActivityInstance.runOnUiThread(new Runnable() {
            public void run() {
                TextView tv = (TextView)sentAlarmDialog.findViewById(spinnerId);
                tv.performClick();
            }
        });
        getInstrumentation().waitForIdleSync();
        try {
            // The short pause lets the picker opened by the click be in place before getPicker is
            // called.
            Thread.sleep(200);
        } catch (Exception e) {
        };

        CostControlApplication application = (CostControlApplication)
                 mainActivityInstance.getApplication();

        // The picker comes from a static on the application class, so it is whichever picker
        // CostControlApplication holds at this moment.
        numPicker = CostControlApplication.getPicker();

        mainActivityInstance.runOnUiThread(new Runnable() {
            public void run() {
               // Selection and confirmation both run on the UI thread, so the 200 ms sleep between
               // them blocks that thread.
               numPicker.setSelectedValue(value);
               try {
                   Thread.sleep(200);
               } catch (Exception e) {
               };
               numPicker.performOnItemClick();
            }
        });
        try {
            // No waitForIdleSync follows this post, so the 1.2 s sleep is all that lets the pick
            // land before the next spinner or the text assertions.
            Thread.sleep(1200);
        } catch (Exception e) {
        };
    }


}
