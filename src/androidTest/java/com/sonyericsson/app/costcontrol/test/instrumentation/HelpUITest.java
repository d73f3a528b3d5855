/*
 * Drives MainActivity with key events to open its information dialog, then checks what the dialog
 * shows. It first accepts the disclaimer if that dialog is on screen, then opens the information
 * dialog through the options menu. Each of nine text views is compared, in order, with its
 * expected string resource: three help block and step pairs, two more help blocks and the
 * disclaimer text. Both dialogs are reached through MainActivity's disclaimerDialog and infoDialog
 * fields, so the test depends on those fields staying visible from this package.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;

/**
 * Automated test for help UI test.
 */
public class HelpUITest extends ActivityInstrumentationTestCase2<MainActivity> {

    /**
     * Holds the activity from getActivity so that its dialog fields can be read after the key
     * events.
     */
    MainActivity mainActivityInstance;

    /**
     * Reused for each of the nine help text views in turn, so it only ever holds the view checked
     * last.
     */
    TextView helpInfoText;

    /**
     * Looked up in the information dialog's own view tree, not in the activity layout.
     */
    Button okButton;

    /**
     * Class constructor.
     */
    public HelpUITest() {
        // Names the package of the app under test. MainActivity starts on the first getActivity
        // call.
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testHelpUI() {
        mainActivityInstance = (MainActivity)getActivity();

        // Accept disclaimer.
        if (mainActivityInstance.disclaimerDialog != null) {
            // The accept keys are sent only when the disclaimer exists and is on screen. Otherwise
            // the test goes straight to the menu keys.
            if (mainActivityInstance.disclaimerDialog.isShowing()) {
                // Five DPAD_DOWN presses move focus to the accept button, and DPAD_CENTER presses
                // it. The number of presses depends on the dialog's layout, so a layout change
                // must be mirrored here.
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN); // Select button to accept
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN); // disclaimer.
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);
            }
        }

        // Using the menu shows up the information AlertDialog.
        sendKeys(KeyEvent.KEYCODE_MENU);
        // With the menu open, one step down and a centre press pick the item that opens the
        // information dialog. Reordering the menu changes which item these keys reach.
        sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

        // Blocks until the key events are processed, so the dialog has had the chance to show
        // before isShowing is checked.
        getInstrumentation().waitForIdleSync();

        assertTrue(mainActivityInstance.infoDialog.isShowing());

        // A null here means R.id.OkButton is not in the dialog's layout, and the following isShown
        // call then throws.
        okButton = (Button) mainActivityInstance.infoDialog.findViewById(R.id.OkButton);
        assertTrue(okButton.isShown());

        // Check Help-Text-1 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView1);
        assertTrue(helpInfoText.isShown());
        // The expected text is the resource as resolved by the activity, so it follows the device
        // locale rather than a fixed literal.
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_block1)));

        // Check Help-Step-1 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView2);
        assertTrue(helpInfoText.isShown());
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_step1)));

        // Check Help-Text-2 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView3);
        assertTrue(helpInfoText.isShown());
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_block2)));

        // Check Help-Step-2 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView4);
        assertTrue(helpInfoText.isShown());
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_step2)));

        // Check Help-Text-3 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView5);
        assertTrue(helpInfoText.isShown());
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_block3)));

        // Check Help-Step-3 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView6);
        assertTrue(helpInfoText.isShown());
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_step3)));

        // Check Help-Text-4 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView7);
        assertTrue(helpInfoText.isShown());
        // Help blocks 4 and 5 sit next to each other with no step text between them, unlike blocks
        // 1 to 3.
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_block4)));

        // Check Help-Text-5 in the dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView8);
        assertTrue(helpInfoText.isShown());
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_help_block5)));

        // Check Disclaimer info in the information dialog.
        helpInfoText = (TextView) mainActivityInstance.infoDialog.findViewById(R.id.HelpTextView9);
        assertTrue(helpInfoText.isShown());
        // The last view must hold datamon_disclaimer_info rather than a help block.
        assertTrue(helpInfoText.getText().toString().equals(mainActivityInstance.getResources()
                .getString(R.string.datamon_disclaimer_info)));
    }
}
