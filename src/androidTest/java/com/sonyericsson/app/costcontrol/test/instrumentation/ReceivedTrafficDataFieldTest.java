/*
 * Polls the received-traffic counter on MainActivity's screen from a background thread and counts
 * how many polls find a megabyte value. Each counting poll also parses the second entry of
 * getValues and requires it to be non-negative. The test thread starts the poller, waits up to 40
 * seconds for it, interrupts it, and passes only when exactly 20 polls counted.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.util.Log;

public class ReceivedTrafficDataFieldTest extends
        ActivityInstrumentationTestCase2<MainActivity> {

    /**
     * Log tag String
     */
    private static final String LOG_TAG = "ReceivedTrafficDataFieldTest";

    private static final String MBYTES_MEASURE_ID = "MB";

    private MainActivity mainactivityInstance;

    private TextView receivedCounterTextView;

    private float received;

    private static final int MAX_LOOP_COUNTER = 20;

    /**
     * Written by the polling thread and read by the test thread after join; volatile makes the
     * final count visible there.
     */
    private volatile int counter = 0;

    Thread updateValueDeamon = new Thread() {
        @Override
        public void run() {
            Log.d(LOG_TAG, "Thread Started!!!");
            try {

                // Polls whose text lacks "MB", or whose values are empty, do not count, so the
                // loop can run more than 20 times.
                while (counter < MAX_LOOP_COUNTER) {
                    receivedValueTest();
                    Log.d(LOG_TAG, "Received Counter is: " + counter);
                    Thread.yield();
                    Thread.sleep(1000);
                }
            } catch (Throwable e) {
                // A failed check or an interrupt ends the polling; testField fails on the count.
                Log.e(LOG_TAG, String.valueOf(e));
            }

        }
    };

    /**
     * Constructor for ReceivedTrafficDataFieldTest.
     */
    public ReceivedTrafficDataFieldTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    public void testField() throws InterruptedException {
        Log.d(LOG_TAG, "testField started");
        this.getInstrumentation().waitForIdleSync();
        updateValueDeamon.start();
        Log.d(LOG_TAG, "testSimpleAdd stopped");

        // waits for the background thread to count enough values, two seconds a value at most
        updateValueDeamon.join(MAX_LOOP_COUNTER * 2000L);
        // Join returns after 40 000 ms (20 × 2000) at the latest; the interrupt then breaks the
        // poller's sleep so it stops.
        updateValueDeamon.interrupt();
        assertEquals(MAX_LOOP_COUNTER, counter);
    }

    private void receivedValueTest() {
        mainactivityInstance = this.getActivity();
        receivedCounterTextView = (TextView)
                mainactivityInstance.findViewById(R.id.ReceivedCounterTextView);
        Log.d(LOG_TAG, "received--: \'" + receivedCounterTextView.getText() + "'");
        if (receivedCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID) != -1) {
            assertNotSame(receivedCounterTextView.getText(), " ");
            assertNotSame(receivedCounterTextView.getText(), " ");
            assertNotSame(receivedCounterTextView.getText(), "");
            assertNotSame(receivedCounterTextView.getText(), "");
            assertTrue(receivedCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID)
                    != -1);

            CharSequence[] values = mainactivityInstance.getValues();
            if (values.length != 0) {
                // Takes the text of values[1] up to its first space, so "12.5 MB" gives 12.5;
                // values needs at least two entries, and that entry needs a space.
                received = Float.parseFloat(values[1].toString().substring(0, values[1].toString()
                        .indexOf(' ')));
                Log.d(LOG_TAG, "received: \'" + received + "'");
                assertTrue(received >= 0);
                counter++;
            }
        }
    }

}
