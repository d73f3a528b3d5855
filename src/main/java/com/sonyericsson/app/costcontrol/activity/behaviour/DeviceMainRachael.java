/*
 * Builds the dialogs that the main activity shows for the Rachael behaviour, choosing one by its
 * integer id in onCreateDialog. Each branch inflates a layout into an untitled Dialog and stores
 * that dialog in a matching field on the activity held in context, so other code can reach and
 * dismiss it. It then wires button and cancel listeners that act on the activity, ContentProvider
 * and CostControlApplication, and these finish by calling removeDialog with the same id. The three
 * alarm-threshold dialogs pass a megabyte value both ways through five single-digit pickers, and
 * onActivityResult does nothing.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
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
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.numberpicker.NumberPicker;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * Behaviour for Rachael variation.
 */
public class DeviceMainRachael extends AbstractDeviceMainAdapter {

    private static final String TAG = "DeviceMainRachael";

    public DeviceMainRachael(final MainActivity activity) {
        super(activity);
    }

    /**
     * Calls when an activity which was started with startActivityForResult
     * finishes.
     *
     * @param requestCode The requestCode which provided with call startActivityForResult(Intent, int)
     * @param resultCode The result of the activity. Provided by the started activity.
     * @param data Data returned from the started activity.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    /**
     * Returns a fresh dialog for a known id and null for any other id. Because every button
     * handler ends with removeDialog, the activity drops its cached copy, and the next showDialog
     * for that id runs this method again and rebuilds the text and picker values from current
     * state.
     */
    @Override
    public Dialog onCreateDialog(final int id) {
        // Records the requested id on the activity before any branch runs, so it is stored even
        // when the id turns out to be unknown.
        context.lastDialogId = id;
        // Stays null unless one of the branches below matches, and that null is what the caller
        // receives for an unrecognised id.
        Dialog dialog = null;
        if (id == DataMonitorConstants.DIALOG_INFO) {

            dialog = new Dialog(context);
            // Window features must be requested before setContentView, so in every branch this
            // call comes first and the content is set afterwards.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            // The root passed here is looked up in the activity's current view tree. It can be
            // null if the activity's layout has no view with that id.
            View layout = inflater.inflate(R.layout.info,
                    (ViewGroup) context.findViewById(R.id.InfoRoot));

            dialog.setContentView(layout);

            // set dialog to activity so that the dismiss event can be called.
            context.infoDialog = dialog;

            // make the NumberPicker's license number link clickable as an external link.
            String numberPickerLicense = ((TextView)layout
                    .findViewById(R.id.HelpTextView10)).getText().toString();
            // Linkify only scans the text for web addresses and wraps them in URL spans. It needs
            // a Spannable, which is why the plain string is copied into a SpannableString first.
            SpannableString s = new SpannableString(numberPickerLicense);
            // The spans only become tappable once LinkMovementMethod is set on the TextView below.
            // Without it the links would show up but do nothing when touched.
            Linkify.addLinks(s, Linkify.WEB_URLS);
            ((TextView)layout.findViewById(R.id.HelpTextView10)).setText(s);
            ((TextView)layout.findViewById(R.id.HelpTextView10))
                            .setMovementMethod(LinkMovementMethod.getInstance());

            Button okButton = (Button)layout.findViewById(R.id.OkButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.d(TAG, "DIALOG_INFO ok buttom clicked");
                    // Removing rather than just dismissing the dialog forces it to be rebuilt the
                    // next time it is shown.
                    context.removeDialog(DataMonitorConstants.DIALOG_INFO);
                }
            });

            // remove background fade when alert is shown.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // A dim amount of zero removes the darkening behind the dialog. The blur flag added
            // next then softens the content behind it instead.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else if (id == DataMonitorConstants.DIALOG_DISCLAIMER) {

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.disclaimer,
                    (ViewGroup) context.findViewById(R.id.DisclaimerRoot));

            // The license text goes through the same Linkify steps as the info dialog, only on a
            // different TextView.
            dialog.setContentView(layout);

            // Make the license text links clickable as external links.
            String numberPickerLicense = ((TextView)layout
                            .findViewById(R.id.LicenseTextView)).getText().toString();
            SpannableString s = new SpannableString(numberPickerLicense);
            Linkify.addLinks(s, Linkify.WEB_URLS);
            ((TextView)layout.findViewById(R.id.LicenseTextView)).setText(s);
            ((TextView)layout.findViewById(R.id.LicenseTextView))
                            .setMovementMethod(LinkMovementMethod.getInstance());

            // set dialog to activity so that the dismis event can be called.
            context.disclaimerDialog = dialog;

            // In case of disclaimer hasn't accepted, exit application by press backkey.
            context.disclaimerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dlg) {
                    // Cancelling the disclaimer, for example with the back key, closes the whole
                    // activity. The app therefore cannot be used until the disclaimer has been
                    // accepted.
                    context.finish();
                }
            });

            Button acceptButton = (Button)layout.findViewById(R.id.AcceptButton);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.d(TAG, "DIALOG_DISCLAIMER accept button clicked");
                    SharedPreferences settings = context.
                    getSharedPreferences(DataMonitorConstants.DATA_MONITOR_PREFS,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // The accepted flag is stored in the private preferences file. commit writes
                    // it synchronously before the dialog is removed, so the flag is on disk by the
                    // time the dialog goes away.
                    editor.putBoolean(DataMonitorConstants.DATA_MONITOR_IS_DISCLAIMER_ACCEPT, true);
                    editor.commit();
                    context.removeDialog(DataMonitorConstants.DIALOG_DISCLAIMER);
                    // Called only after removeDialog, the same order the alarm-reached dialogs use
                    // when they close.
                    DialogsUtil.updateDialogBlur();
                }
            });

            // Called while the disclaimer is being built, before it is shown. The alarm-reached
            // branch makes the same call.
            DialogsUtil.blurDialogs();

            // Passing the same flag as both value and mask turns blur on. Unlike the info dialog,
            // this branch leaves dimAmount at its default.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else if (id == DataMonitorConstants.DIALOG_RESET_DATA) {

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.reset_data,
                    (ViewGroup) context.findViewById(R.id.ResetDataRoot));

            dialog.setContentView(layout);

            // set dialog to activity so that the dismis event can be called.
            context.resetDataDialog = dialog;

            Button yesButton = (Button)layout.findViewById(R.id.YesButton);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.d(TAG, "DIALOG_RESET_DATA yes button clicked");

                    // call DataReset method in order to reset all of the data
                    // which measured by this application
                    ContentProvider.resetData();

                    // clear the amount of the data in CostControlApplication
                    CostControlApplication.clearAmountData();

                    // Refreshes before removing the dialog, so the activity already shows the
                    // reset figures when the dialog closes.
                    context.refreshScreen();
                    context.removeDialog(DataMonitorConstants.DIALOG_RESET_DATA);
                }
            });

            Button noButton = (Button)layout.findViewById(R.id.NoButton);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.d(TAG, "DIALOG_RESET_DATA no button clicked");
                    // Choosing No only removes the dialog and leaves all data untouched.
                    context.removeDialog(DataMonitorConstants.DIALOG_RESET_DATA);
                }
            });

            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else if (id == DataMonitorConstants.DIALOG_ROAMING) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.roaming_dialog,
                    (ViewGroup) context.findViewById(R.id.RoamingDialogRoot));

            dialog.setContentView(layout);

            // Change dialog contents according to selected mode
            TextView dialogTitle = (TextView) dialog
                    .findViewById(R.id.RoamingDialogTitle);
            TextView dialogMessage = (TextView) dialog
                    .findViewById(R.id.RoamingDialogMessage);

            // The wording offers the opposite of the current mode. When the activity is already in
            // roaming mode, the dialog asks about switching to local, and the other way round.
            if (context.isRoamingMode()) {
                dialogTitle.setText(R.string.datamon_dialog_title_local);
                dialogMessage.setText(R.string.datamon_dialog_local);
            } else {
                dialogTitle.setText(R.string.datamon_dialog_title_roaming);
                dialogMessage.setText(R.string.datamon_dialog_roaming);
            }

            // set dialog to activity so that the dismiss event can be called.
            context.roamingDialog = dialog;

            Button yesButton = (Button)layout.findViewById(R.id.YesButton);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.d(TAG, "DIALOG_ROAMING yes button clicked");

                    // Change to other mode
                    context.swapMode();

                    context.refreshScreen();
                    context.removeDialog(DataMonitorConstants.DIALOG_ROAMING);
                }
            });

            Button noButton = (Button)layout.findViewById(R.id.NoButton);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.d(TAG, "DIALOG_ROAMING no button clicked");
                    // Choosing No keeps the current mode and only closes the dialog.
                    context.removeDialog(DataMonitorConstants.DIALOG_ROAMING);
                }
            });

            // Blur background for this dialog
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        } else if (id == DataMonitorConstants.DIALOG_SENT_ALARM_REACHED
                || id == DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED
                || id == DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED) {

            // One layout serves all three alarm-reached ids. The switch below fills in the
            // caption, the message and the activity field that match the id.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.datareached,
                    (ViewGroup) context.findViewById(R.id.DataReachedRoot));

            dialog.setContentView(layout);
            // The back key closes the alert as OK does.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // Cancelling with the back key removes whichever of the three dialogs this is,
                // using the captured id, and refreshes the blur just as the OK handlers do.
                public void onCancel(DialogInterface alert) {
                    context.removeDialog(id);
                    DialogsUtil.updateDialogBlur();
                }
            });

            TextView message = (TextView)layout.findViewById(R.id.MessageTextView);
            TextView caption = (TextView)layout.findViewById(R.id.CaptionTextView);
            // Stays empty only for the default case, which the enclosing condition already rules
            // out, since only the three reached ids can get here.
            String captionMessage = "";

            Button okButton = (Button)layout.findViewById(R.id.OkButton);

            switch (id) {
                case DataMonitorConstants.DIALOG_SENT_ALARM_REACHED:
                    captionMessage = context.getString(R.string.datamon_sent_data_alert);
                    // Each case stores the dialog in its own activity field so the activity can
                    // dismiss that particular alert later.
                    context.sentReachedDialog = dialog;
                    message.setText(context.getString(R.string.datamon_the_amount_of_sent));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
                            DialogsUtil.updateDialogBlur();
                        }
                    });
                    break;
                case DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED:
                    Log.d(TAG, "Caption textview Received");
                    captionMessage = context.getString(R.string.datamon_received_data_alert);
                    context.receivedReachedDialog = dialog;
                    message.setText(context.getString(R.string.datamon_the_amount_of_received));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            context.removeDialog(
                                    DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
                            DialogsUtil.updateDialogBlur();
                        }
                    });
                    break;
                case DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED:
                    Log.d(TAG, "Caption textview Total");
                    captionMessage = context.getString(R.string.datamon_total_data_alert);
                    context.totalReachedDialog = dialog;
                    message.setText(context.getString(R.string.datamon_the_amount_of_total));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                          context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
                          DialogsUtil.updateDialogBlur();
                        }
                    });
                    break;
                default: break;
            }
            // The caption is set once after the switch, so each case only has to pick which string
            // to use.
            caption.setText(captionMessage);
            DialogsUtil.blurDialogs();

            // remove background fade when alert is shown.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Same as the info dialog: no dimming, and blur behind the dialog instead.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        } else if (id == DataMonitorConstants.DIALOG_SENT_ALARM
                || id == DataMonitorConstants.DIALOG_RECEIVED_ALARM
                || id == DataMonitorConstants.DIALOG_TOTAL_ALARM) {

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.alarm,
                    (ViewGroup) context.findViewById(R.id.AlarmRoot));

            // The five pickers stand for the thousands, hundreds, tens, ones and tenths digits of
            // a megabyte threshold. Each one is limited to 0 through 9, so the largest value they
            // can show is 9999.9.
            int[] pickerIds = new int[] {
                R.id.picker1, R.id.picker2, R.id.picker3, R.id.picker4, R.id.picker5
            };

            for (int pickerId : pickerIds) {
                NumberPicker picker = (NumberPicker)layout.findViewById(pickerId);
                picker.setRange(0, 9);
            }

            dialog.setContentView(layout);

            Button okButton = (Button)layout.findViewById(R.id.OkButton);
            Button clearButton = (Button)layout.findViewById(R.id.ClearButton);

            // Each alarm dialog is stored in its own activity field and removes itself on cancel.
            // The OK handler below depends on these fields to work out which dialog is open.
            if (id == DataMonitorConstants.DIALOG_SENT_ALARM) {
                // set dialog to activity so that the dismis event can be called.
                context.sentAlarmDialog = dialog;
                context.sentAlarmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface arg0) {
                        context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM);
                    }
                });
            } else if (id == DataMonitorConstants.DIALOG_RECEIVED_ALARM) {
                // set dialog to activity so that the dismis event can be called.
                context.receivedAlarmDialog = dialog;
                context.receivedAlarmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface arg0) {
                        context.removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM);
                    }
                });
            } else if (id == DataMonitorConstants.DIALOG_TOTAL_ALARM) {
                // set dialog to activity so that the dismis event can be called.
                context.totalAlarmDialog = dialog;
                context.totalAlarmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface arg0) {
                        context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM);
                    }
                });
            }

            // Set caption text and alarm trigger value from alarmHash and set them to
            // each view.
            TextView caption = (TextView)layout.findViewById(R.id.CaptionTextView);
            // Like the reached dialogs, all three alarm ids share the same caption strings and
            // layout.
            String captionMessage = "";

            switch (id) {
                case DataMonitorConstants.DIALOG_SENT_ALARM:
                    captionMessage = context.getString(R.string.datamon_sent_data_alert);
                    break;
                case DataMonitorConstants.DIALOG_RECEIVED_ALARM:
                    captionMessage = context.getString(R.string.datamon_received_data_alert);
                    break;
                case DataMonitorConstants.DIALOG_TOTAL_ALARM:
                    captionMessage = context.getString(R.string.datamon_total_data_alert);
                    break;
                default: break;
            }
            caption.setText(captionMessage);

            // The stored trigger is formatted as six characters with one decimal and zero padding.
            // For example, 123.4 becomes "0123.4". Characters 0 to 3 feed pickers 1 to 4, which
            // get 0, 1, 2 and 3. Character 4 is the separator and is skipped, so picker 5 reads
            // character 5 and gets 4.
            String alarmValue = "";
            switch (id) {
                case DataMonitorConstants.DIALOG_SENT_ALARM:
                    alarmValue = String.format("%06.1f",context.alarmHash.get(
                            DataMonitorConstants.SENT_ALARM_ID).trigger);
                    break;
                case DataMonitorConstants.DIALOG_RECEIVED_ALARM:
                    alarmValue = String.format("%06.1f",context.alarmHash.get(
                            DataMonitorConstants.RECEIVED_ALARM_ID).trigger);
                    break;
                case DataMonitorConstants.DIALOG_TOTAL_ALARM:
                    alarmValue = String.format("%06.1f",context.alarmHash.get(
                            DataMonitorConstants.TOTAL_ALARM_ID).trigger);
                    break;
                default: break;
            }
            ((NumberPicker)layout.findViewById(R.id.picker1)).setCurrent(Integer.valueOf(
                    String.valueOf(alarmValue.charAt(0))));
            ((NumberPicker)layout.findViewById(R.id.picker2)).setCurrent(Integer.valueOf(
                    String.valueOf(alarmValue.charAt(1))));
            ((NumberPicker)layout.findViewById(R.id.picker3)).setCurrent(Integer.valueOf(
                    String.valueOf(alarmValue.charAt(2))));
            ((NumberPicker)layout.findViewById(R.id.picker4)).setCurrent(Integer.valueOf(
                    String.valueOf(alarmValue.charAt(3))));
            ((NumberPicker)layout.findViewById(R.id.picker5)).setCurrent(Integer.valueOf(
                    String.valueOf(alarmValue.charAt(5))));

            int key = -1;
            switch (id) {
                case DataMonitorConstants.DIALOG_SENT_ALARM:
                    key = DataMonitorConstants.SENT_ALARM_ID;
                    break;
                case DataMonitorConstants.DIALOG_RECEIVED_ALARM:
                    key = DataMonitorConstants.RECEIVED_ALARM_ID;
                    break;
                case DataMonitorConstants.DIALOG_TOTAL_ALARM:
                    key = DataMonitorConstants.TOTAL_ALARM_ID;
                    break;
                default: break;
            }
            // The alarm key chosen above is only logged here. The OK handler works out its own
            // key.
            Log.d(TAG,"key: "+key);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The pickers are looked up from the clicked view's root, which is this
                    // dialog's window, rather than from the layout variable.
                    View root = v.getRootView();
                    int alarmValueThousand = ((NumberPicker)root
                                    .findViewById(R.id.picker1)).getCurrent() * 1000;
                    int alarmValueHundreds = ((NumberPicker)root
                                    .findViewById(R.id.picker2)).getCurrent() * 100;
                    int alarmValueTens = ((NumberPicker)root
                                    .findViewById(R.id.picker3)).getCurrent() * 10;
                    float alarmValueOnes =
                        ((NumberPicker)root.findViewById(R.id.picker4)).getCurrent();
                    float alarmValueOneTenth =
                        ((NumberPicker)root.findViewById(R.id.picker5)).getCurrent()
                            / 10.0f;
                    // Combines the digits into megabytes. For example, pickers showing 0, 1, 2, 3
                    // and 4 give 0 + 100 + 20 + 3 + 0.4 = 123.4.
                    float alarmValueMegaByte = alarmValueThousand + alarmValueHundreds
                                    + alarmValueTens + alarmValueOnes + alarmValueOneTenth;

                    // These stay at -1 and DIALOG_NONE if none of the three alarm dialogs is found
                    // showing.
                    byte alarmKey = -1;
                    int dialogKey = DataMonitorConstants.DIALOG_NONE;

                    // Which alarm is being edited is decided by which dialog field is currently
                    // showing. The fields are checked in the order sent, received, total, and the
                    // first match wins.
                    if (context.sentAlarmDialog != null
                            && context.sentAlarmDialog.isShowing()) {
                        alarmKey = DataMonitorConstants.SENT_ALARM_ID;
                        dialogKey = DataMonitorConstants.DIALOG_SENT_ALARM;
                    } else if (context.receivedAlarmDialog != null
                            && context.receivedAlarmDialog.isShowing()) {
                        alarmKey = DataMonitorConstants.RECEIVED_ALARM_ID;
                        dialogKey = DataMonitorConstants.DIALOG_RECEIVED_ALARM;
                    } else if (context.totalAlarmDialog != null
                            && context.totalAlarmDialog.isShowing()) {
                        alarmKey = DataMonitorConstants.TOTAL_ALARM_ID;
                        dialogKey = DataMonitorConstants.DIALOG_TOTAL_ALARM;
                    }

                    // Current traffic comes back in bytes and is converted to megabytes, so it can
                    // be compared directly with the picker value.
                    TrafficDataVO currDataBytes = ContentProvider
                                    .getCurrentData();
                    TrafficDataVO currDataMb = TrafficDataVO
                                    .fromBtoMB(currDataBytes);
                    boolean alarmFlag = false;

                    if (alarmKey == DataMonitorConstants.SENT_ALARM_ID) {
                        // The comparison is greater than or equal, so usage that exactly matches
                        // the new threshold also counts as reached.
                        if (currDataMb.sentData >= alarmValueMegaByte) {
                            alarmFlag = true;
                        }
                    } else if (DataMonitorConstants.RECEIVED_ALARM_ID == alarmKey) {
                        if (currDataMb.receivedData >= alarmValueMegaByte) {
                            alarmFlag = true;
                        }
                    } else if (DataMonitorConstants.TOTAL_ALARM_ID == alarmKey) {
                        if (currDataMb.getTotalData() >= alarmValueMegaByte) {
                            alarmFlag = true;
                        }
                    }
                    // A zero threshold is checked first and stores the alarm as inactive with 0.
                    // Without this check, any usage would be at least 0 and the alarm would be
                    // saved as fired.
                    if (alarmValueMegaByte == 0) {
                        ContentProvider.setAlarm(alarmKey, 0f,
                                DataMonitorConstants.INACTIVE_ALARM_STATUS);
                    } else if (alarmFlag) {
                        // If usage has already reached the new threshold, the alarm is stored as
                        // fired straight away rather than as active.
                        ContentProvider.setAlarm(alarmKey, alarmValueMegaByte,
                                DataMonitorConstants.FIRED_ALARM_STATUS);
                    } else {
                        // Otherwise the threshold is saved as active, to be compared again against
                        // later traffic.
                        ContentProvider.setAlarm(alarmKey, alarmValueMegaByte,
                                DataMonitorConstants.ACTIVE_ALARM_STATUS);
                    }

                    // Refreshes the screen before removing the dialog, so the new alarm state is
                    // already on screen when the dialog closes.
                    context.refreshScreen();
                    context.removeDialog(dialogKey);
                }
            });

            // Clear only sets all five pickers to 0 and saves nothing. The user must still press
            // OK, and saving zero then makes the alarm inactive.
            View.OnClickListener clearCallBack = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    View root = v.getRootView();
                    // The caption text is read back only to name the dialog in the log message.
                    String dialogName = "" + ((TextView)root
                                    .findViewById(R.id.CaptionTextView)).getText();
                    Log.d(TAG, "Clear button of " + dialogName + " clicked.");

                    int[] pickerIds = new int[] {
                        R.id.picker1, R.id.picker2, R.id.picker3,
                        R.id.picker4, R.id.picker5
                    };

                    for (int pickerId : pickerIds) {
                        NumberPicker picker =
                            (NumberPicker)root.findViewById(pickerId);
                        picker.setCurrent(0);
                    }
                }
            };

            clearButton.setOnClickListener(clearCallBack);

            // remove background fade when alert is shown.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Same window treatment as the info and reached dialogs: no dimming and blur behind.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            // Unkown Dialog ID - Should not occur!
            Log.d(TAG,"onCreateDialog: unkown dialog id");
        }
        // Null here means the id matched no branch.
        return dialog;
   }
}
