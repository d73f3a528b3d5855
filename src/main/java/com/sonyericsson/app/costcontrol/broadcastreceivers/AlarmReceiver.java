package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.ChartActivity;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * BroadcastReceiver to handle delivery of data alarm information.
 */
public class AlarmReceiver extends BroadcastReceiver {
   
    /**
     * Set a tag for this class
     */
    private static final String TAG = "AlarmReceiver";
    
    /**
     * Only one screen gets the alarm. Settings comes first, then chart, then main.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Requires a TrafficDataVO under the TRAFFIC_VO extra, because it is logged before any
        // check.
        TrafficDataVO vo = (TrafficDataVO)intent.getSerializableExtra("TRAFFIC_VO");
        
        Log.i(TAG, vo.toString());
        Log.i(TAG, "ALARM_TYPE ");
        
        MainActivity main = CostControlApplication.getMain();
        SettingsActivity settings = CostControlApplication.getSettings();
        ChartActivity chart = CostControlApplication.getChart();
        
        // The alarm is dropped, with only a log line, unless at least one of the three screens is
        // registered.
        if (main == null && settings == null && chart == null) {
            //DefaultActivity is not registered yet
            Log.d(TAG, "DefaultActivity is not registered yet");
        } else {
            Log.d(TAG, "###### Triggering alarm");
           
            //Falls back to alarm type 9 when the intent carries none.
            byte alarmType = intent.getByteExtra("ALARM_TYPE", (byte) 9);
           //Logic to handle launch of dialogs when alarm intent is sent
            //whenever settings activity or bar chart activity is in fg.
            if (settings != null) {
               settings.triggerAlarm(alarmType, vo);
            } else if (chart != null) {
               chart.triggerAlarm(alarmType, vo);
            } else {
               // This branch runs only when settings and chart are both null, so the check above
               // ensures main is not null.
               main.triggerAlarm(alarmType, vo);
            }            
        }
    }
}
