/*
 * Sets the total alarm through its dialog by picking one digit per spinner and confirming with key
 * presses, then checks the saved trigger, the status text and the bar maximum; it reopens the
 * dialog, clears the digits, saves, and expects a zero alarm with no alert. Clicking the total
 * bell opens the dialog held in totalAlarmDialog, and clicking a spinner opens a NumberPicker that
 * the helper reaches through a static accessor on the application class. Every step after the
 * first dialog check sits inside a null check on the five spinner views, so none of them run if
 * any spinner is not found.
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

public class TotalDataAlarmSetTest extends ActivityInstrumentationTestCase2<MainActivity> {

    TextView dataEdit1, dataEdit2, dataEdit3, dataEdit4, dataEdit5; //digit spinners of the alarm value
    MainActivity mainActivityInstance;
    /**
     * Replaced on each helper call with the picker the latest spinner click opened.
     */
    NumberPicker numPicker;
    /**
     * Re-read after each bell click, since the activity may hold a different dialog object each
     * time.
     */
    Dialog totalAlarmDialog;

    //MAIN window
    ProgressBar totalProgressBar;
    ImageView totalAlarmBell;
    TextView totalAlarmText;

    //SET ALARM dialog
    Button okButton, clearButton;

    public TotalDataAlarmSetTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarmSetting() {
        mainActivityInstance = (MainActivity)this.getActivity();

        totalAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.TotalBell);
        totalAlarmText = (TextView)mainActivityInstance.findViewById(R.id.TotalAlarmStatus);
        totalProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.TotalProgressBar);

        //opens total alarm dialog
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalAlarmBell.performClick();
            }
        });
        this.getInstrumentation().waitForIdleSync();

        try {
            // A longer 1.5 s wait than the other tests use, giving the dialog time to be shown
            // before isShowing() is checked.
            Thread.sleep(1500);
        } catch (Exception e) {
        }

        totalAlarmDialog = mainActivityInstance.totalAlarmDialog;
        this.assertTrue(totalAlarmDialog.isShowing());

        dataEdit1 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner1);
        dataEdit2 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner2);
        dataEdit3 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner3);
        dataEdit4 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner4);
        dataEdit5 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner5);

        okButton = (Button)totalAlarmDialog.findViewById(R.id.OkButton);
        clearButton = (Button)totalAlarmDialog.findViewById(R.id.ClearButton);

        // The spinners are only checked and set when all five exist in the dialog layout.
        if(dataEdit1 != null && dataEdit2 != null && dataEdit3 != null && dataEdit4 != null && dataEdit5 != null){
            this.assertTrue(dataEdit1.isShown());
            this.assertTrue(dataEdit1.isEnabled());
            this.assertTrue(dataEdit1.isClickable());
            this.assertTrue(dataEdit2.isShown());
            this.assertTrue(dataEdit2.isEnabled());
            this.assertTrue(dataEdit2.isClickable());
            this.assertTrue(dataEdit3.isShown());
            this.assertTrue(dataEdit3.isEnabled());
            this.assertTrue(dataEdit3.isClickable());
            this.assertTrue(dataEdit4.isShown());
            this.assertTrue(dataEdit4.isEnabled());
            this.assertTrue(dataEdit4.isClickable());
            this.assertTrue(dataEdit5.isShown());
            this.assertTrue(dataEdit5.isEnabled());
            this.assertTrue(dataEdit5.isClickable());
            this.assertTrue(okButton.isEnabled());
            this.assertTrue(clearButton.isEnabled());
            this.assertTrue(okButton.isShown());
            this.assertTrue(clearButton.isShown());
            this.assertTrue(okButton.isClickable());
            this.assertTrue(clearButton.isClickable());

            // Digits 0, 4, 8, 3, 6 are entered left to right; the checks below show they are read
            // as 483.6, so the last spinner holds tenths. Each call waits about 1.6 s.
            totalSpinnerValue(0, R.id.Spinner1);
            totalSpinnerValue(4, R.id.Spinner2);
            totalSpinnerValue(8, R.id.Spinner3);
            totalSpinnerValue(3, R.id.Spinner4);
            totalSpinnerValue(6, R.id.Spinner5);

            this.assertEquals(dataEdit1.getText().toString(), "0");
            this.assertEquals(dataEdit2.getText().toString(), "4");
            this.assertEquals(dataEdit3.getText().toString(), "8");
            this.assertEquals(dataEdit4.getText().toString(), "3");
            this.assertEquals(dataEdit5.getText().toString(), "6");

            // Moving down then left and pressing center commits the digits, as the trigger check
            // right after shows; the clearing section later moves right instead.
            this.sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

            this.getInstrumentation().waitForIdleSync();

            AlarmVO vo = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 2);
            // String.valueOf(483.6f) prints as "483.6", which the text check below relies on.
            this.assertEquals(vo.trigger, Float.parseFloat("483.6")); //483.6 MB
            String  text = mainActivityInstance.getString(R.string.datamon_alert_set_to, String.valueOf(vo.trigger));
            // Replaces the first {...} in the resource text with the trigger; with text "A{x}B"
            // the result is "A483.6B". If there is no "{", indexOf gives -1 and substring throws.
            text = text.substring(0, text.indexOf("{")) + String.valueOf(vo.trigger) + text.substring(text.indexOf("}") + 1,text.length());

            this.assertTrue(totalAlarmText.getText().toString().equals(text));
            this.assertTrue(totalProgressBar.isEnabled());
            this.assertTrue(totalProgressBar.isShown());
            // The bar maximum is the trigger times ten: 483.6 becomes 4836.
            this.assertTrue((totalProgressBar.getMax() == 4836));

            //reopens the total alarm dialog to clear the alarm without using the numpicker
            mainActivityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    totalAlarmBell.performClick();
                }
            });
            this.getInstrumentation().waitForIdleSync();

            try {
                Thread.sleep(1500);
            } catch (Exception e) {
            }

            totalAlarmDialog = mainActivityInstance.totalAlarmDialog;
            this.assertTrue(totalAlarmDialog.isShowing());

            dataEdit1 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner1);
            dataEdit2 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner2);
            dataEdit3 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner3);
            dataEdit4 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner4);
            dataEdit5 = (TextView)totalAlarmDialog.findViewById(R.id.Spinner5);

            okButton = (Button)totalAlarmDialog.findViewById(R.id.OkButton);
            clearButton = (Button)totalAlarmDialog.findViewById(R.id.ClearButton);

            this.assertTrue(dataEdit1.isShown());
            this.assertTrue(dataEdit1.isEnabled());
            this.assertTrue(dataEdit1.isClickable());
            this.assertTrue(dataEdit2.isShown());
            this.assertTrue(dataEdit2.isEnabled());
            this.assertTrue(dataEdit2.isClickable());
            this.assertTrue(dataEdit3.isShown());
            this.assertTrue(dataEdit3.isEnabled());
            this.assertTrue(dataEdit3.isClickable());
            this.assertTrue(dataEdit4.isShown());
            this.assertTrue(dataEdit4.isEnabled());
            this.assertTrue(dataEdit4.isClickable());
            this.assertTrue(dataEdit5.isShown());
            this.assertTrue(dataEdit5.isEnabled());
            this.assertTrue(dataEdit5.isClickable());
            this.assertTrue(okButton.isEnabled());
            this.assertTrue(clearButton.isEnabled());
            this.assertTrue(okButton.isShown());
            this.assertTrue(clearButton.isShown());
            this.assertTrue(okButton.isClickable());
            this.assertTrue(clearButton.isClickable());

            // Down, right and center reset all five digits to "0" while the dialog stays open, as
            // the checks below show.
            this.sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

            this.getInstrumentation().waitForIdleSync();

            this.assertEquals(dataEdit1.getText().toString(), "0");
            this.assertEquals(dataEdit2.getText().toString(), "0");
            this.assertEquals(dataEdit3.getText().toString(), "0");
            this.assertEquals(dataEdit4.getText().toString(), "0");
            this.assertEquals(dataEdit5.getText().toString(), "0");


            // Left and center then commit the zeroed digits, saving a 0 trigger.
            this.sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);
            this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

            this.getInstrumentation().waitForIdleSync();

            //checks that the total alarm value is now 0, no alert text is shown and the progress bar value is also 0
            vo = (AlarmVO)mainActivityInstance.getAlarms().get((byte) 2);
            // Float.parseFloat("0.0") is 0f, so the trigger must be exactly zero.
            this.assertEquals(vo.trigger, Float.parseFloat("0.0"));
            text = mainActivityInstance.getString(R.string.datamon_no_alert_set);
            this.assertTrue(totalAlarmText.getText().toString().equals(text));

            this.assertTrue(totalProgressBar.isShown());
            // With no alert set, the bar must be disabled and at zero progress.
            this.assertFalse(totalProgressBar.isEnabled());
            this.assertTrue((totalProgressBar.getProgress() == 0));
        }
    }


    /**
     * Opens the picker for one spinner by clicking it, selects v and confirms it through the
     * picker's item click. It then sleeps so the spinner text is updated before the next call: 200
     * ms after the click, 200 ms inside the UI runnable, and 1200 ms after posting it.
     */
    private void totalSpinnerValue(int v, final int spinnerId) {

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView)totalAlarmDialog.findViewById(spinnerId)).performClick();
            }
        });
        // The spinner click must be handled before getPicker() is read, or the picker from an
        // earlier spinner could be used.
        this.getInstrumentation().waitForIdleSync();

        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        CostControlApplication application = (CostControlApplication)mainActivityInstance.getApplication();
        // Must follow the spinner click, since the picker is the one that click opened.
        numPicker = CostControlApplication.getPicker();

        // Copied into a final local so the anonymous Runnable can read it.
        final int value = v;

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                numPicker.setSelectedValue(value);
                try {
                    // Runs on the UI thread, so this holds the UI thread for 200 ms between
                    // selecting the value and confirming it.
                    Thread.sleep(200);
                } catch (Exception e1) {
                }
                numPicker.performOnItemClick();
            }
        });

        // No waitForIdleSync follows the second post, so this sleep is the only wait before the
        // caller reads the spinner text.
        try {
            Thread.sleep(1200);
        } catch (Exception e) {
        }
    }

}
