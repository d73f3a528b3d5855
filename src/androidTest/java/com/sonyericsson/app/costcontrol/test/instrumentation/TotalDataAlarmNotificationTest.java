/*
 * Opens the total-threshold dialog directly through showDialog, checks its OK button and exact
 * message text, then clicks OK and expects the dialog to be gone. The dialog is read from the
 * activity's totalReachedDialog field, so that field must be set by the time the UI thread goes
 * idle after showDialog.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;

public class TotalDataAlarmNotificationTest extends ActivityInstrumentationTestCase2<MainActivity> {

    MainActivity mainActivityInstance;
    TextView totalAlarmNotificText;
    Button okButton;
    public TotalDataAlarmNotificationTest(){
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarmNotification(){

        mainActivityInstance = (MainActivity)this.getActivity();


        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    // dialog id 5 is the total threshold reached dialog
                    mainActivityInstance.showDialog(5);
            }
        });
        // Waits for the dialog to be created and shown before its views are looked up.
        this.getInstrumentation().waitForIdleSync();


        // Looked up in the dialog rather than the activity, since these views live in the dialog's
        // own window.
        okButton = (Button)mainActivityInstance.totalReachedDialog.findViewById(R.id.OkButton);
        totalAlarmNotificText = (TextView)mainActivityInstance.totalReachedDialog.findViewById(R.id.MessageTextView);

        this.assertTrue(mainActivityInstance.totalReachedDialog.isShowing());
        this.assertTrue(okButton.isShown());
        this.assertTrue(okButton.isEnabled());
        this.assertTrue(okButton.isClickable());
        this.assertTrue(totalAlarmNotificText.isShown());
        // The message must match the resource string exactly, so any added formatting would fail
        // here.
        this.assertEquals(totalAlarmNotificText.getText().toString(), mainActivityInstance.getResources().getString(R.string.datamon_the_amount_of_total));


        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clicks the OK button to close the dialog
                ((Button)mainActivityInstance.totalReachedDialog.findViewById(R.id.OkButton)).performClick();;
            }
        });
        // Waits for the click to be handled before checking the dialog state.
        this.getInstrumentation().waitForIdleSync();


        // After the click the dialog must no longer be showing.
        this.assertFalse(mainActivityInstance.totalReachedDialog.isShowing());
    }
}
