/*
 * Checks that choosing a period start day in settings leaves MainActivity showing the day-of-month
 * label and all three data rows. The test takes the main activity from CostControlApplication or
 * launches it, clicks Settings, and opens the dialog of the first settings row. It then opens the
 * month-day picker, selects a value and confirms with D-pad keys. Afterwards it looks up the sent,
 * received and total rows and checks visibility, clickability, drawables and that each counter
 * shows a value before "MB". Screen objects are read from statics in CostControlApplication
 * (getMain, getSettings, getPicker) rather than found through views.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.picker.NumberPicker;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * Test class for set period start day test
 *
 */
public class SetPeriodStartDayTest extends ActivityInstrumentationTestCase2<MainActivity> {

    /**
     * These are fields so the anonymous Runnables can use settings, settingsView, monthDayPicker
     * and numPicker.
     */
    TextView startDayView;
    MainActivity mainActivityInstance;
    ProgressBar sentProgressBar, receivedProgressBar, totalProgressBar;
    ImageView sentAlarmBell, receivedAlarmBell, totalAlarmBell;
    TextView sentAlarmText, receivedAlarmText, totalAlarmText;
    TextView sentCounterTextView, receivedCounterTextView, totalCounterTextView;
    TextView monthDayPicker;
    NumberPicker numPicker;
    Button settings;
    SettingsActivity settingsAct;
    View settingsView;
    static final String MBYTES_MEASURE_ID = "MB";

    public SetPeriodStartDayTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    /**
     * Test method for set period start day
     */
    public void testSetPeriodStartDay() {

        // An activity the application already holds is reused; getActivity launches one only when
        // getMain returns null.
        if (CostControlApplication.getMain() != null) {
            mainActivityInstance = CostControlApplication.getMain();

        } else {
            mainActivityInstance = (MainActivity)getActivity();
        }

        settings = (Button)mainActivityInstance.findViewById(R.id.Settings);

        Log.d("SetPeriodStartDayTest", "main set");

        mainActivityInstance.runOnUiThread(new Runnable() {
            public void run() {
                settings.performClick();
            }
        });
        getInstrumentation().waitForIdleSync();

        try {
            // The 200 ms pause lets the settings screen come up before getSettings is read, and
            // assertNotNull fails if it is still null.
            Thread.sleep(200);
        } catch (Exception e) {
        };

        settingsAct = CostControlApplication.getSettings();

        assertNotNull(settingsAct);

        // Row 0's view is built straight from the adapter, with no recycled view or parent, and
        // clicked directly rather than through the list.
        settingsView = settingsAct.arrayAdapter.getView(0, null, null);

        mainActivityInstance.runOnUiThread(new Runnable() {
            public void run() {
                settingsView.performClick();
            }
        });
        getInstrumentation().waitForIdleSync();

        try {
            Thread.sleep(200);
        } catch (Exception e) {
        };

        // The row click must have left settingsDialog non-null and showing on SettingsActivity.
        assertNotNull(settingsAct.settingsDialog);

        assertTrue(settingsAct.settingsDialog.isShowing());

        monthDayPicker = (TextView)settingsAct.settingsDialog.findViewById(R.id.monthDayPicker);

        // The dialog must hold the month-day picker, or the checks below would be skipped.
        assertNotNull(monthDayPicker);
        if (monthDayPicker != null){

            mainActivityInstance.runOnUiThread(new Runnable() {
                public void run() {
                    monthDayPicker.performClick();
                }
            });
            getInstrumentation().waitForIdleSync();

            // getPicker is read after the idle wait, so it returns whatever picker the application
            // holds once the month-day click has been handled.
            numPicker = CostControlApplication.getPicker();

            // Selection and confirmation are posted without a wait, so the asserts and keys below
            // can run before this Runnable does.
            mainActivityInstance.runOnUiThread(new Runnable() {
                public void run() {
                    numPicker.setSelectedValue(4);
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    };

                    numPicker.performOnItemClick();
                }
            });

            assertNotNull(numPicker);
            assertNotNull(numPicker.getPickerList());

            // The month-day picker is expected to offer 31 items.
            assertTrue(numPicker.getItemCount() == 31);
            // Two downs, a left and a center confirm the dialog; waitForIdleSync then lets the
            // main screen update before it is read.
            sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
            sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);

            sendKeys(KeyEvent.KEYCODE_DPAD_LEFT);

            sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);
            getInstrumentation().waitForIdleSync();

            // The main activity is read again from the application so the lookups below use the
            // instance it holds now.
            mainActivityInstance = CostControlApplication.getMain();

            startDayView = (TextView)mainActivityInstance.findViewById(R.id.SetStartDayTextView);

            sentProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.SentProgressBar);
            sentAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.SentBell);
            sentAlarmText = (TextView)mainActivityInstance.findViewById(R.id.SentAlarmStatus);
            sentCounterTextView = (TextView)mainActivityInstance.findViewById(R.id.SentCounterTextView);

            receivedProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.ReceivedProgressBar);
            receivedAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.ReceivedBell);
            receivedAlarmText = (TextView)mainActivityInstance.findViewById(R.id.ReceivedAlarmStatus);
            receivedCounterTextView = (TextView)mainActivityInstance.findViewById(R.id.ReceivedCounterTextView);

            totalProgressBar = (ProgressBar)mainActivityInstance.findViewById(R.id.TotalProgressBar);
            totalAlarmBell = (ImageView)mainActivityInstance.findViewById(R.id.TotalBell);
            totalAlarmText = (TextView)mainActivityInstance.findViewById(R.id.TotalAlarmStatus);
            totalCounterTextView = (TextView)mainActivityInstance.findViewById(R.id.TotalCounterTextView);

            // indexOf(...) == 0 means the label must start with the day-of-month string, not
            // merely contain it.
            assertTrue(startDayView.getText().toString().indexOf(
                                            mainActivityInstance.
                                            getString(R.string.datamon_day_of_month).toString()) == 0);

            // ProgressBar.VISIBLE is the View constant ProgressBar inherits, so the same
            // comparison also works for the bell and text views.
            assertTrue(sentProgressBar.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(sentAlarmBell.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(sentAlarmText.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(sentAlarmBell.isClickable());
            assertNotNull(sentAlarmBell.getDrawable());


            assertFalse(sentCounterTextView.getText().toString().equals(" "));
            assertFalse(sentCounterTextView.getText().toString().equals(""));
            // Here indexOf must be greater than 0, not merely not -1, so "MB" has to appear with
            // something before it. The received and total rows repeat this check.
            assertTrue(sentCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID) > 0);


            assertTrue(receivedProgressBar.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(receivedAlarmBell.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(receivedAlarmText.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(receivedAlarmBell.isClickable());
            assertNotNull(receivedAlarmBell.getDrawable());


            assertFalse(receivedCounterTextView.getText().toString().equals(" "));
            assertFalse(receivedCounterTextView.getText().toString().equals(""));
            assertTrue(receivedCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID) > 0);


            // The total row gets the same visibility, bell and counter checks as the sent and
            // received rows.
            assertTrue(totalProgressBar.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(totalAlarmBell.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(totalAlarmText.getVisibility() == ProgressBar.VISIBLE);
            assertTrue(totalAlarmBell.isClickable());
            assertNotNull(totalAlarmBell.getDrawable());

            assertFalse(totalCounterTextView.getText().toString().equals(" "));
            assertFalse(totalCounterTextView.getText().toString().equals(""));
            assertTrue(totalCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID) > 0);
         }

    }
}
