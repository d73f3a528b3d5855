/*
 * Shows a two-row settings list, one row for a recurring monthly period and one for a period since
 * a start date; ContentProvider.isRecurring() decides which row is enabled. A row click, a
 * checkbox click or Enter runs the row's turnON or turnOFF, which pass on to a device-specific
 * behaviour object. That object is chosen in onCreate and also creates every dialog and handles
 * sub-activity results. onPause, onActivityResult and onResume share two flags: after a plain
 * pause the screen closes its settings dialogs and returns to MainActivity, while a return from a
 * started activity keeps them. triggerAlarm shows one of three alarm dialogs and vibrates.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.behaviour.AbstractDeviceSettingsAdapter;
import com.sonyericsson.app.costcontrol.activity.behaviour.DeviceSettingsDefault;
import com.sonyericsson.app.costcontrol.activity.behaviour.DeviceSettingsRachael;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The viewer to manage the user periods and alarm settings.
 */
@SuppressWarnings("boxing")
public class SettingsActivity extends Activity {

    private static final String TAG = "SettingsActivity";

    /**
     * Chosen per device in onCreate; it opens the period settings, builds all dialogs and handles
     * sub-activity results.
     */
    private AbstractDeviceSettingsAdapter deviceBehaviour = null;

    // ListView - Settings
    private ListView listView;

    /**
     * Always two rows: index 0 is the monthly period and index 1 the since-date period;
     * updateListItemStates relies on this order.
     */
    private ArrayList<SettingItem> settings;

    public SettingsAdapter arrayAdapter;

    /**
     * While this dialog is showing, row clicks, checkbox clicks and Enter keys do nothing.
     */
    public Dialog settingsDialog;

    public Dialog sentReachedDialog;

    public Dialog receivedReachedDialog;

    public Dialog totalReachedDialog;

    // Day of the month picker
    public TextView monthDayPicker = null;

    /**
     * False only between onActivityResult and the onResume that follows, so returning from a
     * started activity keeps the open dialogs.
     */
    private boolean canCloseDialogs;

    /**
     * Records an onPause since the last onResume; onResume then leaves the screen.
     */
    private boolean hasPaused;

    private final Handler handler = new Handler();

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list);
        // Registers this instance with the application; finish clears it again.
        CostControlApplication.setSettings(this);

        canCloseDialogs = true;

        if (CostControlApplication.getCurrentDevice() == DataMonitorConstants.DEFAULT_DEVICE) {
            deviceBehaviour = new DeviceSettingsDefault(this);
        } else {
            deviceBehaviour = new DeviceSettingsRachael(this);
        }

        // ListView - Settings
        listView = (ListView)findViewById(R.id.listSettings);

        settings = new ArrayList<SettingItem>();

        // Both handlers of each row open the same settings, so the checkbox state does not change
        // what a click does.
        SettingItem monthPeriodItem = new SettingItem(
                getString(R.string.datamon_month_period_alert), "", false) {
            @Override
            public void turnON() {
                openMonthPeriodSettings();
            }

            @Override
            public void turnOFF() {
                openMonthPeriodSettings();
            }

        };

        SettingItem sinceDateItem = new SettingItem(
                getString(R.string.datamon_since_date_alert), "", false) {
            @Override
            public void turnON() {
                openSinceDatePeriodSettings();
            }

            @Override
            public void turnOFF() {
                openSinceDatePeriodSettings();
            }
        };

        settings.add(monthPeriodItem);
        settings.add(sinceDateItem);

        // Runs before the adapter exists, so its notify step is skipped; the adapter, created
        // next, shows the values filled in here.
        updateListItemStates();

        arrayAdapter = new SettingsAdapter(this, R.layout.settings, settings);
        listView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or D-pad centre acts on the selected row like a click, unless the settings
                // dialog is already showing.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (settingsDialog == null || (settingsDialog != null &&
                            !settingsDialog.isShowing())) {

                        final View view = listView.getSelectedView();

                        if (view != null) {
                            final CheckBox cBox = (CheckBox)view.findViewById(R.id.chkSettingEnabled);

                            if (cBox != null) {
                                if (cBox.isChecked()) {
                                    ((SettingItem)cBox.getTag()).turnON();
                                } else if (!cBox.isChecked()) {
                                    ((SettingItem)cBox.getTag()).turnOFF();
                                }
                            }
                        }
                    }
                }

                // Returns false so the list still handles the key itself.
                return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        CostControlApplication.setSettings(null);
    }

    private void openMonthPeriodSettings() {
        deviceBehaviour.openMonthPeriodSettings();
    }

    private void openSinceDatePeriodSettings() {
        deviceBehaviour.openSinceDatePeriodSettings();
    }

    /**
     * Sends to the system an intent informing that the periodic start day has been changed.
     */
    void sendStartDayChangedIntent() {
        Log.d(TAG, "#sendStartDayChangedIntent Sending intent");
        final Intent alarmChangedIntent = new Intent();
        // The broadcast carries only the action, with no extras.
        alarmChangedIntent.setAction(DataMonitorConstants.START_PERIOD_DAY_CHANGED);
        sendBroadcast(alarmChangedIntent);
    }

    /**
     * Updates the content of the settings.
     */
    public void updateListItemStates() {
        // Exactly one row is enabled. When recurring, the monthly row shows its start day;
        // otherwise the since-date row shows the start date in the device's medium date format.
        // The date row keeps its old text when no start date is stored or the activity is
        // finishing.
        final boolean isRecurring = ContentProvider.isRecurring();

        settings.get(0).enabled = isRecurring;
        settings.get(1).enabled = !isRecurring;

        if (isRecurring) {
            settings.get(0).value = getString(R.string.datamon_start_day) + " "
                    + ContentProvider.getPeriodStartDay();
            settings.get(1).value = getString(R.string.datamon_since_date_alert_description);
        } else {
            settings.get(0).value = getString(R.string.datamon_month_period_alert_description);
            Calendar startDate = ContentProvider.getPeriodStartDate();
            if (startDate != null && !isFinishing()) {
                settings.get(1).value =
                        DateFormat.getMediumDateFormat(this).format(startDate.getTimeInMillis());
            }
        }

        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the main screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starts the main screen and finishes, then still passes the key to the default
            // handling.
            startActivity(new Intent(CostControlApplication.getMain(), MainActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id is passed to the device behaviour, including the alarm dialogs that
        // triggerAlarm requests.
        return deviceBehaviour.onCreateDialog(id);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "Settings onPause()!!!!");
        hasPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "Settings onResume() ; canCloseDialogs = " + canCloseDialogs + " ; hasPaused = "
                + hasPaused);
        // A resume that follows onActivityResult keeps the dialogs. Any other resume removes the
        // two settings dialogs, and if an onPause came before it, also returns to the main screen.
        // The first resume after onCreate has no pause before it, so the screen stays.
        if (canCloseDialogs) {
            removeDialog(DataMonitorConstants.DIALOG_SETTINGS);
            removeDialog(DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER);
            if (hasPaused) {
                hasPaused = false;
                startActivity(new Intent(CostControlApplication.getMain(), MainActivity.class));
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        // Both flags are reset so each pause and each result counts only once.
        canCloseDialogs = true;
        hasPaused = false;
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Settings onActivityResult()");
        // Android delivers the result before onResume, so setting this first keeps the dialogs
        // through that resume.
        canCloseDialogs = false;
        deviceBehaviour.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Triggers the alarm according to the type and traffic data obtained.
     */
    public void triggerAlarm(byte alarmType, TrafficDataVO traffic) {

        // No dialog is shown while the activity is finishing.
        if (!isFinishing()) {
            // An unknown alarm type shows no dialog but still vibrates.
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

    private void vibrate() {
        Log.d(TAG, "Brrr... (vibrating)");
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1000 ms, which needs the VIBRATE permission.
        v.vibrate(1000);
    }

    /**
     * One settings row: label and value are shown as text, enabled sets the checkbox's checked
     * state and visibility, and turnON and turnOFF are what a click runs.
     */
    abstract class SettingItem {
        String label;

        String value;

        boolean enabled;

        public SettingItem(String label, String value, boolean enabled) {
            this.label = label;
            this.value = value;
            this.enabled = enabled;
        }

        public abstract void turnON();

        public abstract void turnOFF();
    }

    public class SettingsAdapter extends ArrayAdapter<SettingItem> {

        private int resource;

        public SettingsAdapter(Context context, int textViewResourceId, List<SettingItem> objects) {
            super(context, textViewResourceId, objects);
            resource = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout settingView;

            // New rows inflate the resource into a LinearLayout wrapper; recycled rows are cast
            // back to that wrapper.
            if (convertView == null) {
                settingView = new LinearLayout(getContext());
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                vi.inflate(resource, settingView, true);
            } else {
                settingView = (LinearLayout)convertView;
            }

            settingView.setClickable(true);

            final TextView settingLabel = (TextView)settingView.findViewById(R.id.txtSettingLabel);
            final TextView settingValue = (TextView)settingView.findViewById(R.id.txtSettingValue);

            final CheckBox settingEnabled =
                    (CheckBox)settingView.findViewById(R.id.chkSettingEnabled);

            final SettingItem settingItem = getItem(position);

            settingLabel.setText(settingItem.label);
            settingValue.setText(settingItem.value);
            settingEnabled.setChecked(settingItem.enabled);
            // The tag lets the click listeners and the Enter-key handler reach the row's item from
            // the checkbox alone.
            settingEnabled.setTag(settingItem);

            if (settingItem.enabled) {
                settingEnabled.setVisibility(View.VISIBLE);
            } else {
                settingEnabled.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind, so a recycled row acts on the item it now
            // shows.
            settingEnabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingsDialog == null || (settingsDialog != null &&
                            !settingsDialog.isShowing())) {

                        final CheckBox cBox = (CheckBox)v;
                        // A CheckBox has already flipped its state when this listener runs, so
                        // toggle() restores the state from before the click; the branch and the
                        // visibility follow that state.
                        cBox.toggle();

                        if (cBox.isChecked()) {
                            ((SettingItem)cBox.getTag()).turnON();
                            cBox.setVisibility(View.VISIBLE);
                        } else if (!cBox.isChecked()) {
                            ((SettingItem)cBox.getTag()).turnOFF();
                            cBox.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingsDialog == null || (settingsDialog != null &&
                            !settingsDialog.isShowing())) {

                        // A row click reads the checkbox inside the row to choose the handler.
                        final CheckBox cBox = (CheckBox)v.findViewById(R.id.chkSettingEnabled);

                        if (cBox.isChecked()) {
                            ((SettingItem)cBox.getTag()).turnON();
                        } else if (!cBox.isChecked()) {
                            ((SettingItem)cBox.getTag()).turnOFF();
                        }
                    }
                }
            });

            // Gives the row the standard pressed and focused highlight.
            settingView.setBackgroundResource(android.R.drawable.list_selector_background);

            return settingView;
        }

    }

}
