/*
 * Shows sent, received and total data traffic in megabytes. Each counter has an optional alert
 * threshold, drawn as a progress bar, a label and a bell icon. onCreate builds the views, loads
 * the three alarms into alarmHash and paints the counters at once. onResume calls refreshScreen,
 * which reloads alarms, period type and current data on a worker thread and then messages the
 * handler; the handler repaints on the UI thread and schedules a delayed CC_ALARM_CHANGED
 * broadcast. Dialog creation and activity results are forwarded to a device behaviour object
 * chosen in onCreate, and the roaming/local mode is kept in shared preferences.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.behaviour.AbstractDeviceMainAdapter;
import com.sonyericsson.app.costcontrol.activity.behaviour.DeviceMainDefault;
import com.sonyericsson.app.costcontrol.activity.behaviour.DeviceMainRachael;
import com.sonyericsson.app.costcontrol.activity.behaviour.DialogsUtil;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;
import com.sonyericsson.app.costcontrol.util.NotificationHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * MainActivity the first activity shown by the application. Handles operations and tracking of a
 * single counter over a period of time, configurable data alerts and visual representations of the
 * counting. This activity represents the core process of the application.
 *
 */
public class MainActivity extends Activity {

    public static final int SPINNER_CALLBACK_DATE = 0;
    private static final String TAG = "MainActivity";
    /**
     * Snapshot last passed to receive(), either from onCreate or from triggerAlarm; it is stored
     * before the views are repainted from it.
     */
    public TrafficDataVO lastTrafficData;
    /**
     * Written by the worker thread in refreshScreen and read by the handler; it stays null until
     * the first refresh has fetched data, and the handler only runs after that fetch.
     */
    public TrafficDataVO currentDataInMB;
    /**
     * Cleared while receive() repaints the counters and set again afterwards, so getValues returns
     * null rather than text from a repaint in progress. The handler's repaint path does not touch
     * this flag.
     */
    public boolean dataUpdated;
    public Dialog infoDialog;
    public Dialog resetDataDialog;
    public Dialog disclaimerDialog;
    public Dialog settingsDialog;
    public Dialog roamingDialog;

    /** The sent alarm dialog. */
    public Dialog sentAlarmDialog;
    /** The total alarm dialog. */
    public Dialog totalAlarmDialog;
    /** The received alarm dialog. */
    public Dialog receivedAlarmDialog;

    public Dialog sentReachedDialog;
    public Dialog receivedReachedDialog;
    public Dialog totalReachedDialog;
    /**
     * Starts at DIALOG_NONE. onSaveInstanceState reads it to decide whether an alarm-settings
     * dialog must be removed before state is saved.
     */
    public int lastDialogId = DataMonitorConstants.DIALOG_NONE;

    /**
     * Keyed by alarm type id (sent, received, total), so it holds at most three entries.
     * retrieveAlarmData refills it with put, so each refresh overwrites entries instead of adding
     * more.
     */
    public Map<Byte, AlarmVO> alarmHash;

    TextView monthDayPicker;
    private SharedPreferences settingsPrefs;
    /**
     * Set by setPeriodCounterType on the worker thread and compared in updateCounterType.
     * refreshScreen sets it before it sends the handler message that leads to that comparison.
     */
    private String monthPeriodType;

    // Other TextView
    private TextView sentCounterTextView;
    private TextView receivedCounterTextView;
    private TextView totalCounterTextView;

    private TextView sentAlarmTextView;
    private TextView receivedAlarmTextView;
    private TextView totalAlarmTextView;

    private ProgressBar sentProgressBar;
    private ProgressBar receivedProgressBar;
    private ProgressBar totalProgressBar;
    // Other ImageView
    private ImageView sentBell;
    private ImageView receivedBell;
    private ImageView totalBell;

    /**
     * Null until onCreateOptionsMenu runs; setRoamingMode skips the menu title while it is null,
     * which is why onCreateOptionsMenu calls setRoamingMode again.
     */
    private Menu mainMenu=null;

    /**
     * Most recent sent, received or total alarm-settings dialog built by onCreateDialog; a copy
     * still showing is cancelled when another of the three is created, so only one stays open.
     */
    private Dialog lastAlarmDialog = null;

    /**
     * Set in onStop and cleared in onResume after the dialogs are removed. As a result, coming
     * back from the stopped state drops dialogs that were built before.
     */
    private boolean closeDialogs;

    /**
     * Chosen once in onCreate before any showDialog call, because onCreateDialog and
     * onActivityResult both forward to it.
     */
    AbstractDeviceMainAdapter deviceBehaviour = null;

    /**
     * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
     * refreshScreen sends message 1 (its value is ignored), and sendIntent posts delayed
     * broadcasts to the same handler.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The period label is painted first, then the counters, then the alarm bars, all from
            // the data the worker just fetched. The broadcast is scheduled last, after
            // updateAlarmStatus has written each alarm's status back to ContentProvider.
            updateCounterType();
            updateCountersStatus(currentDataInMB);
            updateAlarmStatus(currentDataInMB);
            Log.d(TAG, "before send CC_ALARM_CHANGED" + System.currentTimeMillis());
            sendIntent(DataMonitorConstants.CC_ALARM_CHANGED);

        }
    };

    /**
     * Repaints synchronously on the caller's thread, so it must be called on the UI thread. The
     * flag is lowered around the repaint so getValues cannot return partial text.
     */
    public void receive(TrafficDataVO target) {

        Log.d(TAG, "receive");
        dataUpdated = false;
        lastTrafficData = target;
        updateCountersStatus(target);
        updateAlarmStatus(target);
        dataUpdated = true;

    }

    /**
     * Updates the view components relative to data counting status updating the values of sent
     * received and total ones.
     *
     * @param target Traffic data value object containing needed info about data transfered,
     *            received and total.
     */
    public void updateCountersStatus(TrafficDataVO target) {

        // The English locale forces '.' as the decimal separator on every device. For example,
        // 12.345 becomes "12.3 MB", or "MB 12.3" when a right-to-left language is set.
        Locale locale = new Locale("en");
        // target must not be null; toString is called on it here before any view is touched.
        Log.d(TAG, target.toString());
        String formatStr;
        if (CostControlApplication.isRightToLeftLangSet()) {
            formatStr = "MB %.1f";
        } else {
            formatStr = "%.1f MB";
        }
        sentCounterTextView.setText(String.format(locale, formatStr, target.sentData));
        receivedCounterTextView.setText(String.format(locale, formatStr, target.receivedData));
        totalCounterTextView.setText(String.format(locale, formatStr, target.getTotalData()));

    }

    /**
     * Walks every alarm in alarmHash. An active or fired alarm gets its bar, label and bell
     * painted, and its status is recomputed from the data and written back to ContentProvider.
     * Because the status is re-derived on each call, a fired alarm becomes active again once the
     * data is below its trigger. Any other status resets that group through disableAlarm.
     */
    public void updateAlarmStatus(TrafficDataVO target) {

        Iterator<Byte> it = alarmHash.keySet().iterator();
        while (it.hasNext()) {
            Byte current = it.next();
            AlarmVO alarm = alarmHash.get(current);
            // status 4: alarm on, status 3: alarm triggered
            if (alarm.status == DataMonitorConstants.ACTIVE_ALARM_STATUS
                    || alarm.status == DataMonitorConstants.FIRED_ALARM_STATUS) {
                // The branch is picked by the alarm's own type field, while disableAlarm below
                // uses the map key.
                switch (alarm.type) {

                    case DataMonitorConstants.SENT_ALARM_ID:
                        // The progress is zeroed and the bar disabled then re-enabled before the
                        // new maximum is set. This re-enables a bar that disableAlarm turned off.
                        sentProgressBar.setProgress(0);
                        sentProgressBar.setEnabled(false);
                        sentProgressBar.setEnabled(true);
                        // Bars count tenths of a megabyte. A trigger of 50.0 gives max 500; 12.34
                        // MB sent gives progress 123.
                        sentProgressBar.setMax((int) (alarm.trigger * 10));
                        Log.d(TAG, "sent PB max: " + sentProgressBar.getMax());
                        // After formatting, the text from the first "{" to the first "}" is
                        // replaced with the trigger value, so the resource must contain a brace
                        // placeholder. Without one, indexOf returns -1 and substring throws. For
                        // example, "Alert {x} MB" with trigger 50.0 becomes "Alert 50.0 MB".
                        String mValue = getResources().getString(
                                R.string.datamon_alert_set_to,
                                String.valueOf(alarm.trigger));
                        mValue = mValue.substring(0, mValue.indexOf("{"))
                                + String.valueOf(alarm.trigger)
                                + mValue.substring(mValue.indexOf("}") + 1, mValue.length());
                        sentAlarmTextView.setText(mValue.subSequence(0, mValue.length()));

                        // At or above the trigger, the bar is pinned to its maximum so progress
                        // never exceeds max, and the status becomes FIRED. Below it, the bar shows
                        // the actual amount and the status is ACTIVE.
                        if (target.sentData >= alarm.trigger) {
                            sentBell.setImageResource(R.drawable.bell_triggered);
                            sentProgressBar.setProgress((int) (alarm.trigger * 10));
                            ContentProvider.setAlarmStatus(alarm.type,
                                    DataMonitorConstants.FIRED_ALARM_STATUS);
                            Log.d(TAG, "sent PB value: " + sentProgressBar.getProgress());
                        } else {
                            sentBell.setImageResource(R.drawable.bell_on);
                            sentProgressBar.setProgress((int) (target.sentData * 10));
                            ContentProvider.setAlarmStatus(alarm.type,
                                    DataMonitorConstants.ACTIVE_ALARM_STATUS);
                            Log.d(TAG, "sent PB value: " + sentProgressBar.getProgress());
                        }
                        break;
                    // Same steps as the sent group, measured against receivedData.
                    case DataMonitorConstants.RECEIVED_ALARM_ID:
                        receivedProgressBar.setProgress(0);
                        receivedProgressBar.setEnabled(false);
                        receivedProgressBar.setEnabled(true);
                        receivedProgressBar.setMax((int) (alarm.trigger * 10));
                        String rValue = getResources().getString(
                                R.string.datamon_alert_set_to,
                                String.valueOf(alarm.trigger));
                        rValue = rValue.substring(0, rValue.indexOf("{"))
                                + String.valueOf(alarm.trigger)
                                + rValue.substring(rValue.indexOf("}") + 1, rValue.length());
                        receivedAlarmTextView.setText(rValue.subSequence(0, rValue.length()));

                        if (target.receivedData >= alarm.trigger) {
                            receivedBell.setImageResource(R.drawable.bell_triggered);
                            receivedProgressBar.setProgress((int) (alarm.trigger * 10));
                            ContentProvider.setAlarmStatus(alarm.type,
                                    DataMonitorConstants.FIRED_ALARM_STATUS);
                        } else {
                            receivedBell.setImageResource(R.drawable.bell_on);
                            receivedProgressBar.setProgress((int) (target.receivedData * 10));
                            ContentProvider.setAlarmStatus(alarm.type,
                                    DataMonitorConstants.ACTIVE_ALARM_STATUS);
                        }
                        break;
                    // Same steps as the sent group, measured against the combined total from
                    // getTotalData.
                    case DataMonitorConstants.TOTAL_ALARM_ID:
                        // Re-attaches the same three listeners initView already set.
                        sentBell.setOnClickListener(bellListenerSentAlarm);
                        receivedBell.setOnClickListener(bellListenerReceivedAlarm);
                        totalBell.setOnClickListener(bellListenerTotalAlarm);

                        totalProgressBar.setProgress(0);
                        totalProgressBar.setEnabled(false);
                        totalProgressBar.setEnabled(true);
                        totalProgressBar.setMax((int) (alarm.trigger * 10));
                        String aValue = getResources().getString(
                                R.string.datamon_alert_set_to,
                                String.valueOf(alarm.trigger));
                        aValue = aValue.substring(0, aValue.indexOf("{"))
                                + String.valueOf(alarm.trigger)
                                + aValue.substring(aValue.indexOf("}") + 1, aValue.length());
                        totalAlarmTextView.setText(aValue.subSequence(0, aValue.length()));

                        if (target.getTotalData() >= alarm.trigger) {
                            totalBell.setImageResource(R.drawable.bell_triggered);
                            totalProgressBar.setProgress((int) (alarm.trigger * 10));
                            ContentProvider.setAlarmStatus(alarm.type,
                                    DataMonitorConstants.FIRED_ALARM_STATUS);
                        } else {
                            totalBell.setImageResource(R.drawable.bell_on);
                            totalProgressBar.setProgress((int) (target.getTotalData() * 10));
                            ContentProvider.setAlarmStatus(alarm.type,
                                    DataMonitorConstants.ACTIVE_ALARM_STATUS);
                        }
                        break;
                }
            } else {
                // Passes the map key, not alarm.type, to pick which view group to reset.
                disableAlarm(current);
            }
        }
    }

    /**
     * Resets the views of the given alarm group to the disabled state.
     * 
     * @param currentAlarm
     */
    private void disableAlarm(Byte currentAlarm) {

        // A key that matches none of the three ids leaves all three views null, and the method
        // returns without changing anything. A null key would fail when the Byte is unboxed for
        // the switch.
        ProgressBar pb = null;
        ImageView bell = null;
        TextView alarmStatus = null;

        switch (currentAlarm) {
            case DataMonitorConstants.SENT_ALARM_ID:
                pb = sentProgressBar;
                bell = sentBell;
                alarmStatus = sentAlarmTextView;
                break;
            case DataMonitorConstants.RECEIVED_ALARM_ID:
                pb = receivedProgressBar;
                bell = receivedBell;
                alarmStatus = receivedAlarmTextView;
                break;
            case DataMonitorConstants.TOTAL_ALARM_ID:
                pb = totalProgressBar;
                bell = totalBell;
                alarmStatus = totalAlarmTextView;
                break;

        }

        if (pb == null || bell == null || alarmStatus == null) {
            return;
        } else {
            // Zero progress and a disabled bar mark the group as off, and updateAlarmStatus
            // re-enables the bar once the alarm is active again. The old maximum is kept.
            pb.setProgress(0);
            pb.setEnabled(false);
            bell.setImageResource(R.drawable.bell_off);
            alarmStatus.setText(R.string.datamon_no_alert_set);
        }

    }

    /**
     * Makes the device vibrate (if needed). Called when a value associated to an alarm is
     * triggered.
     */
    private void vibrate() {

        Log.d(TAG, "vibrate()");
        // Vibrates only when the ringer setting asks for vibration, with a fixed 1000 ms pulse;
        // otherwise it does nothing.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
            Log.d(TAG, "Brrr... (vibrating)");
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            int milliseconds = 1000;
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see each refresh's replacements.
     */
    public Map<Byte, AlarmVO> getAlarms() {

        return alarmHash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate() " + this.hashCode());
        // Network state is updated and this instance handed to CostControlApplication before
        // super.onCreate and before any view exists.
        CostControlApplication.updateStateNetwork(getApplicationContext());
        CostControlApplication.setMain(this);

        // to know if the dialogs need to be closed on resume
        closeDialogs = false;

        super.onCreate(savedInstanceState);

        // Any device id other than DEFAULT_DEVICE gets the DeviceMainRachael behaviour.
        if (CostControlApplication.getCurrentDevice() == DataMonitorConstants.DEFAULT_DEVICE) {
            deviceBehaviour = new DeviceMainDefault(this);
        } else {
            deviceBehaviour = new DeviceMainRachael(this);
        }

        // ContentProvider receives this activity as its context before any of its calls below.
        ContentProvider.setContext(this);
        settingsPrefs = CostControlApplication.getSettingsPrefs(this);

        // The layout must be set before initView, because findViewById returns null without it.
        setContentView(R.layout.main);
        initView();

        // The map must exist before receive(), since updateAlarmStatus iterates it. An empty map
        // simply paints no alarm state.
        alarmHash = new HashMap<Byte, AlarmVO>();
        retrieveAlarmData();

        // First paint happens synchronously here; onResume's refreshScreen repaints again
        // asynchronously.
        receive(ContentProvider.getCurrentDataInMB());

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                // Only the key's presence matters. Sent, received and total are checked in that
                // order, and at most one alarm dialog is opened.
                if (extras.getString(DataMonitorConstants.WIDGET_SENT_ALARM_APP) != null) {
                    Log.d(TAG, "###### Sent Alarm dialog created by OnCreate");
                    if (!this.isFinishing()) {
                        showDialog(DataMonitorConstants.DIALOG_SENT_ALARM);
                    }
                } else if (extras.getString(DataMonitorConstants.WIDGET_RECEIVED_ALARM_APP)
                        != null) {
                    Log.d(TAG, "###### Received Alarm dialog created by OnCreate");
                    if (!this.isFinishing()) {
                        showDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM);
                    }
                } else if (extras.getString(DataMonitorConstants.WIDGET_TOTAL_ALARM_APP) != null) {
                    Log.d(TAG, "###### Total Alarm dialog created by OnCreate");
                    if (!this.isFinishing()) {
                        showDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM);
                    }
                }

                // Checked independently of the alarm keys; it removes the self-update
                // notification.
                if (extras.getString(DataMonitorConstants.UPDATE_AVAILABILITY) != null) {
                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(NotificationHelper.SELF_UPDATE_NOTIFICATION);
                }
                // Clear extra bundle (getExtras gives a copy, so the intent's own is replaced)
                intent.replaceExtras((Bundle) null);
            }

        }
        // Replaces the preferences obtained above with the private DATA_MONITOR_PREFS file. From
        // here on, swapMode writes roaming mode to the same file isRoamingMode reads.
        settingsPrefs = getSharedPreferences(DataMonitorConstants.DATA_MONITOR_PREFS, MODE_PRIVATE);

        // The flag defaults to false, so the disclaimer shows on every launch until it has been
        // accepted.
        boolean isAccept = settingsPrefs.getBoolean(
                DataMonitorConstants.DATA_MONITOR_IS_DISCLAIMER_ACCEPT, false);

        if (!isAccept && !this.isFinishing()) {

            showDialog(DataMonitorConstants.DIALOG_DISCLAIMER);
        }

        // Opening this screen closes the settings and chart activities if they are still open.
        if (CostControlApplication.getSettings() != null) {

            CostControlApplication.getSettings().finish();
        }

        if (CostControlApplication.getChart() != null) {

            CostControlApplication.getChart().finish();
        }

    }

    /**
     * Initializes all view objects and behavior.
     */
    private void initView() {

        sentCounterTextView = (TextView) findViewById(R.id.SentCounterTextView);
        receivedCounterTextView = (TextView) findViewById(R.id.ReceivedCounterTextView);
        totalCounterTextView = (TextView) findViewById(R.id.TotalCounterTextView);
        sentAlarmTextView = (TextView) findViewById(R.id.SentAlarmStatus);
        receivedAlarmTextView = (TextView) findViewById(R.id.ReceivedAlarmStatus);
        totalAlarmTextView = (TextView) findViewById(R.id.TotalAlarmStatus);
        sentProgressBar = (ProgressBar) findViewById(R.id.SentProgressBar);
        receivedProgressBar = (ProgressBar) findViewById(R.id.ReceivedProgressBar);
        totalProgressBar = (ProgressBar) findViewById(R.id.TotalProgressBar);
        sentBell = (ImageView) findViewById(R.id.SentBell);
        receivedBell = (ImageView) findViewById(R.id.ReceivedBell);
        totalBell = (ImageView) findViewById(R.id.TotalBell);

        sentBell.setOnClickListener(bellListenerSentAlarm);
        receivedBell.setOnClickListener(bellListenerReceivedAlarm);
        totalBell.setOnClickListener(bellListenerTotalAlarm);

        Button settingsBtn = (Button) findViewById(R.id.Settings);
        settingsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                Log.d(TAG, "Settings button clicked.");
            }

        });

        setRoamingMode(isRoamingMode());

    }

    /**
     * Gets the properties specified for the current counter within the settings set by the user and
     * calls method for checking the consistency of the date set.
     */
    private void setPeriodCounterType() {

        // Runs on refreshScreen's worker thread. Date consistency is checked before the recurring
        // flag picks between month-day and since-date counting.
        Log.d(TAG, "setPeriodCounterType()");
        ContentProvider.verifyDateConsistency();
        if (ContentProvider.isRecurring()) {
            monthPeriodType = DataMonitorConstants.DATA_MONITOR_MONTH_DAY_PERIOD_COUNTER_TYPE;
        } else {
            monthPeriodType = DataMonitorConstants.DATA_MONITOR_SINCE_DATE_PERIOD_COUNTER_TYPE;
        }

    }

    @Override
    public void onPause() {

        Log.d(TAG, "onPause()" + this.hashCode());

        /* Close the other activities */
        if (CostControlApplication.getPicker() != null) {

            CostControlApplication.getPicker().finish();

        }

        super.onPause();

    }

    @Override
    public void onResume() {

        Log.d(TAG, "onResume() " + this.hashCode());
        // refreshScreen only starts the worker thread, so the repaint arrives later through the
        // handler. Meanwhile the dialog removal below runs right away.
        DialogsUtil.updateDialogBlur();
        refreshScreen();

        // True only after onStop, so dialogs survive a plain pause/resume but are removed after
        // the screen was stopped.
        if (closeDialogs) {
            removeDialog(DataMonitorConstants.DIALOG_INFO);
            removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM);
            removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
            removeDialog(DataMonitorConstants.DIALOG_RESET_DATA);
            removeDialog(DataMonitorConstants.DIALOG_ROAMING);
            removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM);
            removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
            removeDialog(DataMonitorConstants.DIALOG_SETTINGS);
            removeDialog(DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER);
            removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM);
            removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
            closeDialogs = false;
        }

        super.onResume();
    }

    @Override
    protected void onStop() {

        Log.d(TAG, "onStop() " + this.hashCode());

        super.onStop();

        /* Close the other activities */
        if (CostControlApplication.getPicker() != null) {
            CostControlApplication.getPicker().finish();
        }

        // Only the info dialog is removed at once; the others wait for the closeDialogs pass in
        // onResume.
        removeDialog(DataMonitorConstants.DIALOG_INFO);
        closeDialogs = true;
    }

    @Override
    protected void onRestart() {

        Log.d(TAG, "onRestart() " + this.hashCode());
        super.onRestart();

    }

    @Override
    public void finish() {

        Log.d(TAG, "finish()");

        // The disclaimer dialog is removed after super.finish so it does not stay attached to a
        // finishing activity.
        super.finish();
        removeDialog(DataMonitorConstants.DIALOG_DISCLAIMER);

    }

    @Override
    protected void onDestroy() {

        Log.d(TAG, "onDestroy() " + this.hashCode());
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {

        try {
            // Only the three alarm-settings dialogs are removed, so they are not saved and
            // restored with the activity state. The finally block makes sure super still runs if
            // the removal throws.
            if ((lastDialogId == DataMonitorConstants.DIALOG_RECEIVED_ALARM)
                    || (lastDialogId == DataMonitorConstants.DIALOG_SENT_ALARM)
                    || (lastDialogId == DataMonitorConstants.DIALOG_TOTAL_ALARM)) {

                Log.d(TAG, "Trying to close dialog " + lastDialogId);
                removeDialog(lastDialogId);
            }

        } finally {
            Log.d(TAG, "onSaveInstanceState() " + this.hashCode());
            super.onSaveInstanceState(out);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        Log.d(TAG, "onRestoreInstanceState() " + this.hashCode());
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // The menu is kept so setRoamingMode can label the roaming item. Calling setRoamingMode
        // here fixes the title the first time the menu exists.
        inflater.inflate(R.menu.main_menu, menu);
        mainMenu=menu;
        setRoamingMode(isRoamingMode());
        return true;

    }

    /**
     * Returns true for every item, including ids it does not handle. Nothing is opened while the
     * activity is finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /* Handle the selected menu item */
        Log.d(TAG, "Info button clicked, showing dialog");

        if (!this.isFinishing()) {
            if (item.getItemId() == R.id.info_button) {
                showDialog(DataMonitorConstants.DIALOG_INFO);
            } else if (item.getItemId() == R.id.reset_button) {
                showDialog(DataMonitorConstants.DIALOG_RESET_DATA);
            } else if (item.getItemId() == R.id.graffic_button) {

                startActivity(new Intent(getApplicationContext(), ChartActivity.class));

            } else if (item.getItemId() == R.id.roaming_button) {
                showDialog(DataMonitorConstants.DIALOG_ROAMING);
            }
        }

        return true;
    }

    /**
     * Each alarm is read separately. An exception is logged and the rest skipped, so entries put
     * before the failure stay refreshed while later ones keep their old values.
     */
    public void retrieveAlarmData() {

        try {
            alarmHash.put(DataMonitorConstants.SENT_ALARM_ID, ContentProvider
                    .getAlarm(DataMonitorConstants.SENT_ALARM_ID));

            alarmHash.put(DataMonitorConstants.RECEIVED_ALARM_ID, ContentProvider
                    .getAlarm(DataMonitorConstants.RECEIVED_ALARM_ID));
            alarmHash.put(DataMonitorConstants.TOTAL_ALARM_ID, ContentProvider
                    .getAlarm(DataMonitorConstants.TOTAL_ALARM_ID));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * The device behaviour builds the dialog. For the three alarm-settings ids, a still-showing
     * previous alarm dialog is cancelled first, and the new one is kept for the next check.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = deviceBehaviour.onCreateDialog(id);

        Log.d(TAG, "Dialog: " + id);
        /* Hold reference for disposing them on front page load */
        if ((id == DataMonitorConstants.DIALOG_SENT_ALARM)
                || (id == DataMonitorConstants.DIALOG_RECEIVED_ALARM)
                || (id == DataMonitorConstants.DIALOG_TOTAL_ALARM)) {
            Log.d(TAG, "Checking if already has a dialog " + id);
            if (lastAlarmDialog != null && lastAlarmDialog.isShowing()) {
                Log.d(TAG, "Removing the already existing dialog for alarm settings." + id);
                lastAlarmDialog.cancel();
            }
            lastAlarmDialog = dialog;
        }

        return dialog;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult()");
        // Forwarded unchanged, so request codes are defined by the device behaviour classes.
        deviceBehaviour.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the current counters' value reformatted to String objects.
     *
     * @return Values of the counters and labels: sent, received, total.
     */
    public CharSequence[] getValues() {

        // Returns the three formatted counter texts, or null while receive() is repainting.
        if (dataUpdated) {
            CharSequence[] retval = new CharSequence[] {
                    sentCounterTextView.getText(),
                    receivedCounterTextView.getText(),
                    totalCounterTextView.getText()

            };
            if (dataUpdated) {
                return retval;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Repaints with the new data first, so the "reached" dialog appears over current values. An
     * unknown type shows no dialog but still vibrates, unless the activity is finishing.
     */
    public void triggerAlarm(byte type, TrafficDataVO target) {

        Log.d(TAG, "triggerAlarm");
        receive(target);
        if (!this.isFinishing()) {
            if (type == DataMonitorConstants.SENT_ALARM_ID) {
                showDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
            } else if (type == DataMonitorConstants.RECEIVED_ALARM_ID) {
                showDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
            } else if (type == DataMonitorConstants.TOTAL_ALARM_ID) {
                showDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
            }
            vibrate();
        }
    }

 

    /**
     * Sends the intent.
     * 
     * @param action the action
     */
    public void sendIntent(final String action) {

        // The broadcast is delayed 5000 ms on the UI handler. Each call schedules its own
        // broadcast, so two refreshes in quick succession send two.
        Runnable task = new Runnable() {

            @Override
            public void run() {

                Log.d(TAG, "Sending intent");
                Intent intent = new Intent();
                intent.setAction(action);
                sendBroadcast(intent);

            }
        };

        handler.postDelayed(task, 5000L);

        Log.d("before send the intent", String.valueOf(System.currentTimeMillis()));

    }

    /**
     * Sends the ALARM_CHANGED intent.
     */
    public void sendAlarmChangedIntent() {

        // Same broadcast as sendIntent but sent immediately, with no delay.
        Log.d(TAG, "#sendAlarmChangedIntent Sending intent");
        Intent intent = new Intent();
        intent.setAction(DataMonitorConstants.CC_ALARM_CHANGED);
        sendBroadcast(intent);

    }

    /**
     * Each call starts a new thread, and the order inside it matters: alarms, then period type,
     * then current data. Only after all three are set does the handler message go out to repaint
     * from them.
     */
    public void refreshScreen() {

        Log.d(TAG, "refreshScreen()" + System.currentTimeMillis());

        new Thread(new Runnable() {

            @Override
            public void run() {

                retrieveAlarmData();
                setPeriodCounterType();
                currentDataInMB = ContentProvider.getCurrentDataInMB();
                handler.sendEmptyMessage(1);

            }
        }).start();

    }

    /**
     * Runs on the UI thread from the handler, after monthPeriodType has been set. Month-day mode
     * shows the label followed by the day, for example day 15 gives "label 15". Otherwise the
     * start date is shown in the user's medium date format.
     */
    public void updateCounterType() {

        TextView startDayTxt = (TextView) findViewById(R.id.SetStartDayTextView);
        String monthDayValue;
        if (monthPeriodType.equals(
                DataMonitorConstants.DATA_MONITOR_MONTH_DAY_PERIOD_COUNTER_TYPE)) {
            monthDayValue = String.valueOf(ContentProvider.getPeriodStartDay());
            startDayTxt.setText(getString(R.string.datamon_day_of_month)
                    + " " + monthDayValue);
        } else {
            // The start value is turned into milliseconds and then a java.util.Date, because
            // java.text.DateFormat formats Date objects.
            java.util.Date date = new java.util.Date(ContentProvider.getPeriodStartDate().getTimeInMillis());
            java.text.DateFormat dateFormat = DateFormat
                    .getMediumDateFormat(MainActivity.this);
            monthDayValue = dateFormat.format(date);
            startDayTxt.setText(monthDayValue);
        }
    }

    /**
     * Not used method.
     * Checks if the Data Monitor application is customized by retrieving the right information from
     * the database and doing the appropriate settings. If the settings doesn't exist, the
     * application is set as default.
     */
    private void customizeApp() {

        // Queries a customization provider. With no cursor, month-day counting is chosen.
        // Otherwise the third column of the first two rows gives the period type and the roaming
        // flag. These are stored only when no period type has been saved yet. Any exception falls
        // back to month-day counting.
        try {

            Log.d(TAG, "create customUri");
            Uri customUri = Uri.parse(
                    "content://com.sonyericsson.provider.customization/settings/com.sonyericsson.android.datamonitor");
            Log.d(TAG, "create cursor");
            Cursor myCursor = getContentResolver().query(customUri, null, null, null, null);
            Log.d(TAG, "cursor retrieved");

            if (myCursor == null) {

                monthPeriodType = DataMonitorConstants.DATA_MONITOR_MONTH_DAY_PERIOD_COUNTER_TYPE;

            } else {

                // At least two rows are expected; column 1 holds a setting name and column 2 its
                // value.
                myCursor.moveToFirst();

                String[] colNames = myCursor.getColumnNames();
                if (colNames != null) {
                    for (int i = 0; i < colNames.length; i++) {
                        Log.d(TAG, "Column " + i + " name: " + colNames[i]);
                    }
                } else {
                    Log.d(TAG, "Column names is null.");
                }

                String nameDataType = myCursor.getString(1);
                String value = myCursor.getString(2);

                Log.d(TAG, "Name: " + nameDataType);
                Log.d(TAG, "Value: !" + value + "!");

                myCursor.moveToNext();

                nameDataType = myCursor.getString(1);
                String roaming = myCursor.getString(2);
                myCursor.close();

                Log.d(TAG, "counterDataTypeName: " + nameDataType);
                Log.d(TAG, "counterDataTypeRoaming: !" + roaming + "!");

                // Lowercased and trimmed so the value can match the period type constants.
                monthPeriodType = value.toLowerCase().trim();
                Log.d(TAG, "month period type is on custom app: " + monthPeriodType);

                String perCounterType = settingsPrefs.getString(
                        DataMonitorConstants.DATA_MONITOR_PERIOD_COUNTER_TYPE,
                        DataMonitorConstants.DATA_MONITOR_NO_PREFS_SET);
                Log.d(TAG, "perCounterType on setPeriodCounterType: " + perCounterType);

                SharedPreferences.Editor prefsEditor = settingsPrefs.edit();

                // The stored settings change only on first run, when the key still holds its
                // no-preference marker, so a later user choice is not overwritten.
                if (perCounterType.equals(DataMonitorConstants.DATA_MONITOR_NO_PREFS_SET)) {

                    prefsEditor.putString(DataMonitorConstants.DATA_MONITOR_PERIOD_COUNTER_TYPE,
                            monthPeriodType);
                    prefsEditor.putBoolean(DataMonitorConstants.DATA_MONITOR_IS_ROAMING_MODE,
                            Boolean.parseBoolean(roaming));

                    prefsEditor.commit();

                    if (monthPeriodType.equals(
                            DataMonitorConstants.DATA_MONITOR_MONTH_DAY_PERIOD_COUNTER_TYPE)) {

                        // Stores the current start day or date again, under the period type just
                        // chosen.
                        ContentProvider.setPeriodStartDay(ContentProvider.getPeriodStartDay());
                    } else {
                        ContentProvider.setPeriodStartDate(ContentProvider.getPeriodStartDate());
                    }
                }
            }
        } catch(Exception e){

            Log.d(TAG,Log.getStackTraceString(e));
            monthPeriodType = DataMonitorConstants.DATA_MONITOR_MONTH_DAY_PERIOD_COUNTER_TYPE;
        }

    }

    /**
     * Reads the private preferences file each time; false when roaming mode was never stored.
     */
    public boolean isRoamingMode(){
        SharedPreferences swapPref = getSharedPreferences(DataMonitorConstants.DATA_MONITOR_PREFS,
                MODE_PRIVATE);
        return swapPref.getBoolean(DataMonitorConstants.DATA_MONITOR_IS_ROAMING_MODE, false);
    }

    /**
     * The view is switched first, then the preference is written. If either step throws, the view
     * is switched back to the previous mode.
     */
    public void swapMode() {
        boolean roaming=!isRoamingMode();
        try{
            setRoamingMode(roaming);
            SharedPreferences.Editor prefsEditor = settingsPrefs.edit();
            prefsEditor.putBoolean(DataMonitorConstants.DATA_MONITOR_IS_ROAMING_MODE, roaming);
            prefsEditor.commit();
        }catch(Exception e){

            setRoamingMode(!roaming);

        }
    }

    /**
     * The subtitle names the active mode, while the menu item offers the other one. Each part is
     * skipped when its view or the menu does not exist yet.
     */
    private void setRoamingMode(boolean rMode){
        TextView mode = (TextView) findViewById(R.id.SubTitleApplication);
        MenuItem roamingBtn = null;
        if(mainMenu!=null){
            roamingBtn = mainMenu.findItem(R.id.roaming_button);
        }

        if (rMode) {
            if(mode != null){
                mode.setText(R.string.datamon_roaming_counter_type);
            }
            if(roamingBtn!=null){
                roamingBtn.setTitle(R.string.datamon_local_menu);
            }
        } else {
            if(mode != null){
                mode.setText(R.string.datamon_local_counter_type);
            }
            if(roamingBtn!=null){
                roamingBtn.setTitle(R.string.datamon_roaming_menu);
            }
        }
    }

    /** Listener for the bell image in the total alarm group. */
    private final View.OnClickListener bellListenerTotalAlarm = new View.OnClickListener() {

        // These listeners are field initializers, so they exist before onCreate's initView
        // attaches them. Clicking opens the total alarm settings unless the activity is finishing.
        @Override
        public void onClick(View v) {

            Log.d(TAG, "DIALOG_TOTAL_ALARM clicked");

            if (!MainActivity.this.isFinishing()) {
                showDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM);
            }
        }
    };
    /** Listener for the bell image in the sent alarm group. */
    private final View.OnClickListener bellListenerSentAlarm = new View.OnClickListener() {

        // Opens the sent alarm settings. onCreateDialog cancels any other alarm-settings dialog
        // still showing.
        @Override
        public void onClick(View v) {

            Log.d(TAG, "DIALOG_SENT_ALARM clicked");

            if (!MainActivity.this.isFinishing()) {
                showDialog(DataMonitorConstants.DIALOG_SENT_ALARM);
            }
        }
    };
    /** Listener for the bell image in the received alarm group. */
    private final View.OnClickListener bellListenerReceivedAlarm = new View.OnClickListener() {

        // Opens the received alarm settings, under the same finishing check and single-dialog rule
        // as the other two bells.
        @Override
        public void onClick(View v) {

            Log.d(TAG, "DIALOG_RECEIVED_ALARM clicked");

            if (!MainActivity.this.isFinishing()) {
                showDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM);
            }
        }
    };

}
