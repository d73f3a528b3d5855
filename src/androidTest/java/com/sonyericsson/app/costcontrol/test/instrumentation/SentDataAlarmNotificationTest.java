/*
 * Checks that MainActivity's sent-limit dialog, opened as dialog 3, shows a usable OK button and
 * the sent-amount message, and that pressing OK hides it. Dialog creation and the click both run
 * on the UI thread. Each is followed by an idle wait before the sentReachedDialog field is read or
 * checked.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;

public class SentDataAlarmNotificationTest extends
        ActivityInstrumentationTestCase2<MainActivity> {

    MainActivity mainActivityInstance;

    Button okButton;

    TextView sentAlarmNotificText;

    public SentDataAlarmNotificationTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testAlarmNotification() {
        mainActivityInstance = this.getActivity();
        mainActivityInstance.retrieveAlarmData();
        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // sent limit reached dialog
                mainActivityInstance.showDialog(3);
            }
        });

        // Blocks until the UI thread has run the posted showDialog, so sentReachedDialog is set
        // and showing.
        this.getInstrumentation().waitForIdleSync();

        // The views are looked up in the dialog's own view tree, not the activity's.
        okButton = (Button)mainActivityInstance.sentReachedDialog.findViewById(R.id.OkButton);
        sentAlarmNotificText = (TextView)mainActivityInstance.sentReachedDialog
                .findViewById(R.id.MessageTextView);

        assertTrue(mainActivityInstance.sentReachedDialog.isShowing());
        assertTrue(okButton.isShown());
        assertTrue(okButton.isEnabled());
        assertTrue(okButton.isClickable());
        assertTrue(sentAlarmNotificText.isShown());
        assertEquals(sentAlarmNotificText.getText().toString(),
                mainActivityInstance.getResources()
                        .getString(R.string.datamon_the_amount_of_sent));

        mainActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Button)mainActivityInstance.sentReachedDialog.findViewById(R.id.OkButton))
                        .performClick();
            }
        });

        // Waits for the click handler, so the isShowing check below sees the dialog after
        // dismissal.
        this.getInstrumentation().waitForIdleSync();

        assertFalse(mainActivityInstance.sentReachedDialog.isShowing());
    }
}
