/*
 * Dispatches broadcasts by action string: traffic updates go to the main screen after a delay, and
 * widget alarm requests restart the main screen with a marker extra. A master reset clears the
 * stored period settings, and a start request or boot completion starts the traffic service. The
 * traffic path needs the application to hold a main activity when the delayed task runs; otherwise
 * the update is only logged, though the history list is stored either way. Actions that match none
 * of the branches do nothing.
 */
package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.service.DataTrafficService;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.ArrayList;

/**
 * BroadcastReceiver to handle delivery of data traffic information.
 */
public class DataReceiver extends BroadcastReceiver {
    /**
     * Set a tag for this class
     */
    private static final String TAG = "DataReceiver";
    /**
     * Bound to the main looper, so delayed tasks run on the UI thread where the activity may be
     * touched; being static, one handler serves every receiver instance.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();

        Log.d(TAG, "action is: " + action);

        if (action.equals(DataMonitorConstants.CC_DATA_CHANGED)) {

            Runnable t = new Runnable() {

                public void run() {
                    // The main screen in front when the delay ends, not the one at the broadcast.
                    final MainActivity main = CostControlApplication.getMain();

                    TrafficDataVO vo = (TrafficDataVO)intent
                            .getSerializableExtra("CURRENT_DATA");

                    @SuppressWarnings("unchecked")
                    ArrayList<TrafficDataVO> trafficVOs = (ArrayList<TrafficDataVO>)intent
                            .getSerializableExtra("HISTORY_DATA");

                    // Stored before the null checks, so the history list is saved even when no
                    // main screen is held or the current value is missing.
                    CostControlApplication.setAmountData(trafficVOs);
                    // update activity
                    if (main != null && vo != null) {
                            Log.i(TAG, vo.toString());
                            main.receive(vo);
                    } else {
                        // DefaultActivity is not registered yet
                        Log.d(TAG, "DefaultActivity is not registered yet");
                    }
                }
            };
            // The task runs five seconds after onReceive has returned; it captured the intent, so
            // the extras are read only when the delay ends.
            handler.postDelayed(t, 5000);

        } else if (action.equals(DataMonitorConstants.WIDGET_SENT_ALARM_APP)) {
            // close the running main activity
            if (CostControlApplication.getMain() != null) {
                CostControlApplication.getMain().finish();
            }
            // restart the main activity with the widget request
            Bundle bundle = new Bundle();
            // Key and value are both the action string; the extra only marks which widget request
            // caused the restart.
            bundle.putString(DataMonitorConstants.WIDGET_SENT_ALARM_APP,
                    DataMonitorConstants.WIDGET_SENT_ALARM_APP);
            Intent in = new Intent(context, MainActivity.class);
            in.setAction(Intent.ACTION_MAIN);
            // Required because the receiver's context is not an activity, so the new screen must
            // start in its own task.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtras(bundle);
            context.startActivity(in);

        } else if (action.equals(DataMonitorConstants.WIDGET_RECEIVED_ALARM_APP)) {
            // close the running main activity
            if (CostControlApplication.getMain() != null) {
                CostControlApplication.getMain().finish();
            }
            // restart the main activity with the widget request
            Bundle bundle = new Bundle();
            bundle.putString(DataMonitorConstants.WIDGET_RECEIVED_ALARM_APP,
                    DataMonitorConstants.WIDGET_RECEIVED_ALARM_APP);
            Intent in = new Intent(context, MainActivity.class);
            in.setAction(Intent.ACTION_MAIN);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtras(bundle);
            context.startActivity(in);

        } else if (action.equals(DataMonitorConstants.WIDGET_TOTAL_ALARM_APP)) {
            // close the running main activity
            if (CostControlApplication.getMain() != null) {
                CostControlApplication.getMain().finish();
            }
            // restart the main activity with the widget request
            Bundle bundle = new Bundle();
            bundle.putString(DataMonitorConstants.WIDGET_TOTAL_ALARM_APP,
                    DataMonitorConstants.WIDGET_TOTAL_ALARM_APP);
            Intent in = new Intent(context, MainActivity.class);
            in.setAction(Intent.ACTION_MAIN);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtras(bundle);
            context.startActivity(in);
        } else if (action.equals(DataMonitorConstants.SETTINGS_MASTER_RESET)) {
            SharedPreferences settings = CostControlApplication.getSettingsPrefs(context);

            Log.d(TAG, "settingsPrefs is: " + settings);
            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                // A master reset marks the period counter type as unset and then sets the period
                // start day to -1, clearing both stored settings.
                editor.putString(DataMonitorConstants.DATA_MONITOR_PERIOD_COUNTER_TYPE,
                        DataMonitorConstants.DATA_MONITOR_NO_PREFS_SET);
                editor.commit();
            }
            ContentProvider.setPeriodStartDay(-1);
        } else if (action.equals(DataMonitorConstants.CC_START_SERVICE)
                || action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // An explicit start request and boot completion start the same service; if it is
            // already running, the platform delivers another start command instead of creating a
            // second instance.
            context.startService(new Intent(context, DataTrafficService.class));
        }
    }
}
