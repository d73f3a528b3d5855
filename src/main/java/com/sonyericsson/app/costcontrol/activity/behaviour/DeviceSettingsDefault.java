/*
 * Builds the settings dialog and the three data-alarm dialogs for devices that choose the period
 * start day through a separate number-picker activity. Tapping the day label starts that activity
 * with request code 0. onActivityResult copies the chosen day into both the label and mCurrentDay.
 * OK stores mCurrentDay through ContentProvider, then restarts MainActivity and finishes the
 * settings activity. Each alarm dialog calls DialogsUtil.blurDialogs when it is built and
 * DialogsUtil.updateDialogBlur when it is closed, and it is stored in a field of the activity held
 * in context.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.picker.NumberPicker;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * Device Settings for default Devices.
 */
public class DeviceSettingsDefault extends AbstractDeviceSettingsAdapter {
    private static final String TAG = "DeviceSettingsDefault";

    /**
     * Holds value of the currently selected day. Read from ContentProvider.
     */
    private int mCurrentDay;

    /**
     * Default Constructor.
     *
     * @param context The activity context.
     */
    public DeviceSettingsDefault(SettingsActivity context) {
        super(context);
        // Seeds the day from storage; building the settings dialog reloads it, so this value
        // matters only until then.
        mCurrentDay = ContentProvider.getPeriodStartDay();
        Log.d(TAG, "currentDay = " + mCurrentDay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, String.format("onActivityResult(%d, %d, %s)", requestCode, resultCode, data));
        // Any other result, such as a dismissed picker, leaves both the label and mCurrentDay
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            int selected = data.getExtras().getInt(
                    NumberPicker.EXTRA_SELECTED);
            Log.d(TAG, "Selected: " + selected);
            switch (requestCode) {
                // Request code 0 is the one the day label's click listener passes to
                // startActivityForResult; any other code is ignored.
                case 0:
                    // The label and mCurrentDay must stay in step: the click listener seeds the
                    // picker from the label text, and OK saves mCurrentDay. For example, a pick of
                    // 15 shows "15" and OK stores 15.
                    context.monthDayPicker.setText(Integer.toString(selected));
                    mCurrentDay = selected;
                    break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Stays null for any id that none of the branches below handles.
        Dialog dialog = null;
        // 7: settings dialog
        if (id == DataMonitorConstants.DIALOG_SETTINGS) {
            Log.d(TAG, "creating settings dialog.");
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View layout = inflater.inflate(R.layout.alarm_root,
                    (ViewGroup)context.findViewById(R.id.AlarmRoot));
            dialog.setContentView(layout);
            // DialogsUtil finds the settings dialog through the settingsDialog field of the
            // activity returned by CostControlApplication.getSettings().
            context.settingsDialog = dialog;

            // The day is a plain TextView, not an input field; tapping it opens the picker
            // activity.
            context.monthDayPicker = (TextView) (layout.findViewById(R.id.monthDayPicker));
            // Each new dialog starts from the stored day, so a pick that was cancelled is dropped
            // and the label always shows what OK saves.
            mCurrentDay = ContentProvider.getPeriodStartDay();
            context.monthDayPicker.setText(Integer.toString(mCurrentDay));
            context.monthDayPicker.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(TAG, "monthDayPicker clicked.");
                    Intent intent = new Intent();
                    intent.setAction(NumberPicker.INTENT_ACTION_PICK);
                    // The label's on-screen rectangle gives its centre for placing the picker. For
                    // example, a label spanning x 100 to 300 sends 200 as the horizontal centre.
                    Rect bounds = new Rect();
                    v.getGlobalVisibleRect(bounds);
                    intent.putExtra(NumberPicker.EXTRA_ALIGN_HORIZONTAL_CENTER,
                            bounds.centerX());
                    intent.putExtra(NumberPicker.EXTRA_VERTICAL_OFFSET,
                            bounds.centerY());
                    // Limits the pick to days 1 to 31.
                    intent.putExtra(NumberPicker.EXTRA_INTERVAL, new int[] {
                            1, 31
                    });
                    // parseInt only ever reads text that this class wrote from an int, either the
                    // stored day or a picked value.
                    intent.putExtra(NumberPicker.EXTRA_SELECTED, Integer
                            .parseInt(context.monthDayPicker.getText().toString()));
                    context.startActivityForResult(intent, 0);

                }
            });

            final Button cancelButton = (Button)layout.findViewById(R.id.CancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(TAG, "cancel button of settings dialog pressed.");
                    // While getPicker() is non-null the Cancel button does nothing, so the dialog
                    // cannot be removed from under an open picker.
                    if (CostControlApplication.getPicker() == null) {
                        context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS);
                    }
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Log.d(TAG, "esc button pressed on settings dialog.");
                    // The back key removes the dialog whatever the picker state, and the unsaved
                    // day is dropped.
                    context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS);

                }
            });

            final Button okButton = (Button)layout.findViewById(R.id.OkButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // OK does nothing while getPicker() is non-null.
                    if (CostControlApplication.getPicker() == null) {
                        Log.d(TAG, "Current day selected: " + mCurrentDay);
                        // The day is saved before the list items are refreshed, so the refresh
                        // reads the new day. The dialog is removed before MainActivity starts and
                        // this activity finishes.
                        ContentProvider.setPeriodStartDay(mCurrentDay);
                        context.updateListItemStates();
                        context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS);
                        context.startActivity(new Intent(context, MainActivity.class));
                        context.finish();
                    }
                }
            });

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Turns off dimming, so the window behind is blurred by the flag but not darkened.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else if (id == DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER) {
            // 13: date chooser dialog
            dialog = onCreateDateChooserDialog();
        } else if (id == DataMonitorConstants.DIALOG_SENT_ALARM_REACHED
                || id == DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED
                || id == DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED) {
            // 3, 4, 5: sent, received and total data alarms
            LayoutInflater inflater = LayoutInflater.from(context);
            final View layout = inflater.inflate(R.layout.datareached,
                    (ViewGroup)context.findViewById(R.id.DataReachedRoot));
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // The back key closes the alert as OK does.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface alert) {
                    // id is one of the three alarm ids, so back removes whichever alert this
                    // dialog is, then the blur flag moves to the next dialog still showing.
                    context.removeDialog(id);
                    DialogsUtil.updateDialogBlur();
                }
            });

            TextView message = (TextView)layout.findViewById(R.id.MessageTextView);
            TextView caption = (TextView)layout.findViewById(R.id.CaptionTextView);
            String alert = "";
            Button okButton = (Button)layout.findViewById(R.id.OkButton);
            // Each case sets the caption text, stores the dialog in its own activity field, sets
            // the message and gives OK a handler that removes that dialog and restores blur
            // elsewhere. The enclosing condition admits only these three ids, so default is never
            // reached.
            switch (id) {
                case DataMonitorConstants.DIALOG_SENT_ALARM_REACHED:
                    alert = context.getString(R.string.datamon_sent_data_alert);
                    context.sentReachedDialog = dialog;
                    message.setText(context.getString(R.string.datamon_the_amount_of_sent));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
                            DialogsUtil.updateDialogBlur();
                        }
                    });
                    break;

                case DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED:
                    alert = context.getString(R.string.datamon_received_data_alert);
                    context.receivedReachedDialog = dialog;
                    message.setText(context.getString(R.string.datamon_the_amount_of_received));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            context.removeDialog(
                                    DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
                            DialogsUtil.updateDialogBlur();
                        }
                    });
                    break;

                case DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED:
                    alert = context.getString(R.string.datamon_total_data_alert);
                    context.totalReachedDialog = dialog;
                    message.setText(context.getString(R.string.datamon_the_amount_of_total));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
                            DialogsUtil.updateDialogBlur();
                        }
                    });
                    break;

                default:
                    break;
            }
            // alert stays empty only on the unreachable default branch.
            caption.setText(alert);
            // Clears the blur flag on the first tracked dialog still showing before this alert
            // gets its own flag, so the blur comes from the new alert's window.
            DialogsUtil.blurDialogs();

            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            // Close the picker if it is still open.
            if (CostControlApplication.getPicker() != null) {
                // Closing the picker brings the alert onto the settings activity. OK and Cancel in
                // the settings dialog stay inert while getPicker() is non-null.
                CostControlApplication.getPicker().finish();
            }
        }
        // Null means the id was not one of the five handled here.
        return dialog;
    }

}
