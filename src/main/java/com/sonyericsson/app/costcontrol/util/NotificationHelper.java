package com.sonyericsson.app.costcontrol.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.app.costcontrol.activity.MainActivity;

/**
 * Notification helper class. Contains useful functions for creating and managing status notifications.
 */
public final class NotificationHelper {
    /** Self update notification id */
    public static final int SELF_UPDATE_NOTIFICATION = 2576;

    /** Extra intent to identify notification calls */
    public static final String EXTRA_VERSION_AVAILABLE = "version.available";

    /** Constant to represent the method for download the new application */
    public static final int METHOD_DOWNLOAD_APP = 2832;

    /** Constant to represent the method for clear the notification */
    public static final int METHOD_CLEAR_NOTIFICATION = 2833;

    /** Debug tag **/
    private static final String TAG = "NotificationHelper";
    
    /**
     * Private constructor to disallow instantiation.
     */
    private NotificationHelper() {
        // Not allowed.
    }

    /**
     * Creates an status notification.
     * 
     * @param context context
     * @param ntfImageResId notification bar image icon
     * @param lytImageResId dialog layout image icon
     * @param title notification bar title
     * @param summary notification bar summary
     * @param callbackMethod tells methods to be executed when notification dialog is confirmed
     * @param urlFile URL passed to the activity with the update
     */
    public static void notifyUser(final Context context, final int ntfImageResId,
            final int lytImageResId, final CharSequence title, final CharSequence summary,
            final int callbackMethod, final String urlFile) {

        // Every call reuses SELF_UPDATE_NOTIFICATION, so a new notification replaces the one
        // already shown.
        Log.i(TAG, "notifyUser");
        // get a reference to the notification manager
        final NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // our status notification
        final Notification notification = new Notification();
        // Only icon and ticker are set; lytImageResId is never read.
        notification.icon = ntfImageResId;
        notification.tickerText = summary;

        // the intent to be executed when user clicks on the notification
        final Intent callBack = new Intent(context, MainActivity.class);
        callBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // extras
        callBack.putExtra(EXTRA_VERSION_AVAILABLE, callbackMethod);
        // A null urlFile is still stored as the extra value.
        callBack.putExtra(DataMonitorConstants.GAI_URL_INTENT_NAME, urlFile);
        
        // Only the clear-notification callback gets the availability marker; its key and value are
        // the same string.
        if (callbackMethod == METHOD_CLEAR_NOTIFICATION) {
            callBack.putExtra(DataMonitorConstants.UPDATE_AVAILABILITY, 
                    DataMonitorConstants.UPDATE_AVAILABILITY);
        }
        
        // Request code 34 is fixed, so every PendingIntent here targets the same slot; cancelling
        // the current one makes the last extras set apply.
        notification.setLatestEventInfo(context, title, summary, 
                PendingIntent.getActivity(context, 34, callBack,
                PendingIntent.FLAG_CANCEL_CURRENT));

        // and notify
        notificationManager.notify(SELF_UPDATE_NOTIFICATION, notification);

    }

}
