/*
 * Drives the main screen against a real store: the counters for a seeded period, the disclaimer
 * flow, the help dialog, reset, and the roaming switch. Traffic is seeded in MB through the base
 * class and read back either from the views' text or directly from SQLDataModel. startMain waits
 * for the first refresh before any text is read.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.RobolectricCase;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends RobolectricCase {

    @Test
    public void startShowsCountersOfThePeriod() {
        acceptDisclaimer();
        addTraffic(12.3f, 4.5f);
        MainActivity main = startMain();

        assertEquals("12.3 MB", text(main, R.id.SentCounterTextView));
        assertEquals("4.5 MB", text(main, R.id.ReceivedCounterTextView));
        // The total is sent plus received: 12.3 + 4.5 = 16.8 MB.
        assertEquals("16.8 MB", text(main, R.id.TotalCounterTextView));
        assertEquals("No alert set", text(main, R.id.SentAlarmStatus));
        assertEquals(R.drawable.bell_off, shadowOf(
                ((ImageView) main.findViewById(R.id.TotalBell)).getDrawable()).getCreatedFromResId());
        assertNotNull((ProgressBar) main.findViewById(R.id.ReceivedProgressBar));
        // No period setting has been stored, so the store's default start day of 1 is shown.
        assertEquals("Day of month 1", text(main, R.id.SetStartDayTextView));
        assertEquals("Local data counter", text(main, R.id.SubTitleApplication));
        main.findViewById(R.id.Settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disclaimerIsAcceptedOnceAndBackClosesTheApp() {
        MainActivity main = startMain();
        Dialog disclaimer = latestDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.findViewById(R.id.AcceptButton).performClick();
        // After Accept, no managed dialog remains under id 9, and the acceptance flag is written
        // to the preferences.
        assertNull(shadowOf(main).getDialogById(9));
        assertTrue(app().getSharedPreferences("DisclaimerPrefs", 0).getBoolean("isAccept", false));
        main.finish();

        Dialog before = latestDialog();
        startMain();
        // Identity check: with the flag stored, no new dialog is created, so the latest dialog is
        // still the earlier one.
        assertTrue(latestDialog() == before);

        app().getSharedPreferences("DisclaimerPrefs", 0).edit().clear().commit();
        MainActivity again = startMain();
        // Pressing Back on the disclaimer without accepting must finish the screen.
        latestDialog().onBackPressed();
        idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void helpShowsTheTextsWithALink() {
        acceptDisclaimer();
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.info_button);
        Dialog help = latestDialog();
        assertTrue(help.isShowing());
        assertEquals(main.getString(R.string.datamon_help_block1),
                text(help.findViewById(R.id.InfoRoot), R.id.HelpTextView1));
        TextView license = (TextView) help.findViewById(R.id.HelpTextView10);
        assertEquals(1, ((Spanned) license.getText()).getSpans(0, license.length(), URLSpan.class)
                .length);
        help.findViewById(R.id.OkButton).performClick();
        assertNull(shadowOf(main).getDialogById(6));
    }

    @Test
    public void resetClearsTheStoredTrafficOnYesOnly() {
        acceptDisclaimer();
        addTraffic(2f, 3f);
        MainActivity main = startMain();

        shadowOf(main).clickMenuItem(R.id.reset_button);
        latestDialog().findViewById(R.id.NoButton).performClick();
        // No leaves the stored bytes unchanged; the comparison is exact because the same float
        // product 2 * MB was written.
        assertEquals(2f * MB, model().getCurrentData().sentData, 0f);

        shadowOf(main).clickMenuItem(R.id.reset_button);
        Dialog reset = latestDialog();
        reset.findViewById(R.id.YesButton).performClick();
        // The counters change only once the screen refreshes after the reset, so the test waits
        // for the total to read 0.0 MB before checking the store.
        await(() -> text(main, R.id.TotalCounterTextView).equals("0.0 MB"));
        assertNull(shadowOf(main).getDialogById(12));
        // resetData deletes all daily rows, and TOTAL over no rows gives 0 for both sent and
        // received.
        assertEquals(0f, model().getCurrentData().getTotalData(), 0f);
        assertEquals("0.0 MB", text(main, R.id.SentCounterTextView));
    }

    @Test
    public void roamingSwapsTheCounterMode() {
        acceptDisclaimer();
        MainActivity main = startMain();
        Menu menu = new RoboMenu(main);
        // The menu is built on a RoboMenu so its item title can be read before and after the
        // switch.
        main.onCreateOptionsMenu(menu);
        assertEquals("Roaming", menu.findItem(R.id.roaming_button).getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.roaming_button);
        Dialog roaming = latestDialog();
        assertEquals("Roaming counter", text(roaming.findViewById(R.id.RoamingDialogRoot),
                R.id.RoamingDialogTitle));
        roaming.findViewById(R.id.YesButton).performClick();

        // Yes stores the roaming flag in the same preferences file as the disclaimer flag, and the
        // subtitle and menu title switch to match.
        assertTrue(app().getSharedPreferences("DisclaimerPrefs", 0).getBoolean("isRoaming", false));
        assertEquals("Roaming data counter", text(main, R.id.SubTitleApplication));
        assertEquals("Local", menu.findItem(R.id.roaming_button).getTitle().toString());
    }
}
