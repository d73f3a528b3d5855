/*
 * Restarts the traffic service's timer when a date change is broadcast, reaching the service
 * through the reference the application holds; if none is held, nothing is restarted and an error
 * is logged.
 */
package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.util.Log;

public class DateReceiver extends BroadcastReceiver {

    /**
     * Set a tag for this class
     */
    private static final String TAG = "DateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Date Changed, restarting timer");
        if (CostControlApplication.getDataTrafficService() != null) {
            CostControlApplication.getDataTrafficService().restartRunner();
        } else {
            Log.e(TAG, "TrafficService is not running!");
        }
    }

}
