/*
 * Shows a chart of recent data traffic and keeps it current while the screen is visible. onCreate
 * loads the last-hours history into CostControlApplication, registers this activity there, and
 * builds a 1 to 24 hour spinner, three series check boxes and a ChartView. A Handler redraws the
 * chart and the start/end hour labels on any message, and onStart feeds it one message every
 * TIME_INTERVAL. Dialog creation and activity results go to a device-specific behaviour object
 * chosen from CostControlApplication.getCurrentDevice(). Pressing back, or resuming after a pause,
 * starts MainActivity and finishes this one.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.behaviour.AbstractDeviceChartAdapter;
import com.sonyericsson.app.costcontrol.activity.behaviour.DeviceChartDefault;
import com.sonyericsson.app.costcontrol.activity.behaviour.DeviceChartRachael;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class is responsible for control the ChartView Layout.
 */
public class ChartActivity extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Logcat TAG.
     */
    private static final String TAG = "ChartActivity";

    /**
     * Interval to update chart every ten seconds.
     */
    protected static final long TIME_INTERVAL = 10000;

    /**
     * Spinner hours.
     */
    private Spinner spinner;

    /**
     * Dialog for sent quota reached.
     */
    public Dialog sentReachedDialog;

    /**
     * Dialog for received quota reached.
     */
    public Dialog receivedReachedDialog;

    /**
     * Dialog for total quota reached.
     */
    public Dialog totalReachedDialog;

    /**
     * Check if the app has paused.
     */
    private boolean hasPaused;

    /**
     * Current device to set the chart layout.
     */
    private AbstractDeviceChartAdapter deviceBehaviour = null;

    /**
     * Chart View object reference.
     */
    private ChartView chartView;

    /**
     * Hour format.
     */
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    /**
     * Check box color reference for sent data.
     */
    private CheckBox sentDataCheck;

    /**
     * Check box color reference for received data.
     */
    private CheckBox receivedDataCheck;

    /**
     * Check box color reference for total data.
     */
    private CheckBox totalDataCheck;

    /**
     * Handler to update the chart periodically.
     */
    private Handler handler;

    /**
     * The Handler is built before chartView exists; this is safe only because messages are sent
     * from onStart, after onCreate has assigned chartView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        // To update the list of last hours.
        CostControlApplication.setAmountData(ContentProvider
                .getLastHoursHistory());

        // Handler to manage messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message triggers a redraw, whatever its what value, and the labels use the
                // spinner's current hour count.
                chartView.updateChart(false);
                updateDates(spinner.getSelectedItemPosition() + 1);
            }
        };
        setContentView(R.layout.chart_layout);
        // Registers this instance so other code can reach the chart through
        // CostControlApplication.getChart(); finish() clears it again.
        CostControlApplication.setChart(this);

        // The behaviour object is needed later by onCreateDialog and onActivityResult. Any device
        // value other than DEFAULT_DEVICE gets the Rachael variant.
        if (CostControlApplication.getCurrentDevice() == DataMonitorConstants.DEFAULT_DEVICE) {
            deviceBehaviour = new DeviceChartDefault(this);
        } else {
            deviceBehaviour = new DeviceChartRachael(this);
        }
        LinearLayout rootView = (LinearLayout) findViewById(R.id.chart);

        sentDataCheck = (CheckBox) findViewById(R.id.chart_sent_data_color);
        sentDataCheck.setOnCheckedChangeListener(this);
        receivedDataCheck = (CheckBox) findViewById(R.id.chart_received_data_color);
        receivedDataCheck.setOnCheckedChangeListener(this);
        totalDataCheck = (CheckBox) findViewById(R.id.chart_total_data_color);
        totalDataCheck.setOnCheckedChangeListener(this);

        final String hour = getResources().getString(R.string.datamon_history_combo_hour);
        final String hours = getResources().getString(R.string.datamon_history_combo_hours);

        // Spinner position p stands for p + 1 hours: index 0 is "1 hour", and the loop fills
        // indexes 1..23 with "2 hours".."24 hours". The saved hour count must lie in 1..24 for the
        // setSelection index below to be valid.
        final String[] comboLabels = new String[24];
        comboLabels[0] = 1 + " " + hour;
        for (int i = 2; i <= 24; i++) {
            comboLabels[i - 1] = i + " " + hours;
        }

        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, comboLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Sets the last selection by default.
        spinner.setSelection(ContentProvider.getLastHoursForHistory() - 1);
        // A new selection saves the hour count, reloads the history for that span into the
        // application, and redraws. The listener uses chartView, which is assigned at the end of
        // onCreate.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int pos, long id) {
                updateDates(pos + 1);
                ContentProvider.setLastHoursForHistory(pos + 1);
                CostControlApplication.setAmountData(ContentProvider
                        .getLastHoursHistory());
                chartView.updateChart(false);
                updateDates(spinner.getSelectedItemPosition() + 1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        updateDates(spinner.getSelectedItemPosition() + 1);
        // High density device with 540 pixels width
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Only a high-density screen exactly 540 pixels wide gets a fixed 500x440 chart area with
        // 20 px left padding. The ChartView below is sized from these layout params, so they must
        // be set first.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    && metrics.widthPixels == 540) {
            rootView.setLayoutParams(new LinearLayout.LayoutParams(
                    500, 440));
            rootView.setPadding(20, 0, 0, 0);
        }
        // Instantiates the ChartView object.
        chartView = new ChartView(this, rootView.getLayoutParams().width,
                rootView.getLayoutParams().height);
        chartView.requestFocus();
        rootView.addView(chartView);
        chartView.updateChart(false);
    }

    /**
     * Updates the labels with the initial hour and the final one.
     * @param hours number of hours shown.
     */
    private void updateDates(int hours) {
        TextView startHour = (TextView) findViewById(R.id.start_hour);
        TextView endHour = (TextView) findViewById(R.id.end_hour);
        Calendar calendar = Calendar.getInstance();
        // End label is the current time and the start label is that time minus the given hours.
        // For example, at 14:30 with 3 hours the labels read 11:30 and 14:30, and at 01:00 with 3
        // hours the start reads 22:00 because Calendar rolls back to the previous day.
        endHour.setText(hourFormat.format(calendar.getTime()));
        calendar.add(Calendar.HOUR_OF_DAY, -hours);
        startHour.setText(hourFormat.format(calendar.getTime()));
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        // Updated periodically with the time interval.
        handler.post(new Runnable() {
            // Each run sends one redraw message and reschedules itself. The first post runs at
            // once, so the chart refreshes right after every start and then every 10 seconds.
            public void run() {
                handler.sendEmptyMessage(0);
                handler.postDelayed(this, TIME_INTERVAL);
            }
        });
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Ends the periodic update that onStart posted; the next onStart posts it again.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void finish() {
        // The application reference is cleared after the activity finishes, so callers of
        // getChart() see null from here on.
        super.finish();
        CostControlApplication.setChart(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // return to the main Activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to MainActivity explicitly instead of relying on the back stack. The event
            // still reaches super afterwards.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Not implemented.
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each check box shows or hides its own series; an unknown id is ignored.
        switch (buttonView.getId()) {
            case R.id.chart_sent_data_color:
                chartView.enableSentData(isChecked);
                break;
            case R.id.chart_received_data_color:
                chartView.enableReceivedData(isChecked);
                break;
            case R.id.chart_total_data_color:
                chartView.enableTotalData(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        Log.d(TAG, "Settings onPause()");
        super.onPause();
        // Set here and read in onResume, so any return to this screen after it was paused is
        // redirected.
        hasPaused = true;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        // The first onResume after onCreate does nothing because hasPaused starts false. Later
        // resumes send the user to MainActivity and close this chart.
        if (hasPaused) {
            hasPaused = false;
            startActivity(new Intent(CostControlApplication.getMain(), MainActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Triggers the alarm to warn the user that the quota was reached.
     * @param alarmType 0 for sent, 1 for received, 2 for total.
     * @param traffic traffic data.
     */
    public void triggerAlarm(byte alarmType, TrafficDataVO traffic) {
        // Skipped while finishing so no dialog is shown on a closing activity. An alarmType that
        // matches none of the three ids shows no dialog but still vibrates.
        if (!isFinishing()) {
            if (alarmType == DataMonitorConstants.SENT_ALARM_ID) {
                showDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
            } else if (alarmType == DataMonitorConstants.RECEIVED_ALARM_ID) {
                showDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
            } else if (alarmType == DataMonitorConstants.TOTAL_ALARM_ID) {
                showDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
            }
            vibrate();
        }
    }

    /**
     * Vibrate the phone for a second.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000L);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this the first time an id is shown, so the device behaviour decides how
        // each alarm dialog is built.
        return deviceBehaviour.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to the device behaviour; super is not called.
        deviceBehaviour.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return chartView reference.
     */
    public ChartView getChartView() {
        return chartView;
    }

    /**
     * @return sentDataCheck reference.
     */
    public CheckBox getSentDataCheck() {
        return sentDataCheck;
    }

    /**
     * @return receivedDataCheck reference.
     */
    public CheckBox getReceivedDataCheck() {
        return receivedDataCheck;
    }

    /**
     * @return totalDataCheck reference.
     */
    public CheckBox getTotalDataCheck() {
        return totalDataCheck;
    }
}
