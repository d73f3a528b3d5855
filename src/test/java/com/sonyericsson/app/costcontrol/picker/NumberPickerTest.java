/*
 * Runs the picker activities the way another screen would start them. Each gets a pick intent with
 * the selected value and the screen y at which that value should appear, and it returns the chosen
 * value as its result. tapCentre taps the list at that y and reads the result, so getting the
 * selected value back shows it was placed at the offset. The tests cover a second picker opened
 * over the first, how interval, stride, leading zeroes and display names shape the items, the
 * day-of-month variant with weekday names, and a drag that wraps the list.
 */
package com.sonyericsson.app.costcontrol.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.RobolectricCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NumberPickerTest extends RobolectricCase {

    /**
     * Screen y sent as the vertical offset and tapped by tapCentre.
     */
    private static final int CENTRE_Y = 200;

    /**
     * Weekday names starting with Monday, which is the order the day picker is expected to use.
     */
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private static Intent pick(int selected) {
        return new Intent(NumberPicker.INTENT_ACTION_PICK)
                .putExtra(NumberPicker.EXTRA_SELECTED, selected)
                .putExtra(NumberPicker.EXTRA_VERTICAL_OFFSET, CENTRE_Y);
    }

    /**
     * Binds the intent to the picker class before starting it.
     */
    private <T extends NumberPicker> T open(Class<T> picker, Intent intent) {
        intent.setClass(app(), picker);
        return start(picker, intent);
    }

    /** Taps the item the list shows at the offset it was given and returns the picked value. */
    private static int tapCentre(NumberPicker picker) {
        PickerList list = picker.getPickerList();
        int[] xy = new int[2];
        list.getLocationOnScreen(xy);
        float x = list.getWidth() / 2f;
        // Turns the screen y into a y inside the list by subtracting the list's top on screen.
        float y = CENTRE_Y - xy[1];
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the tap be handled and the result be set before they are checked.
        idleFor(100);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getIntExtra(NumberPicker.EXTRA_SELECTED, -1);
    }

    @Test
    public void tapReturnsTheCentredValueAndOutsideCancels() {
        NumberPicker picker = open(NumberPicker.class,
                pick(7).putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {0, 9}));
        // A second picker started while one is open finishes at once, and the application keeps
        // the first.
        NumberPicker second = open(NumberPicker.class, pick(1));
        assertTrue(second.isFinishing());
        assertSame(picker, CostControlApplication.getPicker());
        // The interval 0..9 gives ten items.
        assertEquals(10, picker.getItemCount());
        assertEquals(7, tapCentre(picker));

        NumberPicker cancelled = open(NumberPicker.class,
                pick(3).putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {0, 9}));
        // A click on the background outside the list cancels the pick.
        cancelled.findViewById(R.id.number_picker_bg).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void populatorsFollowIntervalStrideAndDisplayArray() {
        NumberPicker minutes = open(NumberPicker.class, pick(30)
                .putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {0, 59})
                .putExtra(NumberPicker.EXTRA_STRIDE, 5));
        // 0..59 at stride 5 gives 0, 5, …, 55, which is twelve items shown with a leading zero.
        assertEquals(12, minutes.getItemCount());
        assertEquals("05", minutes.getValue(1));
        assertEquals(30, tapCentre(minutes));

        NumberPicker tens = open(NumberPicker.class, pick(10)
                .putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {0, 10})
                .putExtra(NumberPicker.EXTRA_STRIDE, 5));
        // The upper bound is included, so the items are 0, 5 and 10.
        assertEquals(3, tens.getItemCount());
        assertEquals(10, tapCentre(tens));

        NumberPicker plain = open(NumberPicker.class, pick(8)
                .putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {8, 12})
                .putExtra(NumberPicker.EXTRA_LEADING_ZEROES, false));
        // Without leading zeroes, the first item of 8..12 reads 8.
        assertEquals("8", plain.getValue(0));
        assertEquals(8, tapCentre(plain));

        NumberPicker named = open(NumberPicker.class, pick(1)
                .putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {0, 9})
                .putExtra(NumberPicker.EXTRA_DISPLAY_INTERVAL, new String[] {"low", "high"}));
        // Two display names limit the list to two items, although the interval spans ten values.
        assertEquals(2, named.getItemCount());
        assertEquals("high", named.getValue(1));
        assertEquals(1, tapCentre(named));
    }

    @Test
    public void dayPickerListsTheMonthWithTodayColoured() {
        Calendar today = Calendar.getInstance();
        Intent intent = pick(today.get(Calendar.DAY_OF_MONTH))
                .setAction(DatePicker.INTENT_ACTION_PICK)
                .putExtra(DatePicker.EXTRA_MONTH, today.get(Calendar.MONTH))
                .putExtra(DatePicker.EXTRA_YEAR, today.get(Calendar.YEAR))
                .putExtra(DatePicker.EXTRA_WEEKDAY_NAMES, WEEKDAYS);
        DatePicker picker = open(DatePicker.class, intent);
        // One item for each day of the current month.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), picker.getItemCount());

        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 modulo 7 maps Monday 2 to 0
        // and Sunday 1 to 6, which matches the array.
        String weekday = WEEKDAYS[(first.get(Calendar.DAY_OF_WEEK) + 5) % 7];
        // getValue takes the day number 1 here, while getView below takes the position day minus
        // one.
        assertEquals("01 " + weekday, picker.getValue(1));
        TextView day = (TextView) picker.mPopulator.getView(picker,
                today.get(Calendar.DAY_OF_MONTH) - 1, null).findViewById(R.id.picker_item_date);
        // Today's item is drawn in the picker_date_today colour.
        assertEquals(picker.getResources().getColor(R.color.picker_date_today),
                day.getCurrentTextColor());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), tapCentre(picker));
    }

    @Test
    public void dayPickerRejectsMissingWeekdayNames() {
        Intent intent = pick(1).setAction(DatePicker.INTENT_ACTION_PICK).setClass(app(),
                DatePicker.class);
        // Creating the day picker without weekday names throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(DatePicker.class, intent).create());
    }

    @Test
    public void dragPastEveryShownItemMovesTheListOn() {
        NumberPicker picker = open(NumberPicker.class,
                pick(0).putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {0, 9}));
        PickerList list = picker.getPickerList();
        View item = picker.mPopulator.getView(picker, 0, null);
        // Measures one item at the list's inner width to get the item height that sets the drag
        // distance.
        item.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() - list.getPaddingLeft()
                - list.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Thirteen items up moves every shown item out of the list, which wraps its ten.
        int distance = 13 * item.getMeasuredHeight();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10,
                400 - distance, 0));
        // The gesture ends with a cancel, so the drag itself picks nothing.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_CANCEL, 10,
                400 - distance, 0));
        // Starting from 0, moving thirteen items along a list of ten lands on 3.
        assertEquals(3, tapCentre(picker));
    }
}
