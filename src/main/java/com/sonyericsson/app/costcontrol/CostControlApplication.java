package com.sonyericsson.app.costcontrol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.sonyericsson.app.costcontrol.activity.ChartActivity;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.picker.NumberPicker;
import com.sonyericsson.app.costcontrol.service.DataTrafficService;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * CostControlApplication class for sharing common values.
 */
public class CostControlApplication extends Application {

    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = "CostControlApplication";

    /**
     * Locales which have to consider inverse swapping layout.
     */
    private static Set<String> inverseLocales = new HashSet<String>();
    static {
        // Matched exactly against Locale.toString(), so only these language_COUNTRY pairs count.
        // "ar" alone or "ar_SA" does not match and gets the normal layout.
        inverseLocales.add("ar_EG");
        inverseLocales.add("ar_IL");
        inverseLocales.add("fa_IR");
        inverseLocales.add("iw_IL");
    }

    /**
     * Heartbeat timer.
     */
    private CountDownTimer countdown;

    /**
     * NumberPicker for embedding on any Activity.
     */
    private static NumberPicker picker;

    /**
     * DataTrafficService reference.
     */
    private static DataTrafficService dataTrafficService;

    /**
     * Settings Activity class to use.
     */
    private static Class<?> rightActivityClass;

    /**
     * Hour data which is needed to build the chart.
     */
    private static ArrayList<TrafficDataVO> amountData = new ArrayList<TrafficDataVO>();

    /**
     * Disclaimer status preference.
     */
    private static volatile SharedPreferences settingsPrefs;

    /**
     * Main, Settings and Chart Activity references.
     */
    private static MainActivity main;
    /**
     * These hold the live activity; each activity stores itself and clears the slot again, as
     * ChartActivity does in onCreate and finish.
     */
    private static SettingsActivity settings;
    private static ChartActivity chart;

    /**
     * Context for Default and Rachael device
     */
    private static int currentDevice;

    /**
     * Current roaming state.
     */
    private static boolean isRoaming = false;

    /**
     * Gets the current app locale.
     * @return the locale
     */
    public static String getCurrentLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Gets the static NumberPicker reference.
     * @return picker.
     */
    public static NumberPicker getPicker() {
        return picker;
    }

    /**
     * Sets the static NumberPicker reference.
     */
    public static void setPicker(NumberPicker picker) {
        CostControlApplication.picker = picker;
    }

    /**
     * Get shared preferences for checking the disclaimer
     * @param ctx context
     * @return static shared preferences.
     */
    public static SharedPreferences getSettingsPrefs(Context ctx) {
        // Created on first use with the caller's context, then shared by every later caller
        // whatever context it passes.
        if (settingsPrefs == null) {
            settingsPrefs = ctx.getSharedPreferences(DataMonitorConstants.DATA_MONITOR_PREFS,
                    Context.MODE_PRIVATE);
        }
        return settingsPrefs;
    }

    /**
     * @return isRoaming variable.
     */
    public static boolean isRoaming() {
        return isRoaming;
    }

    /**
     * Sets the isRoaming variable.
     */
    public static void setRoaming(boolean isRoaming) {
        CostControlApplication.isRoaming = isRoaming;
    }

    /**
     * Gets the hour amounts for the last hours data traffic consumed.
     */
    public static ArrayList<TrafficDataVO> getAmountData() {
        // This returns the live list, not a copy, so changes made by callers are seen everywhere.
        return amountData;
    }

    /**
     * Sets the hour amounts for the last hours data traffic.
     */
    public static void setAmountData(ArrayList<TrafficDataVO> amountData) {
        // This replaces the reference, so lists handed out earlier by getAmountData no longer
        // follow later updates.
        CostControlApplication.amountData = amountData;
    }

    /**
     * Clear all amount data.
     */
    public static void clearAmountData() {
        // This empties whichever list is current, which is the same object the last caller of
        // setAmountData passed in.
        amountData.clear();
    }

    @Override
    public void onCreate() {
        Display display = ((WindowManager)getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // This must run before any activity starts, since ChartActivity reads getCurrentDevice in
        // its onCreate to pick its chart behaviour.
        setCurrentDevice(display);
        serviceHeartBeat();
        updateStateNetwork(this);
    }

    /**
     * Updates network state.
     */
    public static synchronized void updateStateNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With no mobile network info, the previous roaming value is kept rather than reset to
        // false.
        if (mobile != null) {
            isRoaming = mobile.isRoaming();
        }
    }

    /**
     * Set the metrics dpi and screen to spawn the right device view.
     */
    private static void setCurrentDevice(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // High and extra-high density give 1 and every other density gives 0. ChartActivity treats
        // any nonzero value as the Rachael layout.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            Log.d(TAG, "Set RachaelActivity as the default one");
            currentDevice = DataMonitorConstants.RACHAEL_DEVICE;
        } else {
            Log.d(TAG, "Spawn DefaultActivity as the default one");
            currentDevice = DataMonitorConstants.DEFAULT_DEVICE;
        }
    }

    /**
     * Check if the timer is running.
     * @return true if its running.
     */
    public boolean isHeartBeatRunning() {
        // countdown is set in onCreate and never set back to null here, so this is true once the
        // application is created.
        if (countdown != null) {
            return true;
        }
        return false;
    }

    /**
     * Starts a timer for verifying that the service works.
     */
    private void serviceHeartBeat() {
        // The timer runs 30 s with a tick every 5 s, so roughly six checks per cycle. Each tick
        // broadcasts a start request while no service has registered itself.
        countdown = new CountDownTimer(30000, 5000) {
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "CountDownTimer Tick");
                if (dataTrafficService == null) {
                    Log.d(TAG, "Sent intent to start the service");
                    sendIntentToRunService();
                }
            }
            public void onFinish() {
                Log.d(TAG, "Running the CountDownTimer again");
                // Restarting on finish keeps the check going for the life of the process.
                serviceHeartBeat();
            }
        }.start();
    }

    /**
     * Sends intent to run the service.
     */
    private void sendIntentToRunService() {
        Intent dataChangedIntent = new Intent();
        dataChangedIntent.setAction(DataMonitorConstants.CC_START_SERVICE);
        // This is a broadcast, not startService, so it only works if a receiver for this action
        // starts the service.
        sendBroadcast(dataChangedIntent);
    }

    /**
     * Gets the Main Activity.
     */
    public static MainActivity getMain() {
        return main;
    }

    /**
     * Gets the Settings Activity.
     */
    public static SettingsActivity getSettings() {
        return settings;
    }

    /**
     * Gets the Chart Activity.
     */
    public static ChartActivity getChart() {
        return chart;
    }

    /**
     * Sets the Main Activity.
     */
    public static void setMain(MainActivity main) {
        CostControlApplication.main = main;
    }

    /**
     * Sets the Settings Activity.
     */
    public static void setSettings(SettingsActivity settings) {
        CostControlApplication.settings = settings;
    }

    /**
     * Sets the Chart Activity.
     */
    public static void setChart(ChartActivity chart) {
        CostControlApplication.chart = chart;
    }

    /**
     * Gets the DataTrafficService reference.
     * @return instance of the service.
     */
    public static DataTrafficService getDataTrafficService() {
        return dataTrafficService;
    }

    /**
     * Sets the DataTrafficService reference.
     * @param dataTrafficService instance of the service.
     */
    public static void setDataTrafficService(DataTrafficService dataTrafficService) {
        Log.d(TAG, "Set DataTrafficService");
        CostControlApplication.dataTrafficService = dataTrafficService;
    }

    /**
     * Sets the SettingsActivity class to use.
     * @param activityClass SettingsActivity.
     */
    public static void setRightSettingsActivityClass(Class<?> activityClass) {
        rightActivityClass = activityClass;
    }

    /**
     * Gets the SettingsActivity class to use.
     */
    public static Class<?> getSettingsActivityClass() {
        return rightActivityClass;
    }

    /**
     * Gets the current device chart/checkbox layouts.
     * @return current device.
     */
    public static int getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Returns isRightToLeftLangSet boolean.
     * @return isRightToLeftLangSet
     */
    public static boolean isRightToLeftLangSet() {
        return inverseLocales.contains(getCurrentLocale());
    }
}
