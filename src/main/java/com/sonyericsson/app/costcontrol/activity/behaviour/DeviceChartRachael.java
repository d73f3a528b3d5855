/*
 * Builds the same three data-alarm alert dialogs as the default chart behaviour: sent, received
 * and total each get a caption, a message and an OK handler, and the dialog is stored in the
 * matching chart activity field. Any other id gets null. OK and back both remove the dialog and
 * call DialogsUtil.updateDialogBlur. The differences are that cancelable is left at the Dialog
 * default rather than set explicitly, and the window blurs what lies behind it with dimming set to
 * zero.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.ChartActivity;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * Rachael device behaviour.
 */
public class DeviceChartRachael extends AbstractDeviceChartAdapter {
	private static final String TAG = "DeviceChartRachael";
	/**
	 * Constructor.
	 * 
	 * @param context.
	 */
	public DeviceChartRachael(ChartActivity context) {
		super(context);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Stays null for any id other than the three alarms, as in the base adapter.
		Dialog dialog = null;
		String title = "";
		
		// Only these ids build an alert; the switch below relies on this check, so its default
		// branch cannot be reached.
		if (id == DataMonitorConstants.DIALOG_SENT_ALARM_REACHED || 
				id == DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED || 
				id == DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.datareached, (ViewGroup)context.findViewById(R.id.DataReachedRoot));
			dialog.setContentView(layout);
			// The back key closes the alert as OK does.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface alert) {
					// removeDialog discards the cached instance, so a later showDialog for this
					// alarm builds the dialog again.
					context.removeDialog(id);
					DialogsUtil.updateDialogBlur();
				}
			});

			TextView message = (TextView)layout.findViewById(R.id.MessageTextView);
			TextView caption = (TextView)layout.findViewById(R.id.CaptionTextView);
			Button button = (Button)layout.findViewById(R.id.OkButton);
			
			switch(id) {
   			case DataMonitorConstants.DIALOG_SENT_ALARM_REACHED:
   				title = context.getString(R.string.datamon_sent_data_alert);
   				// Kept in the activity field so the activity can reach the open alert.
   				context.sentReachedDialog = dialog;
   				
   				message.setText(context.getString(R.string.datamon_the_amount_of_sent));
   				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
						DialogsUtil.updateDialogBlur();
					}
				});
   				break;
   			case DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED:
   				Log.d(TAG, "Caption textview Received");
   				title = context.getString(R.string.datamon_received_data_alert);
   				context.receivedReachedDialog = dialog;
   				
   				message.setText(context.getString(R.string.datamon_the_amount_of_received));
   				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
						DialogsUtil.updateDialogBlur();
					}
				});
   				break;
   			case DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED:
   				Log.d(TAG, "Caption textview Total");
   				title = context.getString(R.string.datamon_total_data_alert);
   				context.totalReachedDialog = dialog;
   				
   				message.setText(context.getString(R.string.datamon_the_amount_of_total));
   				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
						DialogsUtil.updateDialogBlur();
					}
				});
   				break;
   			default:
   				break;
			}
			// The caption is set after the switch, once a title has been chosen for the id.
			caption.setText(title);
			
			// blurDialogs is called on creation, while updateDialogBlur runs whenever an alert is
			// removed.
			DialogsUtil.blurDialogs();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        // A zero dim amount plus FLAG_BLUR_BEHIND blurs the content behind the alert without
	        // darkening it.
	        params.dimAmount = 0.0f;
	        dialog.getWindow().setAttributes(params);
	        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}
		return dialog;
	}
}
