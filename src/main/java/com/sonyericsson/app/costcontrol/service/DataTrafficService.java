/*
 * Polls traffic counters through FilesystemDataModel on a 30-second timer, stores each poll's
 * growth in SQLDataModel, broadcasts the updated totals, and sends pre-alarm and limit broadcasts
 * for the received, sent and total alarms. onCreate builds the models, loads the stored totals,
 * checks the three alarms, takes the current counter readings as baselines and starts a timer
 * chain. Each timer's onFinish runs TrafficGatherer.run and then starts the next timer. The poll,
 * the alarm checks and the locale handling share the baselines, trafficDataVo, prealarmSent and
 * lastDisplayUpdate fields.
 */
package com.sonyericsson.app.costcontrol.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.FilesystemDataModel;
import com.sonyericsson.app.costcontrol.model.SQLDataModel;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DataTrafficService extends Service {

    public static final String TAG = "DataTrafficGatherer";

    /**
     * Used as both the countdown length and the tick interval, so each timer calls onFinish once,
     * 30 s after it starts.
     */
    public static final int REFRESH_IVAL = 1000*30; // 30 seconds

    /**
     * This field and lastSentData hold the counter readings from the previous poll, in the units
     * FilesystemDataModel reports; a poll stores the new reading minus this value.
     */
    private float lastReceivedData = 0;

    private float lastSentData = 0;

    /**
     * Set after each broadcast made by the poll; an idle poll broadcasts again when this time lies
     * outside the current period or after the current clock time.
     */
    private Calendar lastDisplayUpdate = Calendar.getInstance();

    private FilesystemDataModel fileSystemModel;

    /**
     * Holds the stored totals as setTrafficDataVO loads them, before the fromBtoMB conversion;
     * while it is null, verifyLimits does nothing.
     */
    public TrafficDataVO trafficDataVo;

    private SQLDataModel sqlDataModel;

    private CountDownTimer countdown = null;

    private TrafficGatherer runner = null;

    /**
     * Stays empty until the first configuration change, so that first change only records the
     * locale and sends nothing.
     */
    private CharSequence mLocale = "";

    /**
     * Holds one flag per alarm, indexed by the alarm ID constants, so those IDs must lie in 0..2;
     * a set flag stops the pre-alarm broadcast from repeating on later polls.
     */
    public boolean prealarmSent[] = { false, false, false };

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    private int k = 1;

    /**
     * On failure the error is printed and the previous totals are kept, so a later alarm check can
     * run on old figures.
     */
    public void setTrafficDataVO() {
        try {
            this.trafficDataVo = this.sqlDataModel.getCurrentData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks one alarm type against the converted totals and moves that alarm between states.
     * Every exception is swallowed, including one from a null alarm, so a failing alarm stops
     * neither the other checks nor the poll.
     */
    private void verifyLimits(byte alarmType) {
        try {
            if (this.trafficDataVo != null) {
                TrafficDataVO trafficVo = TrafficDataVO
                        .fromBtoMB(this.trafficDataVo);
                AlarmVO alarmVo = this.sqlDataModel.getAlarm(alarmType);
                // The fire test and the pre-alarm test both use alarmVo as loaded before any
                // status change. If usage jumps past the trigger in one poll, an unsent pre-alarm
                // goes out before the limit broadcast in the same pass.
                boolean fireAlarm = this.needToFireAlarm(trafficVo, alarmVo,
                        alarmType);
                this.checkPreAlarm(trafficVo, alarmVo, alarmType);
                Log.d(TAG, "Verifying if alarm limits were triggered...: "
                        + fireAlarm);
                if (fireAlarm) {
                    Log.d(TAG, "Sending intent of limit reached");
                    // status 3: limit reached
                    sqlDataModel.setAlarmStatus(alarmType, DataMonitorConstants.FIRED_ALARM_STATUS);
                    // The alarm is reloaded after the status write so the broadcast carries the
                    // fired status rather than the old active one.
                    AlarmVO reachedAlarmVo = this.sqlDataModel
                                                    .getAlarm(alarmType);
                    this.startTheMainActivity();
                    // The limit broadcast is sent 600 ms after the activity start request, and
                    // this blocks the caller, whether that is onCreate or the poll.
                    Thread.sleep(600);
                    sendAlarmReachedIntent(reachedAlarmVo, trafficVo,
                                                                    alarmType);
                } else if (alarmVo.status == DataMonitorConstants.FIRED_ALARM_STATUS) {
                    if (this.triggerValueForAlarmType(trafficVo,
                                    alarmType) < alarmVo.trigger) {
                        if (alarmVo.trigger > 0) {
                            sqlDataModel.setAlarmStatus(alarmType,
                                    DataMonitorConstants.ACTIVE_ALARM_STATUS);
                        } else {
                            sqlDataModel.setAlarmStatus(alarmType,
                                    DataMonitorConstants.INACTIVE_ALARM_STATUS);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Chooses the prealarmSent slot from the stored alarm's own type and uses the sent slot for
     * any other value. It then sends the pre-alarm broadcast once usage reaches 90% of a
     * non-negative trigger on an active alarm: with trigger 100, usage 90 sends it. The flag
     * blocks repeats until a poll finds the condition false and clears it, for example once the
     * alarm has fired and is no longer active.
     */
    private void checkPreAlarm(TrafficDataVO trafficVo, AlarmVO alarmVo,
            byte alarmType) throws Exception {
        int alarmID = DataMonitorConstants.SENT_ALARM_ID;
        switch (alarmVo.type) {
        case DataMonitorConstants.TOTAL_ALARM_ID:
            alarmID = DataMonitorConstants.TOTAL_ALARM_ID;
            break;
        case DataMonitorConstants.RECEIVED_ALARM_ID:
            alarmID = DataMonitorConstants.RECEIVED_ALARM_ID;
            break;
        }

        // pre-alarm once usage reaches 90% of the limit
        if (alarmVo.status == DataMonitorConstants.ACTIVE_ALARM_STATUS &&
         alarmVo.trigger >= 0
                && triggerValueForAlarmType(trafficVo, alarmType)
                        >= (alarmVo.trigger * 0.90f)) {
            if (!this.prealarmSent[alarmID]) {
                Intent alarmReachedIntent = new Intent();
                alarmReachedIntent.setAction(DataMonitorConstants.CC_PRE_ALARM);
                alarmReachedIntent.putExtra("ALARM_VO", alarmVo);
                sendBroadcast(alarmReachedIntent);
                this.prealarmSent[alarmID] = true;
            }
        } else {
            this.prealarmSent[alarmID] = false;
        }
    }

    /**
     * Returns true only for an active alarm with a non-negative trigger whose usage is at least
     * the trigger; with trigger 50, usage 50 fires because the test includes equality.
     */
    private boolean needToFireAlarm(TrafficDataVO trafficVo,
                                         AlarmVO alarmVo, byte alarmType)
                                         throws Exception {
        boolean fireAlarm = false;
        if ((alarmVo.status == DataMonitorConstants.ACTIVE_ALARM_STATUS) && (
                        alarmVo.trigger >= 0)) {
            if (this.triggerValueForAlarmType(trafficVo, alarmType)
                                            >= alarmVo.trigger) {
                fireAlarm = true;
            }
        }
        return fireAlarm;
    }

    /**
     * Maps an alarm type to the matching figure in trafficVo. An unknown type yields -1, which
     * never reaches a non-negative trigger, so it never fires.
     */
    public static float triggerValueForAlarmType(TrafficDataVO trafficVo,
            byte alarmType) {
        float triggerValue = -1;
        if (alarmType == DataMonitorConstants.RECEIVED_ALARM_ID) {
            triggerValue = trafficVo.receivedData;
        } else if (alarmType == DataMonitorConstants.SENT_ALARM_ID) {
            triggerValue = trafficVo.sentData;
        } else if (alarmType == DataMonitorConstants.TOTAL_ALARM_ID) {
            triggerValue = trafficVo.getTotalData();
        }
        return triggerValue;
    }

    /**
     * Opens the main screen only when neither the settings nor the chart screen is registered with
     * the application. FLAG_ACTIVITY_NEW_TASK is needed because an activity started from a Service
     * has no existing task to join.
     */
    private void startTheMainActivity() {
        if (CostControlApplication.getSettings() == null
                && CostControlApplication.getChart() == null) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void sendAlarmReachedIntent(AlarmVO reachedAlarmVo,
                                         TrafficDataVO trafficVo,
                                         byte alarmType) {
        Intent alarmReachedIntent = new Intent();
        alarmReachedIntent.setAction(DataMonitorConstants.CC_LIMIT_REACHED);
        alarmReachedIntent.putExtra("ALARM_VO", reachedAlarmVo);
        alarmReachedIntent.putExtra("TRAFFIC_VO", trafficVo);
        alarmReachedIntent.putExtra("ALARM_TYPE", alarmType);
        this.sendBroadcast(alarmReachedIntent);
    }

    @Override
    public void onCreate() {
        Log.d(DataTrafficService.TAG, "Creating service");
        super.onCreate();

        // The models must exist before the totals load and the alarm checks below, which both use
        // sqlDataModel.
        this.fileSystemModel = new FilesystemDataModel();
        this.sqlDataModel = SQLDataModel.getInstance(this);
        CostControlApplication.setDataTrafficService(this);

        // Initialize Last Data (Current data)
        this.setTrafficDataVO();
        this.verifyLimits(DataMonitorConstants.RECEIVED_ALARM_ID);
        this.verifyLimits(DataMonitorConstants.SENT_ALARM_ID);
        this.verifyLimits(DataMonitorConstants.TOTAL_ALARM_ID);
        // The baselines are read after the alarm checks, so traffic counted before the service
        // started is never stored as growth. If the read fails they stay 0, and the first poll
        // stores the full counter values.
        try {
            this.lastReceivedData = this.fileSystemModel
                    .getTrafficData().receivedData;
            this.lastSentData = this.fileSystemModel.
                    getTrafficData().sentData;
        } catch (IOException ex) {
            Log.e(DataTrafficService.TAG, ex.getMessage());
        }
        Log.d(DataTrafficService.TAG, "Starting service loop");

        startRunner();
    }

    @Override
    public void onDestroy() {
        stopRunner();
    }

    /**
     * Reuses the single TrafficGatherer and starts a fresh one-shot timer, storing it in countdown
     * so that cancel always reaches the latest timer.
     */
    private void startRunner() {
        Log.d(DataTrafficService.TAG, "Running startService");
        if (runner == null) {
            runner = new TrafficGatherer();
        }
        Log.d(DataTrafficService.TAG, "Creating CountDownTimer");
        countdown = new CountDownTimer(DataTrafficService.REFRESH_IVAL,
                DataTrafficService.REFRESH_IVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(DataTrafficService.TAG, "CountDownTimer tick");
            }

            @Override
            public void onFinish() {
                Log.d(DataTrafficService.TAG, "CountDownTimer finished");
                // The poll runs inside onFinish and the next timer starts only after it returns,
                // so polls are spaced 30 s plus the poll's own run time.
                runner.run();

                startRunner();
            }
        }.start();
    }

    /**
     * Cancelling first keeps a single timer chain; without it, the old and the new chains would
     * both poll.
     */
    public void restartRunner() {
        if (countdown != null) {
            countdown.cancel();
        }
        startRunner();
    }

    public void stopRunner() {
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // this self-started service does NOT support binding
        return null;
    }

    /**
     * Stores only the growth since the last poll. The caller guarantees at least one counter grew
     * and has set the baseline of a reset counter to 0, so no delta is negative.
     */
    private void updateDatabase(float fsReceivedData, float fsSentData) {
        Log.d(DataTrafficService.TAG, "Updating data");

        // With a baseline of 1000 and a reading of 1500 the received delta is 500; an unchanged
        // sent counter gives 0.
        float receivedDataDifference = fsReceivedData - this.lastReceivedData;
        float sentDataDifference = fsSentData - this.lastSentData;

        Log.d(DataTrafficService.TAG, "DELTA: RECV " +
                receivedDataDifference + " SENT " +
                sentDataDifference);

        // The constructor takes the sent figure before the received one.
        TrafficDataVO traffic =
                new TrafficDataVO(sentDataDifference,
                        receivedDataDifference);
        this.sqlDataModel.setDailyTrafficData(traffic);
    }

    /**
     * Broadcasts the converted stored totals and the recent history. If loading either one fails,
     * nothing is broadcast and only the error is logged.
     */
    private void sendIntent() {
        Log.d(DataTrafficService.TAG, "Sending intent");

        Intent dataChangedIntent = new Intent();
        dataChangedIntent.setAction(DataMonitorConstants.CC_DATA_CHANGED);

        try {
            TrafficDataVO total =
                    TrafficDataVO.fromBtoMB(this.sqlDataModel.getCurrentData());
            dataChangedIntent.putExtra("CURRENT_DATA", total);
            dataChangedIntent.putExtra("HISTORY_DATA",
                    this.sqlDataModel.getLastHoursHistory());
            Log.d(DataTrafficService.TAG, total.toString());
            this.sendBroadcast(dataChangedIntent);
        } catch (Exception ex) {
            Log.e(DataTrafficService.TAG, ex.getMessage());
        }
    }

    /**
     * Performs one poll. An exception raised before the baselines move leaves them unchanged, so
     * the same growth is measured again on the next poll.
     */
    class TrafficGatherer {
        public void run() {
            Log.d(DataTrafficService.TAG, "TrafficGatherer running");
            try {
                sqlDataModel.verifyDateConsistency();
                float fsReceivedData = fileSystemModel.
                        getTrafficData().receivedData;
                float fsSentData = fileSystemModel.
                        getTrafficData().sentData;
                Log.d(DataTrafficService.TAG, "Last Received: " +
                        lastReceivedData + " Last Sent: " +
                        lastSentData + " fsReceived: " +
                        " " + fsReceivedData + " fsSend: " +
                        fsSentData);

                // A counter that fell below its baseline was reset, so all of its value is new.
                if (fsReceivedData < lastReceivedData) {
                    // With a baseline of 5000 and a reading of 300, the baseline becomes 0 and the
                    // stored delta is 300.
                    lastReceivedData = 0;
                }
                if (fsSentData < lastSentData) {
                    lastSentData = 0;
                }
                // Equal readings on both counters mean there was no traffic, and the idle branch
                // runs.
                if (fsReceivedData > lastReceivedData ||
                        fsSentData > lastSentData) {
                    // there is new data
                    Log.d(DataTrafficService.TAG, "###DISPLAY### DATA CHANGED");

                    updateDatabase(fsReceivedData, fsSentData);
                    sendIntent();
                    lastDisplayUpdate = Calendar.getInstance();
                    // The baselines move only after the delta is written, so a failed write is
                    // retried from the old baseline.
                    lastReceivedData = fsReceivedData;
                    lastSentData = fsSentData;

                    // The totals are reloaded after the write so the alarm checks see this poll's
                    // traffic.
                    setTrafficDataVO();
                    verifyLimits(DataMonitorConstants.RECEIVED_ALARM_ID);
                    verifyLimits(DataMonitorConstants.SENT_ALARM_ID);
                    verifyLimits(DataMonitorConstants.TOTAL_ALARM_ID);
                } else {
                    // Element 0 is used as the period start and element 1 as the period end.
                    Calendar[] periodLimits =
                        sqlDataModel.getPeriodInterval();

                    // An idle poll still broadcasts when the clock has moved back past the last
                    // update or the last update lies outside the current period, so listeners get
                    // figures for a new period without waiting for traffic.
                    if (Calendar.getInstance().before(lastDisplayUpdate)
                            || lastDisplayUpdate.before(periodLimits[0])
                            || lastDisplayUpdate.after(periodLimits[1])) {
                        Log.d(DataTrafficService.TAG, "###DISPLAY### UPDATING");
                        sendIntent();
                        lastDisplayUpdate = Calendar.getInstance();
                    }
                }

            } catch (Exception ex) {
                Log.d(DataTrafficService.TAG, "Exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration nconfig) {
        // The check is skipped while mLocale is empty, which is the case on the first change after
        // creation. A real locale switch then notifies the widget and finishes the main activity
        // if one is registered.
        if (mLocale != null && mLocale.length() > 0) {
            if (!TextUtils.equals(nconfig.locale.toString(), mLocale)) {
                Log.d(DataTrafficService.TAG,
                        "#onConfigurationChanged "
                                + "Sending locale changed intent for widget");
                Intent localeChangedIntent = new Intent();
                localeChangedIntent.setAction(DataMonitorConstants.CC_LOCALE_CHANGED);
                sendBroadcast(localeChangedIntent);

                if (CostControlApplication.getMain() != null) {
                    CostControlApplication.getMain().finish();
                }
            }
        }
        mLocale = nconfig.locale.toString();

        super.onConfigurationChanged(nconfig);
    }

}
