package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * Polls the sent counter on a background thread until ten readings in MB have been parsed and
 * checked to be non-negative.
 */
public class SentTrafficDataFieldTest extends ActivityInstrumentationTestCase2<MainActivity>{
    private MainActivity mainactivityInstance;
    private TextView sentCounterTextView;
    private float sent;
    /**
     * Written by the worker thread and read by the test thread, so it is volatile.
     */
    private volatile int counter = 0;

    final static int MAX_LOOP_COUNTER = 10;
    final static String MBYTES_MEASURE_ID = "MB";
    static final String LOG_TAG = "CostControlSomaTest";

    public SentTrafficDataFieldTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    /**
     * Checks the sent max data units data field and checks
     * that value fulfill the condition of being in MB.
     *
     */
    public void testField() throws InterruptedException {
        Log.d(LOG_TAG, "-----testInterfaceSentFieldValue started");
        getInstrumentation().waitForIdleSync();

        Thread worker = startDeamonThread();
        // Waits two seconds a value at most; if the counter never shows "MB", or the worker ends
        // on a failure, the count falls short and the test fails.
        worker.join(MAX_LOOP_COUNTER * 2000L);
        worker.interrupt();
        assertEquals(MAX_LOOP_COUNTER, counter);
        Log.d(LOG_TAG, "------testInterfaceSentFieldValue tested!!!");

    }

    /**
     * Starts deamon thread that runs continuously sentValueTest()
     */
    private Thread startDeamonThread(){
        Thread updateValueDeamon = new Thread(){
            public void run(){
                Log.d(LOG_TAG, "Thread Started!!!");

                try{
                    Log.d(LOG_TAG, "SENT LOOPER! " + counter);
                    while(counter < MAX_LOOP_COUNTER){
                        Log.d(LOG_TAG, "Sent Exec");
                        sentValueTest();
                        Log.d(LOG_TAG, "Sent Counter is: " + counter);
                        Thread.yield();
                        Thread.sleep(1000);
                    }

                } catch(Throwable e){
                    // A failed check, a parse error or an interrupt ends the worker; testField
                    // then fails on the count.
                    Log.e(LOG_TAG, String.valueOf(e));
                }
            }
        };

        Log.d(LOG_TAG, "Thread about to start");
        updateValueDeamon.start();
        return updateValueDeamon;
     }

    /**
     * Used in testField
     * Checks that value is gotten correctly from data max field
     * and checks the condition that it should be higher or equal
     * than [0]
     */
    private void sentValueTest(){

        mainactivityInstance = (MainActivity)getActivity();

        sentCounterTextView = (TextView)mainactivityInstance.findViewById(R.id.SentCounterTextView);

        Log.d(LOG_TAG, "sent--: '" + sentCounterTextView.getText() + "'");

        if (sentCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID) != -1) {

            // assertNotSame compares references, so these only fail if getText returns those very
            // literal instances.
            assertNotSame(sentCounterTextView.getText(), " ");
            assertNotSame(sentCounterTextView.getText(), " ");
            assertNotSame(sentCounterTextView.getText(), "");
            assertNotSame(sentCounterTextView.getText(), "");
            assertTrue(sentCounterTextView.getText().toString().indexOf(MBYTES_MEASURE_ID) != -1);

            CharSequence[] arr = mainactivityInstance.getValues();
            if (arr.length!=0) {
                // The number is taken up to the first space in the first value, such as "12.5 MB"
                // giving 12.5; no space gives -1 and substring throws.
                sent = Float.parseFloat(arr[0].toString().substring(0,
                        arr[0].toString().indexOf(' ')));
                Log.d(LOG_TAG, "sent: '" + sent + "'");
                assertTrue(sent >= 0);
                // Only readings that parse count toward the limit, so a counter without "MB" just
                // loops again.
                counter += 1;
            }
        }

    }

}
