package com.sonyericsson.app.costcontrol.service;

import android.content.Intent;

import com.sonyericsson.app.costcontrol.RobolectricCase;
import com.sonyericsson.app.costcontrol.model.devices.GenericDevice;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the counting service, started as the app starts it.
 */
public abstract class ServiceCase extends RobolectricCase {

    /** Interface counters the test moves, in place of the phone's statistics files. */
    static class Counters extends GenericDevice {
        /**
         * Byte totals as the interface would report them. grow() moves them down as well as up.
         */
        long sent;
        long received;

        @Override
        public boolean isUp(String iface) {
            return true;
        }

        @Override
        public long getTxBytes(String iface) {
            return sent;
        }

        @Override
        public long getRxBytes(String iface) {
            return received;
        }
    }

    private final Counters counters = new Counters();

    /** Starts the service as the START_SERVICE broadcast does, counting from the test's counters. */
    protected DataTrafficService startService() {
        app().sendBroadcast(new Intent("costcontrol.START_SERVICE"));
        idle();
        // Robolectric records the started service without running it, so the service is built from
        // that recorded intent.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(DataTrafficService.class.getName(), started.getComponent().getClassName());
        DataTrafficService service = Robolectric.buildService(DataTrafficService.class, started)
                .create().get();
        // The model reads byte counts through its device field; replacing it makes the test's
        // counters the source.
        Object fileSystem = ReflectionHelpers.getField(service, "fileSystemModel");
        ReflectionHelpers.setField(fileSystem, "device", counters);
        return service;
    }

    /** Grows the counters by the given MB. */
    protected void grow(float sentMb, float receivedMb) {
        // The cast drops fractions of a byte. A negative MB value lowers the counter, as a reset
        // does.
        counters.sent += (long) (sentMb * MB);
        counters.received += (long) (receivedMb * MB);
    }

    /** Grows the counters by the given MB and lets one poll of 30 s run. */
    protected void poll(float sentMb, float receivedMb) {
        grow(sentMb, receivedMb);
        // One refresh interval lets exactly one poll run.
        idleFor(DataTrafficService.REFRESH_IVAL);
    }

    protected List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<Intent>();
        // Every broadcast sent since the test began, kept in the order sent.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }
}
