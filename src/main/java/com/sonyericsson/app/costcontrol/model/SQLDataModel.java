package com.sonyericsson.app.costcontrol.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sonyericsson.app.costcontrol.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The application's store: counted traffic per day and per hour (in bytes), the alarms and the
 * period settings, in an SQLite database of the application.
 */
public class SQLDataModel extends SQLiteOpenHelper {

    private static final String TAG = "SQLDataModel";

    private static final String DATABASE_NAME = "datamonitor.db";

    private static final int DATABASE_VERSION = 1;

    private static final int DEFAULT_START_DAY = 1;

    private static final int DEFAULT_LAST_HOURS = 24;

    /**
     * Callers share one helper, and through it one open database, via getInstance.
     */
    private static SQLDataModel instance;

    private SQLDataModel(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Gets the one instance of the store.
     *
     * @param context any context of the application
     * @return the store
     */
    public static synchronized SQLDataModel getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the shared instance holds no activity.
            instance = new SQLDataModel(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keys are the local start of the day or hour in milliseconds; sent and received hold
        // bytes.
        db.execSQL("CREATE TABLE daily (day INTEGER PRIMARY KEY, sent REAL NOT NULL,"
                + " received REAL NOT NULL)");
        db.execSQL("CREATE TABLE hourly (hour INTEGER PRIMARY KEY, sent REAL NOT NULL,"
                + " received REAL NOT NULL)");
        // One row per alarm type; status_update stays null until a status is written with a time.
        db.execSQL("CREATE TABLE alarm (type INTEGER PRIMARY KEY, trigger_mb REAL NOT NULL,"
                + " status INTEGER NOT NULL, status_update INTEGER)");
        // Settings are name/value rows; a name with no row reads as the caller's default.
        db.execSQL("CREATE TABLE setting (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists.
    }

    /**
     * Adds the traffic grown since the last poll to today's totals and to the current hour.
     *
     * @param delta the growth in bytes
     */
    public synchronized void setDailyTrafficData(TrafficDataVO delta) {
        Calendar now = Calendar.getInstance();
        SQLiteDatabase db = getWritableDatabase();
        // One transaction, so the day and the hour totals grow together or not at all.
        db.beginTransaction();
        try {
            addTraffic(db, "daily", "day", startOfDay(now).getTimeInMillis(), delta);
            addTraffic(db, "hourly", "hour", startOfHour(now).getTimeInMillis(), delta);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void addTraffic(SQLiteDatabase db, String table, String key, long when,
            TrafficDataVO delta) {
        // INSERT OR IGNORE creates a zero row only when none exists, so the UPDATE always finds
        // exactly one row to add to.
        db.execSQL("INSERT OR IGNORE INTO " + table + " (" + key
                + ", sent, received) VALUES (?, 0, 0)", new Object[] {when});
        db.execSQL("UPDATE " + table + " SET sent = sent + ?, received = received + ? WHERE "
                + key + " = ?", new Object[] {delta.sentData, delta.receivedData, when});
    }

    /**
     * @return today's totals in bytes.
     */
    public TrafficDataVO getDailyTrafficData() {
        long today = startOfDay(Calendar.getInstance()).getTimeInMillis();
        return sumDays("day = ?", String.valueOf(today));
    }

    /**
     * @return the totals of the current period in bytes.
     */
    public TrafficDataVO getCurrentData() {
        Calendar[] interval = getPeriodInterval();
        return sumDays("day >= ? AND day <= ?",
                String.valueOf(interval[0].getTimeInMillis()),
                String.valueOf(interval[1].getTimeInMillis()));
    }

    /**
     * @return the totals of the period before the current one in bytes.
     */
    public TrafficDataVO getLastPeriodData() {
        Calendar start = getPeriodInterval()[0];
        if (!isRecurring()) {
            // For a since-date period, everything stored before the start date counts as the last
            // period.
            return sumDays("day < ?", String.valueOf(start.getTimeInMillis()));
        }
        Calendar previous = (Calendar) start.clone();
        // Moving to day 1 before going back a month keeps the month arithmetic apart from the
        // start day. Example: start 31 Mar with start day 31 gives 1 Feb, then 28 Feb in a
        // non-leap year.
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.MONTH, -1);
        setStartDay(previous, getPeriodStartDay());
        return sumDays("day >= ? AND day < ?", String.valueOf(previous.getTimeInMillis()),
                String.valueOf(start.getTimeInMillis()));
    }

    private TrafficDataVO sumDays(String where, String... args) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT TOTAL(sent), TOTAL(received) FROM daily WHERE " + where, args);
        try {
            c.moveToFirst();
            return new TrafficDataVO(c.getFloat(0), c.getFloat(1));
        } finally {
            c.close();
        }
    }

    /**
     * @return true while the period is monthly, false for a since-date period.
     */
    public boolean isRecurring() {
        // With no stored setting, the period is monthly.
        return getSetting("recurring", 1) == 1;
    }

    /**
     * @return the day of the month the monthly period starts on.
     */
    public int getPeriodStartDay() {
        return (int) getSetting("start_day", DEFAULT_START_DAY);
    }

    /**
     * Sets the day of the month the period starts on and makes the period monthly. A day outside
     * 1..31 stores the default.
     *
     * @param day the start day
     */
    public void setPeriodStartDay(int day) {
        if (day < 1 || day > 31) {
            day = DEFAULT_START_DAY;
        }
        putSetting("start_day", day);
        putSetting("recurring", 1);
    }

    /**
     * @return the first day of the current period.
     */
    public Calendar getPeriodStartDate() {
        return getPeriodInterval()[0];
    }

    /**
     * Sets the first day of a since-date period and makes the period a since-date one.
     *
     * @param date the start date
     */
    public void setPeriodStartDate(Calendar date) {
        putSetting("start_date", startOfDay(date).getTimeInMillis());
        putSetting("recurring", 0);
    }

    /**
     * @return start and end of the current period.
     */
    public Calendar[] getPeriodInterval() {
        Calendar now = Calendar.getInstance();
        if (isRecurring()) {
            return monthlyInterval(now, getPeriodStartDay());
        }
        Calendar start = (Calendar) now.clone();
        // With no stored start date, the period starts today at 00:00.
        start.setTimeInMillis(getSetting("start_date", now.getTimeInMillis()));
        return new Calendar[] {startOfDay(start), now};
    }

    /**
     * The monthly period holding the given day: from the latest start day on or before it, at
     * 00:00, to just before the next start day. A start day past a month's end counts as that
     * month's last day.
     */
    static Calendar[] monthlyInterval(Calendar day, int startDay) {
        Calendar start = startOfDay(day);
        int dayOfMonth = start.get(Calendar.DAY_OF_MONTH);
        start.set(Calendar.DAY_OF_MONTH, 1);
        // Example: start day 15 on 10 June gives 15 May 00:00 to 14 June 23:59:59.999. With start
        // day 31 on 28 Feb, min(31, 28) = 28, so the period starts 28 Feb.
        if (dayOfMonth < Math.min(startDay, start.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            start.add(Calendar.MONTH, -1);
        }
        setStartDay(start, startDay);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 1);
        setStartDay(end, startDay);
        // The end falls 1 ms before the next start, so "day <= end" leaves out the next period's
        // first day row.
        end.add(Calendar.MILLISECOND, -1);
        return new Calendar[] {start, end};
    }

    /**
     * A since-date start that lies after today becomes today.
     */
    public void verifyDateConsistency() {
        Calendar today = startOfDay(Calendar.getInstance());
        // after() is true for any start after today's 00:00, so only a date from tomorrow on is
        // moved back.
        if (!isRecurring() && getPeriodStartDate().after(today)) {
            Log.d(TAG, "Period start date lies in the future, setting it to today");
            setPeriodStartDate(today);
        }
    }

    /**
     * Stores the alarm of the given type.
     *
     * @param type 0 sent, 1 received, 2 total
     * @param trigger trigger in MB
     * @param status 3 fired, 4 active, 5 inactive
     */
    public void setAlarm(byte type, float trigger, byte status) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("trigger_mb", trigger);
        values.put("status", status);
        values.put("status_update", System.currentTimeMillis());
        getWritableDatabase().replace("alarm", null, values);
    }

    /**
     * @param type 0 sent, 1 received, 2 total
     * @return the alarm of the given type; trigger 0 and status 5 when never set.
     */
    public AlarmVO getAlarm(byte type) {
        AlarmVO alarm = new AlarmVO();
        alarm.type = type;
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT trigger_mb, status, status_update FROM alarm WHERE type = ?",
                new String[] {String.valueOf(type)});
        try {
            if (c.moveToFirst()) {
                alarm.trigger = c.getFloat(0);
                alarm.status = (byte) c.getInt(1);
                if (!c.isNull(2)) {
                    alarm.statusLastUpdate = Calendar.getInstance();
                    alarm.statusLastUpdate.setTimeInMillis(c.getLong(2));
                }
            }
        } finally {
            c.close();
        }
        return alarm;
    }

    /**
     * Changes the status of the alarm of the given type.
     *
     * @param type 0 sent, 1 received, 2 total
     * @param status 3 fired, 4 active, 5 inactive
     */
    public void setAlarmStatus(byte type, byte status) {
        SQLiteDatabase db = getWritableDatabase();
        // Creates an inactive row with trigger 0 when none exists, so a status can be set before
        // any alarm was stored.
        db.execSQL("INSERT OR IGNORE INTO alarm (type, trigger_mb, status) VALUES (?, 0, 5)",
                new Object[] {type});
        // Rows already in that status are left alone, so status_update keeps the time of the last
        // real change.
        db.execSQL("UPDATE alarm SET status = ?, status_update = ? WHERE type = ? AND status <> ?",
                new Object[] {status, System.currentTimeMillis(), type, status});
    }

    /**
     * @return the number of hours the chart shows.
     */
    public int getLastHours() {
        return (int) getSetting("last_hours", DEFAULT_LAST_HOURS);
    }

    /**
     * @param lastHours the number of hours the chart shows.
     */
    public void updateLastHoursHistory(int lastHours) {
        putSetting("last_hours", lastHours);
    }

    /**
     * @return the traffic of each hour in MB, from getLastHours() hours ago up to the current
     *         hour, oldest first.
     */
    public ArrayList<TrafficDataVO> getLastHoursHistory() {
        int hours = getLastHours();
        Calendar hour = startOfHour(Calendar.getInstance());
        // The loop below runs for i = 0..hours, giving hours + 1 entries; with 24, that is 25
        // entries ending with the current hour.
        hour.add(Calendar.HOUR_OF_DAY, -hours);
        ArrayList<TrafficDataVO> history = new ArrayList<TrafficDataVO>();
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT hour, sent, received FROM hourly WHERE hour >= ? ORDER BY hour",
                new String[] {String.valueOf(hour.getTimeInMillis())});
        try {
            boolean more = c.moveToFirst();
            for (int i = 0; i <= hours; i++) {
                // Skips rows before the current slot; an hour with no row stays at zero.
                while (more && c.getLong(0) < hour.getTimeInMillis()) {
                    more = c.moveToNext();
                }
                TrafficDataVO traffic = new TrafficDataVO(0f, 0f);
                if (more && c.getLong(0) == hour.getTimeInMillis()) {
                    traffic = TrafficDataVO.fromBtoMB(
                            new TrafficDataVO(c.getFloat(1), c.getFloat(2)));
                }
                history.add(traffic);
                hour.add(Calendar.HOUR_OF_DAY, 1);
            }
        } finally {
            c.close();
        }
        return history;
    }

    /**
     * Drops the hour entries more than 24 hours before the given time.
     *
     * @param now the time to count back from
     */
    public void clearHistory(Calendar now) {
        // 24 hours is 86,400,000 ms; rows keyed before that moment are dropped.
        long limit = now.getTimeInMillis() - 24L * 60 * 60 * 1000;
        getWritableDatabase().delete("hourly", "hour < ?", new String[] {String.valueOf(limit)});
    }

    /**
     * Deletes the stored traffic; alarms and period settings stay.
     */
    public void resetData() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("daily", null, null);
        db.delete("hourly", null, null);
    }

    private long getSetting(String name, long defaultValue) {
        Cursor c = getReadableDatabase().rawQuery("SELECT value FROM setting WHERE name = ?",
                new String[] {name});
        try {
            return c.moveToFirst() ? c.getLong(0) : defaultValue;
        } finally {
            c.close();
        }
    }

    private void putSetting(String name, long value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().replace("setting", null, values);
    }

    /**
     * Sets the start day in the month of the given date, at most the month's last day.
     */
    private static void setStartDay(Calendar month, int startDay) {
        // Example: start day 30 in February gives the 28th, or the 29th in a leap year.
        month.set(Calendar.DAY_OF_MONTH,
                Math.min(startDay, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private static Calendar startOfDay(Calendar date) {
        Calendar day = startOfHour(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        return day;
    }

    private static Calendar startOfHour(Calendar date) {
        // Works on a clone, so the caller's Calendar is not changed.
        Calendar hour = (Calendar) date.clone();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        return hour;
    }
}
