/*
 * Exercises the period settings screen opened from the main screen. It covers the two period rows,
 * the start-day dialog in its plain and high-density forms, and the since-date dialog with its
 * guard against future dates. Each saved choice is checked twice: in the store through
 * ContentProvider, and as the period line of the main screen that settings starts next. Rows are
 * read from the list by child position, 0 for monthly and 1 for since-date.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.RobolectricCase;
import com.sonyericsson.app.costcontrol.numberpicker.NumberPicker;
import com.sonyericsson.app.costcontrol.util.ContentProvider;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends RobolectricCase {

    /**
     * Extra key for the value chosen in the day-picker activity; the tests send it back as that
     * activity's result.
     */
    private static final String SELECTED =
            "com.sonyericsson.app.costcontrol.intent.extra.alarm.SELECTED";

    private SettingsActivity openSettings() {
        acceptDisclaimer();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.Settings).performClick();
        return start(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static View row(SettingsActivity settings, int position) {
        // Relies on the list having laid out its rows already, because getChildAt counts only the
        // children currently laid out.
        return ((ListView) settings.findViewById(R.id.listSettings)).getChildAt(position);
    }

    /** The main screen started after a saved setting shows the period line. */
    private String periodLineOfMain(SettingsActivity settings) {
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting that intent through startMain waits for the refresh, so the returned line
        // already reflects the saved setting.
        return text(startMain(next), R.id.SetStartDayTextView);
    }

    @Test
    public void listShowsBothPeriodsWithTheActiveOneChecked() {
        SettingsActivity settings = openSettings();
        View monthly = row(settings, 0);
        View since = row(settings, 1);
        assertEquals("Monthly period", text(monthly, R.id.txtSettingLabel));
        // A fresh store has no start_day setting, and recurring defaults to 1, so the monthly row
        // is checked with day 1.
        assertEquals("Start day 1", text(monthly, R.id.txtSettingValue));
        assertTrue(((CheckBox) monthly.findViewById(R.id.chkSettingEnabled)).isChecked());
        assertEquals("Since date", text(since, R.id.txtSettingLabel));
        assertEquals("Count data from a date", text(since, R.id.txtSettingValue));
        CheckBox sinceBox = (CheckBox) since.findViewById(R.id.chkSettingEnabled);
        assertFalse(sinceBox.isChecked());
        // While the monthly period is active, the since-date box is both unchecked and hidden.
        assertEquals(View.INVISIBLE, sinceBox.getVisibility());
    }

    @Test
    public void startDayPickedInTheDialogIsStored() {
        SettingsActivity settings = openSettings();
        row(settings, 0).performClick();
        Dialog dialog = latestDialog();
        TextView day = (TextView) dialog.findViewById(R.id.monthDayPicker);
        assertEquals("1", day.getText().toString());

        day.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // The picker is asked for the range 1 to 31, the same range setPeriodStartDay accepts; any
        // day outside it would be stored as 1.
        assertArrayEquals(new int[] {1, 31}, pick.intent.getIntArrayExtra(
                "com.sonyericsson.app.costcontrol.intent.extra.alarm.INTERVAL"));
        // The result is fed back as if the picker activity had returned 15, and the dialog text
        // must update before OK is pressed.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(SELECTED, 15));
        assertEquals("15", day.getText().toString());

        dialog.findViewById(R.id.OkButton).performClick();
        // OK writes the day to the store, and the settings screen finishes and starts the main
        // screen.
        assertEquals(15, ContentProvider.getPeriodStartDay());
        assertTrue(settings.isFinishing());
        assertEquals("Day of month 15", periodLineOfMain(settings));
    }

    @Test
    public void cancelledStartDayIsNotStoredByALaterOk() {
        SettingsActivity settings = openSettings();
        row(settings, 0).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.monthDayPicker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(SELECTED, 9));
        // Cancel followed by dismiss must drop the picked 9, so reopening the dialog shows 1 and
        // OK keeps 1.
        dialog.findViewById(R.id.CancelButton).performClick();
        dialog.dismiss();

        row(settings, 0).performClick();
        dialog = latestDialog();
        TextView day = (TextView) dialog.findViewById(R.id.monthDayPicker);
        assertEquals("1", day.getText().toString());
        dialog.findViewById(R.id.OkButton).performClick();
        assertEquals(1, ContentProvider.getPeriodStartDay());
    }

    /**
     * Under the hdpi qualifier the dialog holds a NumberPicker with id DatePicker instead of the
     * text field that opens a picker activity.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void highDensityStartDayUsesANumberPicker() {
        SettingsActivity settings = openSettings();
        row(settings, 0).performClick();
        Dialog dialog = latestDialog();
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.DatePicker);
        assertEquals(1, day.getCurrent());
        // setCurrent sets the value on the widget directly, with no picker activity involved.
        day.setCurrent(20);
        dialog.findViewById(R.id.OkButton).performClick();
        assertEquals(20, ContentProvider.getPeriodStartDay());
        assertEquals("Day of month 20", periodLineOfMain(settings));
    }

    @Test
    public void sinceDateIsStoredAndShownOnMain() {
        SettingsActivity settings = openSettings();
        row(settings, 1).performClick();
        Dialog dialog = latestDialog();
        DatePicker date = (DatePicker) dialog.findViewById(R.id.SinceDatePicker);
        Calendar chosen = Calendar.getInstance();
        // Three days back keeps the date in the past, so OK stays enabled.
        chosen.add(Calendar.DAY_OF_MONTH, -3);
        date.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH),
                chosen.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.OkButton).performClick();

        assertFalse(ContentProvider.isRecurring());
        Calendar stored = ContentProvider.getPeriodStartDate();
        // Only the day of year is compared, because setPeriodStartDate trims the stored time to
        // 00:00 of that day.
        assertEquals(chosen.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        assertEquals(DateFormat.getMediumDateFormat(app()).format(stored.getTime()),
                periodLineOfMain(settings));
    }

    @Test
    public void futureSinceDateDisablesOkAndNowStoresToday() {
        SettingsActivity settings = openSettings();
        row(settings, 1).performClick();
        Dialog dialog = latestDialog();
        DatePicker date = (DatePicker) dialog.findViewById(R.id.SinceDatePicker);
        View ok = dialog.findViewById(R.id.OkButton);
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 2);
        date.updateDate(future.get(Calendar.YEAR), future.get(Calendar.MONTH),
                future.get(Calendar.DAY_OF_MONTH));
        // Two days ahead disables OK and stores nothing, so recurring still reads true from its
        // default.
        assertFalse(ok.isEnabled());
        assertTrue(ContentProvider.isRecurring());

        // Now stores today as a since-date start, switching the period away from monthly.
        dialog.findViewById(R.id.NowButton).performClick();
        assertFalse(ContentProvider.isRecurring());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                ContentProvider.getPeriodStartDate().get(Calendar.DAY_OF_YEAR));
    }
}
