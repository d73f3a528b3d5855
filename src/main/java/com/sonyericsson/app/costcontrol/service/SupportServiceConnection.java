/*
 * Keeps the binder handed over by a service binding and notifies one registered listener when it
 * arrives. listen must be called before the connection completes, because onServiceConnected calls
 * the listener without a null check. Disconnection only clears the binder and does not notify the
 * listener.
 */
package com.sonyericsson.app.costcontrol.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sonyericsson.app.costcontrol.util.Log;
import com.sonyericsson.app.costcontrol.util.OnServiceConnected;

public class SupportServiceConnection implements ServiceConnection {

    private IBinder mBinder;

    private OnServiceConnected mListener;

    public void listen(final OnServiceConnected listener) {
        mListener = listener;
    }

    public IBinder getBinder() {
        return mBinder;
    }

    @Override
    public void onServiceConnected(final ComponentName name,
            final IBinder iBinder) {
        mBinder = iBinder;
        mListener.onConnected();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Log.d("SupportServiceConnection", "disconnected!!!");
        mBinder = null;
    }
}
