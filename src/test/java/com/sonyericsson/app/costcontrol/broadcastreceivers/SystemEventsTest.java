/*
 * Sends system broadcasts to the app and checks three things: the traffic service's polling, the
 * roaming flag, and the reset of the period settings. storedSentMb divides the stored sent bytes
 * of the current period by MB, so growth given in MB can be compared directly.
 */
package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.service.ServiceCase;
import com.sonyericsson.app.costcontrol.util.ContentProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemEventsTest extends ServiceCase {

    private float storedSentMb() {
        return model().getCurrentData().sentData / MB;
    }

    @Test
    public void dateChangeRestartsAndShutdownStopsThePolling() {
        startService();
        idleFor(20000);
        app().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // The counters grow by 1 MB after the date change. The test expects nothing to be stored
        // within the next 20 seconds and the growth to appear within the 10 seconds after that.
        grow(1f, 0f);
        idleFor(20000);
        assertEquals(0f, storedSentMb(), 0f);
        idleFor(10000);
        assertEquals(1f, storedSentMb(), 0f);

        app().sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        // After shutdown, two more polls of 1 MB each leave the stored value at 1, which shows
        // that polling has stopped.
        poll(1f, 0f);
        poll(1f, 0f);
        assertEquals(1f, storedSentMb(), 0f);
    }

    @Test
    public void connectivityChangeUpdatesRoamingAndMasterResetClearsThePeriod() {
        ConnectivityManager connectivity =
                (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network marked as roaming, registered with the shadow connectivity
        // manager before the broadcast is sent.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        mobile.setRoaming(true);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 150 ms of idle time lets the receiver handle the connectivity broadcast.
        idleFor(150);
        assertTrue(CostControlApplication.isRoaming());

        ContentProvider.setContext(app());
        // Moves the start day away from 1 so the effect of the master reset can be seen.
        ContentProvider.setPeriodStartDay(15);
        app().sendBroadcast(new Intent("com.sonyericsson.settings.MASTERRESET"));
        idle();
        assertEquals(1, ContentProvider.getPeriodStartDay());
        // The reset must also write the counter-type setting back to no_prefs_set.
        assertEquals("no_prefs_set", CostControlApplication.getSettingsPrefs(app())
                .getString("period_counter_type", null));
    }
}
