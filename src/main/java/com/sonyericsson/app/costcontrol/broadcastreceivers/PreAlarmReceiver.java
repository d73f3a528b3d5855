/*
 * Shows a status-bar warning when a pre-alarm is broadcast with an AlarmVO extra. The warning is
 * posted only while the application holds at least one of its main, settings or chart screens;
 * otherwise the event is only logged. The message text is chosen by the alarm's type, the title is
 * fixed, and both are shown through a custom layout. Each alarm type gets its own notification ID,
 * so a repeat of the same type replaces the earlier warning.
 */
package com.sonyericsson.app.costcontrol.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.ChartActivity;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * BroadcastReceiver to handle delivery of pre-alarm information.
 */
public class PreAlarmReceiver extends BroadcastReceiver {
    /**
     * Set a tag for this class
     */
    private static final String TAG = "PreAlarmReceiver";

    /**
     * Base for notification IDs; the alarm type is added to it, so a type of 1 would give ID 2578.
     */
    public static final int PRE_ALARM_NOTIFICATION = 2577;

    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmVO vo = (AlarmVO)intent.getSerializableExtra("ALARM_VO");

        Log.i(TAG, vo.toString());

        MainActivity main = CostControlApplication.getMain();
        SettingsActivity settings = CostControlApplication.getSettings();
        ChartActivity chart = CostControlApplication.getChart();

        if (main == null && settings == null && chart == null) {
            // DefaultActivity is not registered yet
            Log.d(TAG, "DefaultActivity is not registered yet");
        } else {
            CharSequence message = null;

            Log.d(TAG, "###### Triggering pre-alarm");
            // Only the sent, received and total types pick a text; any other type leaves the
            // message null.
            switch (vo.type) {
                case DataMonitorConstants.SENT_ALARM_ID:
                    message = context.getText(R.string.datamon_prealert_message_sent);
                    break;

                case DataMonitorConstants.RECEIVED_ALARM_ID:
                    message = context.getText(R.string.datamon_prealert_message_received);
                    break;

                case DataMonitorConstants.TOTAL_ALARM_ID:
                    message = context.getText(R.string.datamon_prealert_message_total);
                    break;
            }


            int icon = R.drawable.data_monitor;
            long when = System.currentTimeMillis();
            CharSequence title = context.getText(R.string.datamon_alert_warning);

            NotificationManager mNotificationManager = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new Notification(icon, message, when);

            // OR-ing keeps any defaults already set while adding vibration.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // cancel the notification when pressed.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Build the RemoteViews object for custom notification
            RemoteViews contentView = new RemoteViews("com.sonyericsson.android.datamonitor",
                    R.layout.custom_notification_layout);
            // Set the all the values on the objects in the view.

            contentView.setImageViewResource(R.id.icon, icon);
            contentView.setTextViewText(R.id.text, message);
            contentView.setTextViewText(R.id.title, title);

            // The custom view replaces the standard layout, so the icon, message and title shown
            // are the ones set on the RemoteViews above.
            notification.contentView = contentView;

            // Blank intent, so pressing the notification launches nothing.
            Intent notificationIntent = new Intent();

            // Request code 0 and an identical empty intent mean every pre-alarm gets the same
            // PendingIntent; FLAG_IMMUTABLE keeps the wrapped intent from being altered when it is
            // sent.
            PendingIntent contentIntent = PendingIntent
                    .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            notification.contentIntent = contentIntent;

            // Uses the ID to identify the notification
            mNotificationManager.notify((vo.type + PRE_ALARM_NOTIFICATION), notification);
        }
    }
}
