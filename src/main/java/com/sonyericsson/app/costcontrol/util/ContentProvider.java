package com.sonyericsson.app.costcontrol.util;

import android.content.Context;

import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.SQLDataModel;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class will be the main help to the client. He will provide all the API
 * for other classes that consume data or fill it. Basically it wraps the
 * SQLDataModel and provides a layer of static functions.
 * 
 */
public final class ContentProvider {

    /**
     * Debug Tag.
     */
    public static final String TAG = "ContentProvider";

    /**
     * SQLDataModel that will be used by this ContentProvider.
     */
    private static SQLDataModel sqlDataModel;

    /**
     * Private constructor to disallow instanciating.
     */
    private ContentProvider() {
        // Not allowed.
    }

    /**
     * Gets the current data usage present in TrafficDataVO format.
     * 
     * @return current data value
     */
    public static TrafficDataVO getCurrentData() {
        // Stays null when setContext has not yet been called or the model throws, so callers must
        // handle a null result.
        TrafficDataVO data = null;
        try {
            if (sqlDataModel != null) {
                data = sqlDataModel.getCurrentData();
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed here; the caller sees only the null default, not
            // the cause.
            Log.e(TAG, "Error while getting VO by getCurrentData() from sqlDataModel.");
        }
        return data;
    }

    /**
     * Gets the current data usage present in TrafficDataVO format but in MB.
     * 
     * @return current data value
     */
    public static TrafficDataVO getCurrentDataInMB() {
        // Passes a possibly null value straight into the conversion, so the null case is left to
        // fromBtoMB.
        TrafficDataVO current = getCurrentData();
        return TrafficDataVO.fromBtoMB(current);
    }

    /**
     * Gets the last sample period statistics.
     * 
     * @return TrafficDataVO with the last sample period statistics.
     */
    public static TrafficDataVO getLastPeriodData() {
        // Null is the result both before setContext and after a failed query; the two cases look
        // the same to the caller.
        TrafficDataVO lastPeriod = null;
        try {
            if (sqlDataModel != null) {
                lastPeriod = sqlDataModel.getLastPeriodData();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while getting VO by getLastPeriodData() from sqlDataModel.");
        }
        return lastPeriod;
    }

    /**
     * Gets the traffic data pertaining to the day.
     * 
     * @return TrafficDataVO with the traffic data from the last day.
     */
    public static TrafficDataVO getDailyTrafficData() {
        TrafficDataVO dailyData = null;
        try {
            if (sqlDataModel != null) {
                dailyData = sqlDataModel.getDailyTrafficData();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while getting VO by getDailyTrafficData() from sqlDataModel.");
        }
        return dailyData;
    }

    /**
     * Gets the day of the period start.
     * 
     * @return the day of the period start
     */
    public static int getPeriodStartDay() {
        // -1 is the sentinel for "unknown", returned when no model is set or the read fails.
        int startPerDay = -1;
        try {
            if (sqlDataModel != null) {
                startPerDay = sqlDataModel.getPeriodStartDay();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while getting VO by getPeriodStartDay() from sqlDataModel.");
        }
        return startPerDay;
    }

    /**
     * Gets the date of the period start.
     * 
     * @return a calendar with the date when the period starts.
     */
    public static Calendar getPeriodStartDate() {
        // Null means no model is set or the read failed.
        Calendar startPerDate = null;
        try {
            if (sqlDataModel != null) {
                startPerDate = sqlDataModel.getPeriodStartDate();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while getting VO by getPeriodStartDate() from sqlDataModel.");
        }
        return startPerDate;
    }

    /**
     * Gets the information of the current period is recurring.
     * 
     * @return <code>true</code> if the period is recurring.
     */
    public static boolean isRecurring() {
        // Defaults to false, so a missing model or a failed read reads as a non-recurring period.
        boolean isRecurring = false;
        try {
            if (sqlDataModel != null) {
                isRecurring = sqlDataModel.isRecurring();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while getting VO by isRecurring() from sqlDataModel.");
        }
        return isRecurring;
    }

    /**
     * Sets the day of the period start. The start period is considered as every
     * int day per month.
     * 
     * @param startDay period start day
     */
    public static void setPeriodStartDay(int startDay) {
        // When no model is set the value is silently dropped; nothing is stored and nothing is
        // logged.
        try {
            if (sqlDataModel != null) {
                sqlDataModel.setPeriodStartDay(startDay);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while setting Period Start Day");
        }
    }

    /**
     * Sets the date of the period start. The period calculated from this date. It doesn't
     * consider a period that occurs every month.
     * 
     * @param date period start date
     */
    public static void setPeriodStartDate(final Calendar date) {
        try {
            if (sqlDataModel != null) {
                sqlDataModel.setPeriodStartDate(date);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while setting Period Start Date");
        }
    }

    /**
     * Sets the context of the ContentProvider that will be used.
     * 
     * @param ctx context of the SQLDataModel
     */
    public static void setContext(Context ctx) {
        // Must run before any other call here; until then getters return their defaults and the
        // unguarded methods below dereference null.
        sqlDataModel = SQLDataModel.getInstance(ctx);
    }

    /**
     * Sets the new value for the alarm.
     * @param alarmType if it is Sent, Received or Total
     * @param traffic value of the traffic to be set
     * @param state value of the state of the alarm to be set
     */
    public static void setAlarm(final byte alarmType, final float traffic, final byte state) {
        // Unlike the getters above, this method has no null check or catch, so it needs setContext
        // to have run first.
        sqlDataModel.setAlarm(alarmType, traffic, state);
    }

    /**
     * Get the alarm based on the given type.
     * 
     * @param alarmType the alarm type
     * @return the AlarmVO
     * @throws Exception if any error occur
     */
    public static AlarmVO getAlarm(final byte alarmType) throws Exception {
        // Exceptions from the model reach the caller, as the throws clause declares.
        return sqlDataModel.getAlarm(alarmType);
    }

    /**
     * Updates the alarm status based on the given type.
     * @param alarmType the alarm type
     * @param newState one of fired_alarm_status or 
     *         inactive_alarm_status or active_alarm_status
     */
    public static void setAlarmStatus(final byte alarmType, final byte newState) {
        sqlDataModel.setAlarmStatus(alarmType, newState);
    }

    /**
     * Sets the number of last hours from which the history is updated.
     * @param last_hours the number of hour
     */
    public static void setLastHoursForHistory(final int last_hours) {
        sqlDataModel.updateLastHoursHistory(last_hours);
    }
    
    /**
     * Gets the number of last hours kept for the history.
     * @return the number of last hours
     */
    public static int getLastHoursForHistory() {
        return sqlDataModel.getLastHours();
    }

    /**
     * This method resets the stored data.
     */
    public static void resetData() {
        Log.d(TAG, "resetData");
        sqlDataModel.resetData();
    }

    /**
     * This method verifies the consistency of the stored dates.
     */
    public static void verifyDateConsistency() {
        sqlDataModel.verifyDateConsistency();
    }

    /**
     * This method clears old history data relative to the current time.
     */
    public static void clearOldHistory() {
        // The cutoff is measured from the current time at the moment of the call.
        sqlDataModel.clearHistory(Calendar.getInstance());
    }

    /**
     * Provides the last hours history statistics.
     * @return last hours history statistics from data usage
     */
    public static ArrayList<TrafficDataVO> getLastHoursHistory() {
        // Starts as an empty list so that a failure in the try block still returns a non-null
        // list.
        ArrayList<TrafficDataVO> dataList = new ArrayList<TrafficDataVO>();
        try {
            dataList = sqlDataModel.getLastHoursHistory();
        } catch (Exception e) {
            // The message names getLastPeriodData although the call it reports on is
            // getLastHoursHistory.
            Log.e(TAG, "Error while getting VO by getLastPeriodData() from sqlDataModel.");
            e.printStackTrace();
        }
        return dataList;
    }
}
