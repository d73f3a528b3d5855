/*
 * Builds the main screen's dialogs by id and feeds number-picker results back into the alarm
 * dialogs. onCreateDialog inflates one layout per id, stores the dialog in a field of the
 * activity, and wires buttons that save the disclaimer choice, reset counters, swap mode or store
 * an alarm through ContentProvider before calling removeDialog. In an alarm dialog each of five
 * digit fields starts a picker activity with its own view id as request code. onActivityResult
 * finds whichever alarm dialog is showing and writes the chosen digit into the view with that id.
 * OK then rebuilds a megabyte threshold from the digits and stores the alarm as inactive, fired or
 * active.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.picker.NumberPicker;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.Locale;

/**
 * Class used for overwriting the default behaviour of the MainActivity
 * based on each device. This is a custom adapter, used for applying
 * the custom behaviour to MainActivity.
 */
public class DeviceMainDefault extends AbstractDeviceMainAdapter {

	/**
	 * Tag passed to every Log call in this class.
	 */
	private static final String TAG = "DeviceMainDefault";

	/**
	 * Constructor.
	 *
	 * @param context The calling activity.
	 **/
	public DeviceMainDefault(MainActivity context) {
		// The handlers below reach the activity's dialog fields and methods, such as removeDialog,
		// refreshScreen and alarmHash, through the inherited context.
		super(context);
	}

	/**
	 * Creates a new dialog for id. Every branch asks for no title bar, makes the dialog cancelable
	 * and sets blur-behind. The last branch takes every id not matched earlier and builds the
	 * alarm configuration dialog for the sent, received and total alarm ids.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Each branch below assigns this before it is returned.
		Dialog dialog = null;

		if (id == DataMonitorConstants.DIALOG_INFO) {
			// Info dialog.
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.info,
					(ViewGroup) context.findViewById(R.id.InfoRoot));
			dialog = new Dialog(context);
			// The platform needs requestWindowFeature before setContentView, so these two calls
			// must stay in this order.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			// The dialog is kept on the activity so that code outside this method can reach it.
			context.infoDialog = dialog;
			// The help text is read back as plain text and rewrapped as a SpannableString so
			// Linkify can turn web addresses into clickable spans.
			String s = ((TextView)layout.findViewById(R.id.HelpTextView10)).getText().toString();
			SpannableString s2 = new SpannableString(s);
		    Linkify.addLinks(s2, Linkify.WEB_URLS);
		    ((TextView)layout.findViewById(R.id.HelpTextView10)).setText(s2);
		    ((TextView)layout.findViewById(R.id.HelpTextView10)).setMovementMethod(LinkMovementMethod.getInstance());
		    // The link spans only react to taps because of the LinkMovementMethod set just above.
		    Button okButton = (Button) layout.findViewById(R.id.OkButton);
			okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "DIALOG_INFO ok buttom clicked");
						// removeDialog dismisses the dialog and drops the activity's cached copy,
						// so the next showDialog for this id calls onCreateDialog again and gets a
						// fresh layout.
						context.removeDialog(DataMonitorConstants.DIALOG_INFO);
					}
				});
			// FLAG_BLUR_BEHIND blurs the activity behind the dialog while it is shown.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
										WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		} else if (id == DataMonitorConstants.DIALOG_DISCLAIMER) {
			// Disclaimer dialog.
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.disclaimer,
					(ViewGroup) context.findViewById(R.id.DisclaimerRoot));
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			String s = ((TextView)layout.findViewById(R.id.LicenseTextView)).getText().toString();
			SpannableString s2 = new SpannableString(s);
		    Linkify.addLinks(s2, Linkify.WEB_URLS);
		    ((TextView)layout.findViewById(R.id.LicenseTextView)).setText(s2);
		    ((TextView)layout.findViewById(R.id.LicenseTextView)).setMovementMethod(LinkMovementMethod.getInstance());
			context.disclaimerDialog = dialog;
			// Cancelling the disclaimer, for example with the back key, finishes the activity, so
			// the screen cannot be used without accepting.
			context.disclaimerDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					context.finish();
				}
			});
			Button acceptButton = (Button) layout.findViewById(R.id.AcceptButton);
			acceptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "DIALOG_DISCLAIMER accept button clicked");
					// Acceptance is stored as a boolean in the private data monitor preferences.
					// commit writes it synchronously, before the dialog is removed.
					SharedPreferences settings = context.getSharedPreferences(
							DataMonitorConstants.DATA_MONITOR_PREFS, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(DataMonitorConstants.DATA_MONITOR_IS_DISCLAIMER_ACCEPT, true);
					editor.commit();
					context.removeDialog(DataMonitorConstants.DIALOG_DISCLAIMER);
					DialogsUtil.updateDialogBlur();
				}
			});
			// blurDialogs runs while this dialog is being built. The accept handler calls
			// updateDialogBlur after removing it, as the alert dialogs below also do.
			DialogsUtil.blurDialogs();
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
										WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		} else if (id == DataMonitorConstants.DIALOG_RESET_DATA) {
				// Reset data dialog.
				LayoutInflater inflater = LayoutInflater.from(context);
				View layout = inflater.inflate(R.layout.reset_data,
						(ViewGroup) context.findViewById(R.id.ResetDataRoot));
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout);
				dialog.setCancelable(true);
				context.resetDataDialog = dialog;
				Button yesButton = (Button) layout.findViewById(R.id.YesButton);
				yesButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "DIALOG_RESET_DATA yes button clicked");
						// The stored counters are reset first, then the amounts cached in the
						// application object are cleared, so refreshScreen shows the cleared
						// values before the dialog goes.
						ContentProvider.resetData();
						// clear data from Application
						CostControlApplication.clearAmountData();
						context.refreshScreen();
						context.removeDialog(DataMonitorConstants.DIALOG_RESET_DATA);
					}
				});
				Button noButton = (Button) layout.findViewById(R.id.NoButton);
				noButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "DIALOG_RESET_DATA no button clicked");
						context.removeDialog(DataMonitorConstants.DIALOG_RESET_DATA);
					}
				});
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		} else if (id == DataMonitorConstants.DIALOG_ROAMING) {
			// Roaming dialog.
			LayoutInflater inflater = LayoutInflater.from(context);

			View layout = inflater.inflate(R.layout.roaming_dialog,
					(ViewGroup) context.findViewById(R.id.RoamingDialogRoot));
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.setCancelable(true);

			TextView dialogTitle = (TextView) dialog.findViewById(R.id.RoamingDialogTitle);
			TextView dialogMessage = (TextView) dialog.findViewById(R.id.RoamingDialogMessage);

			// The dialog offers a switch to the other mode. In roaming mode it shows the local
			// texts, otherwise the roaming texts, and Yes calls swapMode.
			if (context.isRoamingMode()) {
				dialogTitle.setText(R.string.datamon_dialog_title_local);
				dialogMessage.setText(R.string.datamon_dialog_local);
			} else {
				dialogTitle.setText(R.string.datamon_dialog_title_roaming);
				dialogMessage.setText(R.string.datamon_dialog_roaming);
			}

			context.roamingDialog = dialog;

			Button yesButton = (Button) layout.findViewById(R.id.YesButton);
			yesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "DIALOG_ROAMING yes button clicked");
					// The mode is swapped before the screen is refreshed so the refresh shows the
					// new mode.
					context.swapMode();
					context.refreshScreen();
					context.removeDialog(DataMonitorConstants.DIALOG_ROAMING);
				}
			});
			Button noButton = (Button) layout.findViewById(R.id.NoButton);
			noButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "DIALOG_ROAMING no button clicked");
					context.removeDialog(DataMonitorConstants.DIALOG_ROAMING);
				}
			});
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
										WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		} else if (id == DataMonitorConstants.DIALOG_SENT_ALARM_REACHED
				|| id == DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED
				|| id == DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED) {
			// Sent, received or total data reached dialogs.

			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.datareached,
					(ViewGroup) context.findViewById(R.id.DataReachedRoot));
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			// The back key closes the alert as OK does.
			dialog.setOnCancelListener(new OnCancelListener() {
				// The id captured from the enclosing call lets one listener serve all three alert
				// types, so the back key removes the alert and updates blur just as OK does.
				public void onCancel(DialogInterface alert) {
					context.removeDialog(id);
					DialogsUtil.updateDialogBlur();
				}
			});

			TextView message = (TextView) layout.findViewById(R.id.MessageTextView);
			TextView caption = (TextView) layout.findViewById(R.id.CaptionTextView);
			String captionText = "";
			Button okButton = (Button) layout.findViewById(R.id.OkButton);

			// One layout serves all three alerts. The switch chooses the caption, message and
			// activity field, and gives OK a handler that removes the dialog under its own id.
			switch (id) {
				case DataMonitorConstants.DIALOG_SENT_ALARM_REACHED:
					captionText = context.getString(R.string.datamon_sent_data_alert);
					context.sentReachedDialog = dialog;
					message.setText(context.getString(R.string.datamon_the_amount_of_sent));
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
							DialogsUtil.updateDialogBlur();
						}
					});
					break;

				case DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED:
					captionText = context.getString(R.string.datamon_received_data_alert);
					context.receivedReachedDialog = dialog;
					message.setText(context.getString(R.string.datamon_the_amount_of_received));
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							context.removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
							DialogsUtil.updateDialogBlur();
						}
					});
					break;

				case DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED:
					captionText = context.getString(R.string.datamon_total_data_alert);
					context.totalReachedDialog = dialog;
					message.setText(context.getString(R.string.datamon_the_amount_of_total));
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
							DialogsUtil.updateDialogBlur();
						}
					});
					break;

				// Not reached, because the enclosing condition admits only the three alert ids.
				default:
					break;
			}
			// The caption is set after the switch because each case only chooses its text.
			caption.setText(captionText);
			DialogsUtil.blurDialogs();
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
										WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

			// If showing dialog, close picker in Hardcode KB layout.
			if (CostControlApplication.getPicker() != null) {
				// An open picker is finished so that it does not remain over the alert that is
				// about to be shown.
				NumberPicker picker = CostControlApplication.getPicker();
				picker.finish();
			}

		} else {
			// Sent, received or total alarm configuration dialogs.

			if (id == DataMonitorConstants.DIALOG_SENT_ALARM)
				Log.d(TAG, "onCreateDialog(DIALOG_SENT_ALARM)");
			else if (id == DataMonitorConstants.DIALOG_RECEIVED_ALARM)
				Log.d(TAG, "onCreateDialog(DIALOG_RECEIVED_ALARM)");
			else if (id == DataMonitorConstants.DIALOG_TOTAL_ALARM)
				Log.d(TAG, "onCreateDialog(DIALOG_TOTAL_ALARM)");
			// From here on the alarm configuration dialog is built. It shows a threshold as four
			// integer digits and one tenths digit.
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.alarm, (ViewGroup)context.findViewById(R.id.AlarmRoot));
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			Button okButton    = (Button) layout.findViewById(R.id.OkButton);
			Button clearButton = (Button) layout.findViewById(R.id.ClearButton);

			// Only one of these three fields is set per dialog. The OK handler and
			// onActivityResult later work out which alarm is being edited by checking which field
			// holds a showing dialog.
			if (id == DataMonitorConstants.DIALOG_SENT_ALARM) {
				context.sentAlarmDialog = dialog;
				context.sentAlarmDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						Log.d(TAG, "###### Sent Alarm Configuration Dialog cancelled! ");
						context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM);
					}
				});
			}else if(id == DataMonitorConstants.DIALOG_RECEIVED_ALARM){
				context.receivedAlarmDialog = dialog;
				context.receivedAlarmDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						Log.d(TAG, "###### Received Alarm Configuration Dialog cancelled! ");
						context.removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM);
					}
				});
			}else if (id == DataMonitorConstants.DIALOG_TOTAL_ALARM) {
				context.totalAlarmDialog = dialog;
				context.totalAlarmDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						Log.d(TAG, "###### Total Alarm Configuration Dialog cancelled! ");
						context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM);
					}
				});
			}

			// UI Setup
			TextView spinner1 = (TextView) layout.findViewById(R.id.Spinner1);
			TextView spinner2 = (TextView) layout.findViewById(R.id.Spinner2);
			TextView spinner3 = (TextView) layout.findViewById(R.id.Spinner3);
			TextView spinner4 = (TextView) layout.findViewById(R.id.Spinner4);
			TextView spinner5 = (TextView) layout.findViewById(R.id.Spinner5);

			// One listener serves all five digit fields. It starts the picker centred on the
			// tapped field, limits the choice to 0 to 9 and preselects the current digit. The
			// field's view id is the request code, so onActivityResult knows which field to
			// update.
			OnClickListener spinnerClickListener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d(TAG, "Spinner Listener");
					Intent intent = new Intent();
					intent.setAction(NumberPicker.INTENT_ACTION_PICK);
					Rect r = new Rect();
					view.getGlobalVisibleRect(r);
					intent.putExtra(NumberPicker.EXTRA_ALIGN_HORIZONTAL_CENTER, r.centerX());
					intent.putExtra(NumberPicker.EXTRA_VERTICAL_OFFSET, r.centerY());
					// Available interval is from 0 to 9.
					intent.putExtra(NumberPicker.EXTRA_INTERVAL, new int[] { 0, 9 });
					// parseInt needs the field to hold a single digit. The text set from the
					// formatted trigger below, or by the Clear button, provides one.
					intent.putExtra(NumberPicker.EXTRA_SELECTED, Integer.parseInt("" + ((TextView) view).getText()));
					// The request code comes back unchanged in onActivityResult and is used there
					// as a view id.
					context.startActivityForResult(intent, view.getId());
				}
			};
			spinner1.setOnClickListener(spinnerClickListener);
			spinner2.setOnClickListener(spinnerClickListener);
			spinner3.setOnClickListener(spinnerClickListener);
			spinner4.setOnClickListener(spinnerClickListener);
			spinner5.setOnClickListener(spinnerClickListener);

			// Setting text of caption.
			TextView caption = (TextView) layout.findViewById(R.id.CaptionTextView);
			// The caption is read back later by the OK and Clear handlers, through the root view,
			// for logging.
			String captionText = "";
			Log.d(TAG, "Caption id " + id);
			switch (id) {
				case DataMonitorConstants.DIALOG_SENT_ALARM:
					Log.d(TAG, "Caption textview Sent");
					captionText = context.getString(R.string.datamon_sent_data_alert);
					break;
				case DataMonitorConstants.DIALOG_RECEIVED_ALARM:
					Log.d(TAG, "Caption textview Received");
					captionText = context.getString(R.string.datamon_received_data_alert);
					break;
				case DataMonitorConstants.DIALOG_TOTAL_ALARM:
					Log.d(TAG, "Caption textview Total");
					captionText = context.getString(R.string.datamon_total_data_alert);
					break;
				default:
					break;
			}
			Log.d(TAG, "Caption text is " + captionText);
			caption.setText(captionText);

			// Setting datamon value for used alarm.
			String value = "";
			switch (id) {
				case DataMonitorConstants.DIALOG_SENT_ALARM:
					// "%06.1f" gives one decimal, padded with zeros to six characters. Example:
					// trigger 12.5 gives "0012.5" and 12.46 gives "0012.5". Locale.US makes the
					// separator a '.', so index 4 is always the point.
					value = String.format(Locale.US, "%06.1f", context.alarmHash.get(DataMonitorConstants.SENT_ALARM_ID).trigger);
					break;
				case DataMonitorConstants.DIALOG_RECEIVED_ALARM:
					value = String.format(Locale.US, "%06.1f", context.alarmHash.get(DataMonitorConstants.RECEIVED_ALARM_ID).trigger);
					break;
				case DataMonitorConstants.DIALOG_TOTAL_ALARM:
					value = String.format(Locale.US, "%06.1f", context.alarmHash.get(DataMonitorConstants.TOTAL_ALARM_ID).trigger);
					break;
			}
			// All three triggers are logged, whichever dialog is being built.
			Log.d(TAG, "trigger: " + context.alarmHash.get(DataMonitorConstants.SENT_ALARM_ID).trigger);
			Log.d(TAG, "trigger: " + context.alarmHash.get(DataMonitorConstants.RECEIVED_ALARM_ID).trigger);
			Log.d(TAG, "trigger: " + context.alarmHash.get(DataMonitorConstants.TOTAL_ALARM_ID).trigger);
			// Indexes 0 to 3 are the integer digits. Example "0012.5" puts 0, 0, 1 and 2 in the
			// first four fields.
			spinner1.setText(String.valueOf(value.charAt(0)));
			spinner2.setText(String.valueOf(value.charAt(1)));
			spinner3.setText(String.valueOf(value.charAt(2)));
			spinner4.setText(String.valueOf(value.charAt(3)));
			// Index 5 skips the decimal point at index 4 and takes the tenths digit, which is 5 in
			// the "0012.5" example.
			spinner5.setText(String.valueOf(value.charAt(5)));

			// Determining key value for use with hashmap.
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
			}
			Log.d(TAG, "key: " + key);

			// Creating callback for OK button.
			OnClickListener okCallBack = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hardcoke KB condition check is added to make sure we are not
					// reading data when picker is open.
					if (CostControlApplication.getPicker() == null) {
						// The digits are read from the dialog's root view, so one handler works
						// for whichever alarm dialog owns the button.
						View root = v.getRootView();
						String captionText = "" + ((TextView) root.findViewById(R.id.CaptionTextView)).getText();
						Log.d(TAG, "Ok button of " + captionText + " clicked.");
						// The threshold is rebuilt as d1*1000 + d2*100 + d3*10 + d4 + d5/10f.
						// Example: digits 0, 0, 1, 2, 5 give 0 + 0 + 10 + 2 + 0.5 = 12.5. Dividing
						// by 10f keeps the tenths as a float rather than truncating them.
						float value =
						Integer.valueOf( "" + ((TextView) root.findViewById(R.id.Spinner1)).getText()) * 1000 +
						Integer.valueOf( "" + ((TextView) root.findViewById(R.id.Spinner2)).getText()) * 100 +
						Integer.valueOf( "" + ((TextView) root.findViewById(R.id.Spinner3)).getText()) * 10 +
						Integer.valueOf( "" + ((TextView) root.findViewById(R.id.Spinner4)).getText()) + Integer.valueOf("" + ((TextView) root.findViewById(R.id.Spinner5)).getText()) / 10f;
						Log.d(TAG, Float.toString(value));

						// Both ids keep these defaults if no alarm dialog is showing. They are set
						// by checking the sent, received and total dialogs in that order.
						byte alarmId = -1; // Value of data type.
						byte windowId = DataMonitorConstants.DIALOG_NONE; // Value of window id.

						// Determining for which alarm this Dialog is.
						if (context.sentAlarmDialog != null && context.sentAlarmDialog.isShowing()) {
							alarmId = DataMonitorConstants.SENT_ALARM_ID;
							windowId = DataMonitorConstants.DIALOG_SENT_ALARM;
							Log.d(TAG, "We are at sentAlarmDialog.");
						} else if (context.receivedAlarmDialog != null && context.receivedAlarmDialog.isShowing()) {
							alarmId = DataMonitorConstants.RECEIVED_ALARM_ID;
							windowId = DataMonitorConstants.DIALOG_RECEIVED_ALARM;
							Log.d(TAG, "We are at receivedAlarmDialog.");
						} else if (context.totalAlarmDialog != null && context.totalAlarmDialog.isShowing()) {
							alarmId = DataMonitorConstants.TOTAL_ALARM_ID;
							windowId = DataMonitorConstants.DIALOG_TOTAL_ALARM;
							Log.d(TAG, "We are at totalAlarmDialog.");
						}

						// Setup alarm status according to currDataMb
						TrafficDataVO currDataBytes = ContentProvider.getCurrentData();
						// The current counters are converted before they are compared with the
						// threshold, which the digits express in megabytes.
						TrafficDataVO currDataMb = TrafficDataVO.fromBtoMB(currDataBytes);
						// The alarm counts as already fired when the matching counter is at or
						// above the threshold. Example: total 15.0 and threshold 12.5 gives fired
						// for the total alarm.
						boolean fired = false;
						if (alarmId == DataMonitorConstants.SENT_ALARM_ID) {
							fired = currDataMb.sentData >= value;
						} else if (DataMonitorConstants.RECEIVED_ALARM_ID == alarmId) {
							fired = currDataMb.receivedData >= value;
						} else if (DataMonitorConstants.TOTAL_ALARM_ID == alarmId) {
							fired = currDataMb.getTotalData() >= value;
						}

						// Zero is checked before fired because any counter is at least 0. A zero
						// threshold is stored as inactive with trigger 0 and never as fired.
						if (value == 0f) {
							// Inactive alarm.
							ContentProvider.setAlarm(alarmId, 0f, DataMonitorConstants.INACTIVE_ALARM_STATUS);
							Log.d(TAG, "Setting a alarm to INACTIVE_ALARM_STATUS.");
						} else if (fired) {
							// Fired alarm.
							ContentProvider.setAlarm(alarmId, value, DataMonitorConstants.FIRED_ALARM_STATUS);
							Log.d(TAG, "Setting alarm, FIRED_ALARM_STATUS." + "Trigger : " + value + " currDataMb: " + currDataMb);
						} else {
							// Active alarm.
							ContentProvider.setAlarm(alarmId, value, DataMonitorConstants.ACTIVE_ALARM_STATUS);
							Log.d(TAG, "Setting alarm, ACTIVE_ALARM_STATUS.");
						}

						// The screen is refreshed before the dialog is removed, under the id found
						// from the showing dialog.
						context.refreshScreen();
						context.removeDialog(windowId);
					}
				}
			};
			// Adding callback to OK button.
			okButton.setOnClickListener(okCallBack);

			// Creating callback for Clear button.
			OnClickListener clearCallBack = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CostControlApplication.getPicker() != null) {
						// Any open picker is closed first, so no field is left waiting on it, and
						// then all five digits are set to 0. Pressing OK after that stores the
						// alarm as inactive.
						NumberPicker picker = CostControlApplication.getPicker();
						picker.finish();
					}
					View root = v.getRootView();
					String captionText = "" + ((TextView) root.findViewById(R.id.CaptionTextView)).getText();
					Log.d(TAG, "Clear button of " + captionText + " clicked.");
					int[] ids = {R.id.Spinner1, R.id.Spinner2, R.id.Spinner3, R.id.Spinner4, R.id.Spinner5};
					// Looping through all TextViews and setting them to 0.
					for (int spinnerId : ids) {
						((TextView) root.findViewById(spinnerId)).setText(String.valueOf(0));
					}
				}
			};
			// Adding callback to CLEAR button.
			clearButton.setOnClickListener(clearCallBack);

			// This is the same blur-behind setting every other branch uses.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
										WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}

		// The activity caches the returned dialog until removeDialog is called for its id.
		return dialog;
	}

	/**
	 * Receives the digit chosen in the picker. requestCode is the view id of the tapped digit
	 * field, and only RESULT_OK is handled, so a cancelled pick leaves the field unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, String.format("onActivityResult(%d, %d, %s)", requestCode, resultCode, data));
		if (resultCode == Activity.RESULT_OK) {
			// Bundle.getInt returns 0 when the extra is missing.
			int value = data.getExtras().getInt(NumberPicker.EXTRA_SELECTED);
			Log.d(TAG, "Selected: " + value);
			Dialog dialog = null;
			// The target dialog is found by checking which alarm dialog is showing, in the same
			// order the OK handler uses. If none is showing, the result is only logged.
			if (context.sentAlarmDialog != null && context.sentAlarmDialog.isShowing()) {
				Log.d(TAG, "sentAlarmDialog.isShowing()==true");
				dialog = context.sentAlarmDialog;
			} else if (context.receivedAlarmDialog != null && context.receivedAlarmDialog.isShowing()) {
				Log.d(TAG, "receivedAlarmDialog.isShowing()==true");
				dialog = context.receivedAlarmDialog;
			} else if (context.totalAlarmDialog != null && context.totalAlarmDialog.isShowing()) {
				Log.d(TAG, "totalAlarmDialog.isShowing()==true");
				dialog = context.totalAlarmDialog;
			}
			if (dialog != null) {
				Log.d(TAG, "current dialog: " + ((TextView) dialog.findViewById(R.id.CaptionTextView)).getText());
				// The request code is looked up as a view id inside the showing dialog, which
				// finds the digit field that started the picker.
				TextView spinner = (TextView) dialog.findViewById(requestCode);
				spinner.setText(Integer.toString(value));
			} else {
				Log.d(TAG, "current dialog: null");
			}
		}
	}
}
