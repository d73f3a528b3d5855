/*
 * Checks the SQL data model's billing periods, its daily and hourly traffic, the hour-by-hour
 * history and the alarm rows. store writes rows in bytes straight into the daily and hourly
 * tables, addTraffic records traffic in MB, and each test reads the results back through the
 * model. A period interval is a pair of calendars: local midnight of its first day, and one
 * millisecond before midnight after its last day, as assertInterval checks.
 */
package com.sonyericsson.app.costcontrol.model;

import com.sonyericsson.app.costcontrol.RobolectricCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SQLDataModelTest extends RobolectricCase {

    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Local midnight of the date; the month is the zero-based Calendar constant.
     */
    private static Calendar day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day);
    }

    /**
     * lastDay is advanced in place, so each caller passes a fresh calendar.
     */
    private static void assertInterval(Calendar start, Calendar lastDay, Calendar[] interval) {
        assertEquals(start.getTime(), interval[0].getTime());
        lastDay.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(lastDay.getTimeInMillis() - 1, interval[1].getTimeInMillis());
    }

    /** Stores traffic in bytes for the day or hour starting at the given time. */
    private void store(String table, String key, long when, float sent, float received) {
        // Table and column names are joined into the SQL, while the time and the amounts are bound
        // as arguments.
        model().getWritableDatabase().execSQL("INSERT INTO " + table + " (" + key
                + ", sent, received) VALUES (?, ?, ?)", new Object[] {when, sent, received});
    }

    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        return day(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
    }

    @Test
    public void monthlyPeriodRunsFromTheStartDayToTheNext() {
        // When the date is the start day itself, the period runs to the day before the next 20th.
        assertInterval(day(2026, Calendar.FEBRUARY, 20), day(2026, Calendar.MARCH, 19),
                SQLDataModel.monthlyInterval(day(2026, Calendar.FEBRUARY, 20), 20));
        // On 10 January with start day 20, the period began on 20 December of the year before.
        assertInterval(day(2025, Calendar.DECEMBER, 20), day(2026, Calendar.JANUARY, 19),
                SQLDataModel.monthlyInterval(day(2026, Calendar.JANUARY, 10), 20));
        // With start day 31, the period began on 31 March and ends on 29 April, the day before
        // April's last day, which takes the place of the missing 31st.
        assertInterval(day(2026, Calendar.MARCH, 31), day(2026, Calendar.APRIL, 29),
                SQLDataModel.monthlyInterval(day(2026, Calendar.APRIL, 15), 31));
        // On 30 April, April's last day counts as the start; the next start is 31 May, so the
        // period ends on 30 May.
        assertInterval(day(2026, Calendar.APRIL, 30), day(2026, Calendar.MAY, 30),
                SQLDataModel.monthlyInterval(day(2026, Calendar.APRIL, 30), 31));

        // A start day out of range is stored as 1, and the period stays recurring.
        model().setPeriodStartDay(-1);
        assertEquals(1, model().getPeriodStartDay());
        assertTrue(model().isRecurring());
        assertEquals(1, model().getPeriodStartDate().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void sinceDatePeriodCountsFromItsDateAndNeverFromTheFuture() {
        Calendar since = Calendar.getInstance();
        since.add(Calendar.DAY_OF_MONTH, -3);
        model().setPeriodStartDate(since);
        assertFalse(model().isRecurring());
        Calendar[] interval = model().getPeriodInterval();
        // The start is midnight three days back; the one-hour tolerance covers a daylight-saving
        // change in between.
        assertEquals(startOfToday() - 3 * 24 * HOUR, interval[0].getTimeInMillis(), HOUR);
        // The end of a since-date period is the present moment, give or take a second.
        assertTrue(System.currentTimeMillis() - interval[1].getTimeInMillis() < 1000);

        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 5);
        model().setPeriodStartDate(future);
        // A start date in the future is pulled back to midnight today.
        model().verifyDateConsistency();
        assertEquals(startOfToday(), model().getPeriodStartDate().getTimeInMillis());
    }

    @Test
    public void currentPeriodLeavesOutEarlierDays() {
        // 7 bytes sent and 9 received two days ago, before the period that starts today.
        store("daily", "day", startOfToday() - 2 * 24 * HOUR, 7f, 9f);
        addTraffic(1f, 2f);
        addTraffic(1f, 0f);
        model().setPeriodStartDate(Calendar.getInstance());

        TrafficDataVO current = model().getCurrentData();
        assertEquals(2f * MB, current.sentData, 0f);
        assertEquals(2f * MB, current.receivedData, 0f);
        assertEquals(current.sentData, model().getDailyTrafficData().sentData, 0f);
        // The row from two days ago makes up the last period and is read back in bytes, as 7.
        assertEquals(7f, model().getLastPeriodData().sentData, 0f);

        model().resetData();
        assertEquals(0f, model().getCurrentData().getTotalData(), 0f);
        assertEquals(0f, model().getLastPeriodData().getTotalData(), 0f);
    }

    @Test
    public void hourHistoryHoldsEveryHourOldestFirstInMb() {
        // A window of 3 hours gives 4 entries, oldest first, with the current hour last.
        model().updateLastHoursHistory(3);
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        // Stored in bytes two hours back; the history reports it in MB as entry 1.
        store("hourly", "hour", hour.getTimeInMillis() - 2 * HOUR, 3 * MB, 0.5f * MB);
        // Thirty hours back lies outside the 4-entry window, so no entry shows it.
        store("hourly", "hour", hour.getTimeInMillis() - 30 * HOUR, MB, MB);
        addTraffic(1.5f, 0f);

        ArrayList<TrafficDataVO> history = model().getLastHoursHistory();
        assertEquals(4, history.size());
        assertEquals(0f, history.get(0).getTotalData(), 0f);
        assertEquals(3f, history.get(1).sentData, 0f);
        assertEquals(0.5f, history.get(1).receivedData, 0f);
        assertEquals(0f, history.get(2).getTotalData(), 0f);
        assertEquals(1.5f, history.get(3).sentData, 0f);

        model().clearHistory(Calendar.getInstance());
        model().updateLastHoursHistory(24);
        assertEquals(0f, model().getLastHoursHistory().get(0).getTotalData(), 0f);
        model().updateLastHoursHistory(24 + 8);
        float all = 0;
        for (TrafficDataVO traffic : model().getLastHoursHistory()) {
            all += traffic.getTotalData();
        }
        // 5 is 3 + 0.5 + 1.5. The 2 MB row from 30 hours back lies inside the 33-hour window but
        // is no longer counted after clearHistory.
        assertEquals(5f, all, 0.01f);
    }

    @Test
    public void alarmNeverSetIsInactiveAndStatusChangesAreStamped() throws Exception {
        // A type with no stored alarm comes back with a zero trigger, status 5 and no update time.
        AlarmVO never = model().getAlarm((byte) 2);
        assertEquals(2, never.type);
        assertEquals(0f, never.trigger, 0f);
        assertEquals(5, never.status);
        assertNull(never.statusLastUpdate);

        model().setAlarmStatus((byte) 1, (byte) 3);
        AlarmVO fired = model().getAlarm((byte) 1);
        assertEquals(3, fired.status);
        // Setting a status also records when it was set.
        assertTrue(fired.statusLastUpdate != null);

        model().setAlarm((byte) 0, 25.5f, (byte) 4);
        assertEquals(25.5f, model().getAlarm((byte) 0).trigger, 0f);
        assertEquals(4, model().getAlarm((byte) 0).status);
    }
}
