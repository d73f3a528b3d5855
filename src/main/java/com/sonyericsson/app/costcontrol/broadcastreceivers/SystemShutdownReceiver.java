/*
 * Stops the traffic service's runner when the broadcast arrives, using the service reference the
 * application holds; if no service is held, nothing happens beyond the log line.
 */
package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.util.Log;

public class SystemShutdownReceiver extends BroadcastReceiver {

    /**
     * Set a tag for this class
     */
    private static final String TAG = "SystemRebootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "DataTrafficService#stopTimer");
        if(CostControlApplication.getDataTrafficService() != null) {
            // stop runner
            CostControlApplication.getDataTrafficService().stopRunner();
        }

    }

}
