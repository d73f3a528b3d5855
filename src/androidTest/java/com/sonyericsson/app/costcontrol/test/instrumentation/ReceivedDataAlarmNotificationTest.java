/*
 * Opens the received-limit dialog of MainActivity and checks one show-and-dismiss cycle. Each UI
 * action is posted with runOnUiThread and followed by waitForIdleSync, so the assertions read the
 * dialog through the activity's receivedReachedDialog field only after the action has run.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;

public class ReceivedDataAlarmNotificationTest extends
        ActivityInstrumentationTestCase2<MainActivity> {

    MainActivity mainActivityInstance;

    Button okButton;

    TextView receivedAlarmNotificText;

    public ReceivedDataAlarmNotificationTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarmNotification() {
        mainActivityInstance = this.getActivity();
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // received limit reached dialog
                mainActivityInstance.showDialog(4);
            }
        });

        // Without this wait the posted showDialog may not have run yet, so receivedReachedDialog
        // could be unset or not showing.
        this.getInstrumentation().waitForIdleSync();

        // The OK and message views live in the dialog's own view tree, so they are found through
        // the dialog rather than the activity.
        okButton = (Button)mainActivityInstance.receivedReachedDialog.findViewById(R.id.OkButton);
        receivedAlarmNotificText = (TextView)mainActivityInstance.receivedReachedDialog
                .findViewById(R.id.MessageTextView);

        assertTrue(mainActivityInstance.receivedReachedDialog.isShowing());
        assertTrue(okButton.isShown());
        assertTrue(okButton.isEnabled());
        assertTrue(okButton.isClickable());
        assertTrue(receivedAlarmNotificText.isShown());
        assertEquals(receivedAlarmNotificText.getText().toString(),
                mainActivityInstance.getResources()
                        .getString(R.string.datamon_the_amount_of_received));

        // Views may only be touched on the UI thread, so the click is posted there.
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Button)mainActivityInstance.receivedReachedDialog
                        .findViewById(R.id.OkButton)).performClick();
            }
        });

        this.getInstrumentation().waitForIdleSync();

        // The idle wait before this check lets the OK click handler dismiss the dialog first.
        assertFalse(mainActivityInstance.receivedReachedDialog.isShowing());
    }
}
