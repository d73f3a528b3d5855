/*
 * Builds the alert dialogs shown when sent, received or total data reaches its alarm, and only for
 * those three ids; any other id gets null. Every alert uses one layout, takes its caption and
 * message from the id, and is stored in the matching field of the chart activity. OK and back both
 * remove the dialog from the activity and then call DialogsUtil.updateDialogBlur. On creation,
 * DialogsUtil.blurDialogs is called and the dialog's window is set to blur what lies behind it.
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
 * Default behaviour.
 */
public class DeviceChartDefault extends AbstractDeviceChartAdapter {
	private static final String TAG = "DeviceChartDefault";
	/**
	 * Constructor.
	 * 
	 * @param context.
	 */
	public DeviceChartDefault(ChartActivity context) {
		super(context);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Log.d(TAG, "Dialog: " + id);
		Dialog dialog = null;
		// The title would stay empty only for an id outside the switch, and the outer check lets
		// no such id in.
		String title = "";
		
		// Any other id falls through to return null, as in the base adapter.
		if (id == DataMonitorConstants.DIALOG_SENT_ALARM_REACHED || 
				id == DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED || 
				id == DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED) {
			LayoutInflater li = LayoutInflater.from(context);
			View layoutDialog = li.inflate(R.layout.datareached, (ViewGroup)context.findViewById(R.id.DataReachedRoot));

			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layoutDialog);
			// Cancelable; back closes the alert as OK does.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface alert) {
					// removeDialog drops the activity's cached dialog, so showing the same alarm
					// again builds a new one; the blur update runs after the removal.
					context.removeDialog(id);
					DialogsUtil.updateDialogBlur();
				}
			});
			
			TextView messageTextView = (TextView)layoutDialog.findViewById(R.id.MessageTextView);
			TextView captionTextView = (TextView)layoutDialog.findViewById(R.id.CaptionTextView);
			Button button = (Button)layoutDialog.findViewById(R.id.OkButton);
			
			switch(id) {
   			case DataMonitorConstants.DIALOG_SENT_ALARM_REACHED:
   				title = context.getString(R.string.datamon_sent_data_alert);
   				// Kept in the activity field so the activity can reach the open alert.
   				context.sentReachedDialog = dialog;
   				messageTextView.setText(context.getString(R.string.datamon_the_amount_of_sent));
   				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.removeDialog(DataMonitorConstants.DIALOG_SENT_ALARM_REACHED);
						DialogsUtil.updateDialogBlur();
					}
				});
   				break;
   			case DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED:
   				title = context.getString(R.string.datamon_received_data_alert);
   				context.receivedReachedDialog = dialog;
   				messageTextView.setText(context.getString(R.string.datamon_the_amount_of_received));
   				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.removeDialog(DataMonitorConstants.DIALOG_RECEIVED_ALARM_REACHED);
						DialogsUtil.updateDialogBlur();
					}
				});
   				break;
   			case DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED:
   				title = context.getString(R.string.datamon_total_data_alert);
   				context.totalReachedDialog = dialog;
   				messageTextView.setText(context.getString(R.string.datamon_the_amount_of_total));
   				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.removeDialog(DataMonitorConstants.DIALOG_TOTAL_ALARM_REACHED);
						DialogsUtil.updateDialogBlur();
					}
				});
   				break;
   			// Cannot be reached, because the outer check admits only the three ids above.
   			default:
   				break;
			}
			
			captionTextView.setText(title);
			
			DialogsUtil.blurDialogs();
			// Passing FLAG_BLUR_BEHIND as both value and mask turns blur on; unlike
			// DeviceChartRachael, the dim amount is left unchanged here.
			dialog.getWindow().setFlags(
	                WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
	                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}
		return dialog;
	}
}
