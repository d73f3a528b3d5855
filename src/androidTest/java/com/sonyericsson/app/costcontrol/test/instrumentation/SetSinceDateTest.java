/*
 * Drives the main screen into the settings list, changes an entry through a dialog with simulated
 * key presses, and checks that the main screen shows the period start date and its three traffic
 * rows afterwards. The Settings button is clicked on the UI thread, the settings activity is then
 * read from a static accessor on the application class, and its adapter's second row is clicked to
 * open the dialog. Direction-pad keys move focus inside that dialog and confirm. The main activity
 * is then re-read from the application before any main-screen view is looked up. Both clicks run
 * on the UI thread and are followed by waitForIdleSync and a short sleep, because each next step
 * reads state the click creates.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.text.format.DateFormat;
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
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.Log;

public class SetSinceDateTest extends ActivityInstrumentationTestCase2<MainActivity> {
    /**
     * View references cached from the main layout once the test is back on the main screen; they
     * are only valid for the activity instance they were found in.
     */
    ProgressBar sentProgressBar, receivedProgressBar, totalProgressBar;
    ImageView sentAlarmBell, receivedAlarmBell, totalAlarmBell;
    TextView startDayView, sentAlarmText, receivedAlarmText, totalAlarmText;
    TextView sentCounterTextView, receivedCounterTextView, totalCounterTextView;
    TextView monthDayPicker;

    /**
     * Unit text each counter must contain; indexOf(...) > 0 also requires at least one character
     * before it, so "1.2 MB" passes (index 4) while "MB" alone gives 0 and fails.
     */
    static final String MBYTES_MEASURE_ID = "MB";

    MainActivity mainActivityInstance;
    SettingsActivity settingsAct;
    Button settings;
    View settingsView;

    public SetSinceDateTest() {
        // The package name and activity class let getActivity() launch MainActivity in the app
        // under test.
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testSetSinceDate() {
        // The first getActivity() call starts the activity and waits until it is launched.
        mainActivityInstance = (MainActivity)this.getActivity();

        settings = (Button)mainActivityInstance.findViewById(R.id.Settings);
        ((MainActivity)getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settings.performClick();
            }
        });
        // waitForIdleSync returns once the main looper is idle; the extra 200 ms covers the
        // settings activity still starting after that. An interrupt only ends the sleep early.
        this.getInstrumentation().waitForIdleSync();
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        // Test for the Set Since Date
        settingsAct = CostControlApplication.getSettings();
        // getSettings() must already hold the settings activity here; a null fails at this assert
        // rather than as a NullPointerException at the next line.
        this.assertNotNull(settingsAct);

        // Asks the adapter for a new view of position 1 (the second entry), with no recycled view
        // and no parent, and clicks that view directly.
        settingsView = settingsAct.arrayAdapter.getView(1, null, null);
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsView.performClick();
            }
        });
        this.getInstrumentation().waitForIdleSync();
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        // Key events go to the focused window, so the dialog must be showing before any keys are
        // sent.
        this.assertNotNull(settingsAct.settingsDialog);
        this.assertTrue(settingsAct.settingsDialog.isShowing());

        //Selects the MonthDayPicker and changes its value to a chosen date
        this.sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        // The order of these presses depends on the dialog's layout: the two DOWN presses and one
        // RIGHT move focus, and CENTER activates whatever then has focus.
        this.sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        this.sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        this.sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

        this.getInstrumentation().waitForIdleSync();

        // The main screen is taken from the application again because the activity showing now
        // need not be the instance getActivity() returned.
        mainActivityInstance = CostControlApplication.getMain();

        //the following retrieves the components of the UI to check  after returning to MainActivity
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

        // Writes both the label text and the day-of-month string to the log, so a failed
        // comparison below can be checked by hand.
        Log.d("SetSinceDateTest", startDayView.getText().toString() + " Test");
        Log.d("SetSinceDateTest", ((MainActivity)this.getActivity()).getString(R.string.datamon_day_of_month).toString() + " Test");

        //checks whether the UI components get updated after returning to Main Activity

        this.assertTrue(startDayView.getText().toString().equals((DateFormat.getMediumDateFormat(mainActivityInstance).format(ContentProvider.getPeriodStartDate().getTimeInMillis())).toString()));

        //SENT
        this.assertTrue(sentProgressBar.getVisibility() == View.VISIBLE);
        this.assertTrue(sentAlarmBell.getVisibility() == View.VISIBLE);
        this.assertTrue(sentAlarmText.getVisibility() == View.VISIBLE);
        this.assertTrue(sentAlarmBell.isClickable());
        this.assertNotNull(sentAlarmBell.getDrawable());
        this.assertFalse(sentCounterTextView.getText().toString().equals(" "));
        this.assertFalse(sentCounterTextView.getText().toString().equals(""));
        this.assertTrue(sentCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID)>0);

        //RECEIVED
        this.assertTrue(receivedProgressBar.getVisibility() == View.VISIBLE);
        this.assertTrue(receivedAlarmBell.getVisibility() == View.VISIBLE);
        this.assertTrue(receivedAlarmText.getVisibility() == View.VISIBLE);
        this.assertTrue(receivedAlarmBell.isClickable());
        this.assertNotNull(receivedAlarmBell.getDrawable());
        this.assertFalse(receivedCounterTextView.getText().toString().equals(" "));
        this.assertFalse(receivedCounterTextView.getText().toString().equals(""));
        this.assertTrue(receivedCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID)>0);

        //TOTAL
        this.assertTrue(totalProgressBar.getVisibility() == View.VISIBLE);
        this.assertTrue(totalAlarmBell.getVisibility() == View.VISIBLE);
        this.assertTrue(totalAlarmText.getVisibility() == View.VISIBLE);
        this.assertTrue(totalAlarmBell.isClickable());
        this.assertNotNull(totalAlarmBell.getDrawable());
        this.assertFalse(totalCounterTextView.getText().toString().equals(" "));
        this.assertFalse(totalCounterTextView.getText().toString().equals(""));
        this.assertTrue(totalCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID)>0);
    }


}
