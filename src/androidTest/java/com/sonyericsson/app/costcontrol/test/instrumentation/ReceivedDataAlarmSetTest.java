/*
 * Sets and then clears the received-data alarm through MainActivity's alarm dialog, checking the
 * stored alarm and the main-screen widgets after each step. A click on the received bell opens the
 * dialog. setSpinnerValue fills the five digit spinners one at a time through the NumberPicker
 * that CostControlApplication hands out, and D-pad keys reach and press the dialog buttons. The
 * stored alarm with id 1 must then hold trigger 49.6, the status text must show it, and the
 * progress bar max must be 496. Reopening the dialog, clearing and confirming must reset the
 * trigger to 0 and disable the progress bar.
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

public class ReceivedDataAlarmSetTest extends
        ActivityInstrumentationTestCase2<MainActivity> {

    MainActivity mainActivityInstance;

    Dialog setAlarmDialog;

    ImageView receivedAlarmBell;

    TextView dataEdit1;

    TextView dataEdit2;

    TextView dataEdit3;

    TextView dataEdit4;

    TextView dataEdit5;

    Button okButton;

    Button clearButton;

    TextView receivedAlarmText;

    ProgressBar receivedProgressBar;

    NumberPicker numPicker;

    public ReceivedDataAlarmSetTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarmSetting() {
        mainActivityInstance = this.getActivity();
        receivedAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.ReceivedBell);
        receivedAlarmText = (TextView)mainActivityInstance.findViewById(R.id.ReceivedAlarmStatus);
        receivedProgressBar = (ProgressBar)mainActivityInstance
                .findViewById(R.id.ReceivedProgressBar);

        // The bell is clicked on the UI thread; the idle wait and the fixed sleep below give the
        // dialog time to appear before receivedAlarmDialog is read.
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receivedAlarmBell.performClick();
            }
        });
        this.getInstrumentation().waitForIdleSync();

        // Interruptions of this sleep are ignored and the test simply goes on.
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
        }

        setAlarmDialog = mainActivityInstance.receivedAlarmDialog;
        assertTrue(setAlarmDialog.isShowing());

        // The spinner ids resolve to TextViews; the assertions below show each one holds a single
        // digit of the limit.
        dataEdit1 = (TextView)setAlarmDialog.findViewById(R.id.Spinner1);
        dataEdit2 = (TextView)setAlarmDialog.findViewById(R.id.Spinner2);
        dataEdit3 = (TextView)setAlarmDialog.findViewById(R.id.Spinner3);
        dataEdit4 = (TextView)setAlarmDialog.findViewById(R.id.Spinner4);
        dataEdit5 = (TextView)setAlarmDialog.findViewById(R.id.Spinner5);
        okButton = (Button)setAlarmDialog.findViewById(R.id.OkButton);
        clearButton = (Button)setAlarmDialog.findViewById(R.id.ClearButton);

        // If any spinner view is missing, the whole body is skipped and the test ends without
        // further assertions.
        if (dataEdit1 != null && dataEdit2 != null && dataEdit3 != null && dataEdit4 != null
                && dataEdit5 != null) {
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

            // The digits 0, 0, 4, 9, 6 are entered left to right; the checks below expect them to
            // give trigger 49.6 and a progress-bar max of 496, ten times the trigger.
            setSpinnerValue(0, R.id.Spinner1);
            setSpinnerValue(0, R.id.Spinner2);
            setSpinnerValue(4, R.id.Spinner3);
            setSpinnerValue(9, R.id.Spinner4);
            setSpinnerValue(6, R.id.Spinner5);
            assertEquals(dataEdit1.getText().toString(), "0");
            assertEquals(dataEdit2.getText().toString(), "0");
            assertEquals(dataEdit3.getText().toString(), "4");
            assertEquals(dataEdit4.getText().toString(), "9");
            assertEquals(dataEdit5.getText().toString(), "6");

            // The focus path down, left, then center must land on the button that stores the
            // alarm, since the next lines read the saved trigger.
            this.sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);
            this.getInstrumentation().waitForIdleSync();

            // alarm id 1: received data alarm
            AlarmVO newReceivedAlarm = mainActivityInstance.getAlarms()
                    .get((byte) 1);
            assertEquals(Float.valueOf(newReceivedAlarm.trigger),
                    Float.valueOf(Float.parseFloat("49.6")));
            String triggerText = mainActivityInstance
                    .getString(R.string.datamon_alert_set_to, String.valueOf(newReceivedAlarm.trigger));
            // Rebuilds the expected status text by putting the trigger value in place of the span
            // from the first '{' to the first '}' of the resource string, which therefore must
            // contain both braces.
            triggerText = triggerText.substring(0, triggerText.indexOf("{"))
                    + String.valueOf(newReceivedAlarm.trigger)
                    + triggerText.substring(triggerText.indexOf("}") + 1, triggerText.length());
            assertTrue(receivedAlarmText.getText().toString().equals(triggerText));
            assertTrue(receivedProgressBar.isEnabled());
            assertTrue(receivedProgressBar.isShown());
            assertTrue(receivedProgressBar.getMax() == 496);

            mainActivityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receivedAlarmBell.performClick();
                }
            });
            this.getInstrumentation().waitForIdleSync();

            try {
                Thread.sleep(1500);
            } catch (Exception e) {
            }

            // The dialog and its views are fetched again after the second bell click, so the
            // checks apply to whatever dialog receivedAlarmDialog now refers to.
            setAlarmDialog = mainActivityInstance.receivedAlarmDialog;
            assertTrue(setAlarmDialog.isShowing());

            dataEdit1 = (TextView)setAlarmDialog.findViewById(R.id.Spinner1);
            dataEdit2 = (TextView)setAlarmDialog.findViewById(R.id.Spinner2);
            dataEdit3 = (TextView)setAlarmDialog.findViewById(R.id.Spinner3);
            dataEdit4 = (TextView)setAlarmDialog.findViewById(R.id.Spinner4);
            dataEdit5 = (TextView)setAlarmDialog.findViewById(R.id.Spinner5);
            okButton = (Button)setAlarmDialog.findViewById(R.id.OkButton);
            clearButton = (Button)setAlarmDialog.findViewById(R.id.ClearButton);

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

            // The assertions below require down, right, center to press the button that resets all
            // five spinners to 0.
            this.sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);
            this.getInstrumentation().waitForIdleSync();

            assertEquals(dataEdit1.getText().toString(), "0");
            assertEquals(dataEdit2.getText().toString(), "0");
            assertEquals(dataEdit3.getText().toString(), "0");
            assertEquals(dataEdit4.getText().toString(), "0");
            assertEquals(dataEdit5.getText().toString(), "0");

            // Left then center moves back to the storing button, so the cleared value 0 is saved.
            this.sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);
            this.getInstrumentation().waitForIdleSync();

            newReceivedAlarm = mainActivityInstance.getAlarms().get((byte) 1);
            assertEquals(Float.valueOf(newReceivedAlarm.trigger),
                    Float.valueOf(Float.parseFloat("0.0")));
            triggerText = mainActivityInstance.getString(R.string.datamon_no_alert_set);
            assertTrue(receivedAlarmText.getText().toString().equals(triggerText));
            assertTrue(receivedProgressBar.isShown());
            // With no alert set, the bar is still shown but is disabled and empty.
            assertFalse(receivedProgressBar.isEnabled());
            assertTrue(receivedProgressBar.getProgress() == 0);
        }
    }

    /**
     * Picks one digit: it clicks the spinner to open the picker, waits, then on the UI thread sets
     * the value on the picker returned by the static CostControlApplication.getPicker and fires
     * its item click. The trailing 1200 ms sleep, taken without an idle wait, gives the click
     * handler time to write the digit before the caller reads the spinner text.
     */
    private void setSpinnerValue(final int value, final int spinnerId) {
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView)setAlarmDialog.findViewById(spinnerId)).performClick();
            }
        });
        this.getInstrumentation().waitForIdleSync();
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        CostControlApplication app = (CostControlApplication)mainActivityInstance.getApplication();
        // Fetched only after the spinner click and the 200 ms wait, so it is the picker in place
        // once that click has been handled.
        numPicker = CostControlApplication.getPicker();

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                numPicker.setSelectedValue(value);

                // This sleep runs inside the runnable, so it blocks the UI thread between choosing
                // the value and confirming it.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
                numPicker.performOnItemClick();
            }
        });

        try {
            Thread.sleep(1200);
        } catch (Exception e) {
        }
    }
}
