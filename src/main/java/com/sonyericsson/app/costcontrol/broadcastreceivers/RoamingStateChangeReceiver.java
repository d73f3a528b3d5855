/*
 * Reacts to a broadcast by scheduling the application's network-state update on the main thread
 * 150 ms later, so onReceive returns at once and the update runs on the UI thread with the
 * receiver's context.
 */
package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.util.Log;

public class RoamingStateChangeReceiver extends BroadcastReceiver {

    /**
     * Set a tag for this class
     */
    private static final String TAG = "RoamingStateChangeReceiver";
    static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(TAG, "Date Changed, restarting timer");

        Runnable t = new Runnable() {

            public void run() {
                CostControlApplication.updateStateNetwork(context);
            }
        };
        handler.postDelayed(t, 150);
    }
}
