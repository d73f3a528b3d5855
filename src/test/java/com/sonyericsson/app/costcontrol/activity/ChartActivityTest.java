/*
 * Checks the chart screen against the store. Reached from the main menu, it must show 24 hours
 * plus the current hour, and a spinner choice must rewrite the stored hour count. Line toggles
 * must change what the chart view draws, and Back must return to the main screen. A second test
 * checks that zoom survives a refresh and that the periodic refresh stops with the screen.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.RobolectricCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChartActivityTest extends RobolectricCase {

    @Test
    public void chartShowsTheChosenHoursAndLines() {
        acceptDisclaimer();
        addTraffic(1.5f, 2.5f);
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.graffic_button);
        ChartActivity chart = start(ChartActivity.class,
                shadowOf(main).getNextStartedActivity());

        Spinner spinner = (Spinner) chart.findViewById(R.id.spinner);
        // Position 23 matches the default of 24 hours, since each position p stands for p + 1
        // hours (position 2 is "3 hours" below).
        assertEquals(23, spinner.getSelectedItemPosition());
        // getLastHoursHistory returns hours + 1 entries, from 24 hours back up to and including
        // the current hour, so the seeded traffic sits at index 24, converted to MB.
        assertEquals(25, CostControlApplication.getAmountData().size());
        assertEquals(1.5f, CostControlApplication.getAmountData().get(24).sentData, 0f);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()),
                text(chart, R.id.end_hour));

        spinner.setSelection(2);
        idle();
        assertEquals(3, model().getLastHours());
        // Three hours now gives four entries, by the same hours + 1 rule.
        assertEquals(4, CostControlApplication.getAmountData().size());
        assertEquals("3 hours", spinner.getSelectedItem());

        CheckBox sent = (CheckBox) chart.findViewById(R.id.chart_sent_data_color);
        assertTrue(sent.isChecked());
        sent.performClick();
        assertFalse(chart.getChartView().isEnableSentData());
        assertTrue(chart.getChartView().isEnableTotalData());

        chart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        assertTrue(chart.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zoomOutlastsTheRefreshAndTheRefreshEndsWithTheScreen() {
        acceptDisclaimer();
        startMain();
        ActivityController<ChartActivity> controller =
                Robolectric.buildActivity(ChartActivity.class).setup();
        ChartView view = controller.get().getChartView();
        float fitted = view.getScale();
        view.zoomIn();
        // Idling for one refresh interval lets the timer fire; the scale must still equal the
        // fitted scale plus one zoom step.
        idleFor(ChartActivity.TIME_INTERVAL);
        assertEquals(fitted + ChartView.zoomFactor, view.getScale(), 0f);

        controller.pause().stop();
        TextView endHour = (TextView) controller.get().findViewById(R.id.end_hour);
        endHour.setText("stopped");
        // After stop, a further interval must leave the marker text untouched, which shows that no
        // refresh rewrote the end hour.
        idleFor(ChartActivity.TIME_INTERVAL);
        assertEquals("stopped", endHour.getText().toString());
    }
}
