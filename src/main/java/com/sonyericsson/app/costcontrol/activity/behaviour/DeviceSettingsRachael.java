/*
 * Builds the same settings and data-alarm dialogs as the default device, but chooses the period
 * start day with a NumberPicker widget inside the dialog layout, so no activity is started for a
 * result. The settings dialog seeds the widget with the stored day within 1 to 31. OK reads the
 * widget's current value, saves it, refreshes the list items, removes the dialog, starts
 * MainActivity and finishes the settings activity. Cancel and the back key remove the dialog
 * without saving. Alarm dialogs turn off dimming and use DialogsUtil to clear blur on the dialog
 * beneath and to restore it after the alert closes.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.numberpicker.NumberPicker;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * Device settings for Rachael devices.
 */
public class DeviceSettingsRachael extends AbstractDeviceSettingsAdapter {

    private static final String TAG = "DeviceSettingsRachael";

    /**
     * Default Constructor.
     *
     * @param context The activity context.
     */
    public DeviceSettingsRachael(SettingsActivity context) {
        super(context);
    }

    /**
     * Empty because this class starts no activity for a result; the day is picked inside the
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing to do here.
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // 7: settings dialog
        if (id == DataMonitorConstants.DIALOG_SETTINGS) {
            Log.d(TAG, "creating settings dialog.");
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View layout = inflater.inflate(R.layout.alarm_root,
                    (ViewGroup)context.findViewById(R.id.AlarmRoot));

            // This NumberPicker is a view from the numberpicker package, found in the inflated
            // layout, and not the picker activity the default device uses.
            NumberPicker datePicker = ((NumberPicker)layout.findViewById(R.id.DatePicker));
            // Days 1 to 31, the same interval the default device gives its picker activity.
            datePicker.setRange(1, 31);
            // Each new dialog starts from the stored day, so a value left by a cancelled dialog is
            // not shown again.
            datePicker.setCurrent(ContentProvider.getPeriodStartDay());

            dialog.setContentView(layout);
            context.settingsDialog = dialog;

            final Button cancelButton = (Button)layout.findViewById(R.id.CancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(TAG, "cancel button of settings dialog pressed.");
                        // Unlike the default device, Cancel removes the dialog at once, because no
                        // picker activity can be open over it.
                        context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Log.d(TAG, "esc button pressed on settings dialog.");
                    context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS);

                }
            });

            final Button okButton = (Button)layout.findViewById(R.id.OkButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The widget is found again from the OK button's root view, which is the
                    // dialog's view tree. For example, a picker showing 20 makes
                    // setPeriodStartDay(20).
                    int selectedNumber = ((NumberPicker)v.getRootView().findViewById(
                            R.id.DatePicker)).getCurrent();
                    Log.d(TAG, "" + selectedNumber);
                    ContentProvider.setPeriodStartDay(selectedNumber);
                    // The day is saved first so the refresh reads it, and then the dialog is
                    // removed, MainActivity is started and this activity finishes.
                    context.updateListItemStates();
                    context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS);
                    context.startActivity(new Intent(context, MainActivity.class));
                    context.finish();
                }
            });

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Turns off dimming; the blur flag added next softens the window behind without
            // darkening it.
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

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);

            final View layout = inflater.inflate(R.layout.datareached,
                    (ViewGroup)context.findViewById(R.id.DataReachedRoot));

            // Unlike the default device, the alert keeps the Dialog's default cancel setting and
            // never closes an open picker. The back key closes it as OK does.
            dialog.setContentView(layout);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface alert) {
                    // Removes whichever of the three alarm dialogs was cancelled, then lets
                    // DialogsUtil give the blur flag back to the next dialog still showing.
                    context.removeDialog(id);
                    DialogsUtil.updateDialogBlur();
                }
            });
            TextView message = (TextView)layout.findViewById(R.id.MessageTextView);
            TextView caption = (TextView)layout.findViewById(R.id.CaptionTextView);
            String alert = "";

            Button okButton = (Button)layout.findViewById(R.id.OkButton);

            // Each case sets the caption text, stores the dialog in its own activity field, sets
            // the message and wires OK to remove that dialog and restore blur. The outer condition
            // makes default unreachable.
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
                    Log.d(TAG, "Caption textview Received");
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
                    Log.d(TAG, "Caption textview Total");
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
            caption.setText(alert);
            // Clears blur on the first tracked dialog still showing, so that only this alert's
            // window carries it once the flag is added below.
            DialogsUtil.blurDialogs();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Same dimming setup as the settings dialog: no darkening, only blur behind the alert.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
        // Null for any id that none of the branches handles.
        return dialog;
    }
}
