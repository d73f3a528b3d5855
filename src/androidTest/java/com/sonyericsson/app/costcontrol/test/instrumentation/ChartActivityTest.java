package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.ActivityInstrumentationTestCase2;
import android.test.TouchUtils;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.ChartActivity;
import com.sonyericsson.app.costcontrol.activity.ChartView;
import com.sonyericsson.app.costcontrol.activity.MainActivity;

/**
 * Automated test for the chart activity of the statistics module.
 */
public class ChartActivityTest extends ActivityInstrumentationTestCase2<MainActivity> {

    /**
     * Tag kept for logging from this test.
     */
    private static final String LOG_TAG = "ChartActivityTest";

    /**
     * Upper bound for retry loops.
     */
    private static final int MAX_LOOP_COUNTER = 20;

    private ChartActivity chartAct;

    private MainActivity mainActivityInstance;

    /**
     * Class constructor.
     */
    public ChartActivityTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    /**
     * Accepts the disclaimer if it is showing, opens the chart and checks
     * its initial state.
     */
    public void testOnCreateActivity() {
        // Starts the activity; the first test also has to get past the disclaimer, which later
        // tests assume is already accepted.
        mainActivityInstance = (MainActivity)getActivity();

        getInstrumentation().waitForIdleSync();

        // Providing activity enough time to start up
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        assertNotNull(getActivity());

        // Accept disclaimer.
        if (mainActivityInstance.disclaimerDialog != null) {
            if (mainActivityInstance.disclaimerDialog.isShowing()) {
                // Moves focus down to the accept button; the count of five presses depends on the
                // dialog layout.
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN); // Select button to accept
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN); // disclaimer.
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);
            }
        }

        // Going to the chart, use the keys simulation.
        sendKeys(KeyEvent.KEYCODE_MENU);
        // Menu key sequence that reaches the chart item; it depends on the order of menu items and
        // breaks if the menu changes.
        sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

        // Waiting for the activity chart to start.
        getInstrumentation().waitForIdleSync();

        // Making sure the chart activity is the current one.
        chartAct = CostControlApplication.getChart();
        // The chart activity reports itself through the application, so a null here means the key
        // sequence did not open the chart.
        assertNotNull(chartAct);

        // Save created check box reference.
        CheckBox sentDataCheck = chartAct.getSentDataCheck();
        CheckBox receivedDataCheck = chartAct.getReceivedDataCheck();
        CheckBox totalDataCheck = chartAct.getTotalDataCheck();

        // Check boxes are checked initially.
        assertTrue(sentDataCheck.isChecked());
        assertTrue(receivedDataCheck.isChecked());
        assertTrue(totalDataCheck.isChecked());

        // Check enable drawings.
        ChartView chartView = chartAct.getChartView();
        assertTrue(chartView.isEnableSentData());
        assertTrue(chartView.isEnableReceivedData());
        assertTrue(chartView.isEnableTotalData());

        // Scale on the coordinates is positive.
        assertTrue(chartView.getScale() > 0);

    }

    /**
     * Each click should turn off both the check box and the matching line drawn by the chart view.
     */
    public void testSubtitlesCheckBox(){

        getInstrumentation().waitForIdleSync();

        // Providing activity enough time to start up
        try {
            // Fixed pause after idle sync to let the activity finish starting; the interruption is
            // ignored.
            Thread.sleep(200);
        } catch (Exception e) {
        }

        // Check if activity is currently active.
        assertNotNull(getActivity());

        // Going to the chart, use the keys simulation.
        sendKeys(KeyEvent.KEYCODE_MENU);
        sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

        // Waiting for the activity chart to start.
        getInstrumentation().waitForIdleSync();

        // Making sure the chart activity is the current one.
        chartAct = CostControlApplication.getChart();
        assertNotNull(chartAct);

        // Save created check box reference.
        CheckBox sentDataCheck = chartAct.getSentDataCheck();
        CheckBox receivedDataCheck = chartAct.getReceivedDataCheck();
        CheckBox totalDataCheck = chartAct.getTotalDataCheck();

        // Chart view whose drawings are checked.
        ChartView chartView = chartAct.getChartView();

        // Switching off the check box of the Sent Data
        TouchUtils.clickView(this, sentDataCheck);
        assertFalse(sentDataCheck.isChecked());
        assertFalse(chartView.isEnableSentData());

        // Switching off the check box of the Received Data
        TouchUtils.clickView(this, receivedDataCheck);
        assertFalse(receivedDataCheck.isChecked());
        assertFalse(chartView.isEnableReceivedData());

        // Switching off the check box of the Total Data
        TouchUtils.clickView(this, totalDataCheck);
        assertFalse(totalDataCheck.isChecked());
        assertFalse(chartView.isEnableTotalData());

    }

    /**
     * Only checks that the chart opens; zoom controls themselves are not exercised yet by this
     * test.
     */
    public void testZoomControls() {

        getInstrumentation().waitForIdleSync();

        // Providing activity enough time to start up
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        // Check if activity is currently active.
        assertNotNull(getActivity());

        // Going to the chart, use the keys simulation.
        sendKeys(KeyEvent.KEYCODE_MENU);
        sendKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        sendKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        sendKeys(KeyEvent.KEYCODE_DPAD_CENTER);

        // Waiting for the activity chart to start.
        getInstrumentation().waitForIdleSync();

        // Making sure the chart activity is the current one.
        chartAct = CostControlApplication.getChart();
        assertNotNull(chartAct);

    }

}
