package com.sonyericsson.app.costcontrol.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.broadcastreceivers.DataReceiver;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.service.DataTrafficService;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.Locale;

/**
 * <code>AppWidgetProvider</code> for Data Monitor.<br>
 */
public class CostControlWidget extends AppWidgetProvider {

    /**
     * Logging tag.
     */
    private static final String TAG = "CostControlWidget";

    /**
     * A fixed English locale keeps the decimal separator a dot whatever the device language, so
     * 1.5 is never shown as "1,5".
     */
    private final Locale mDefaultLocale = new Locale("en");

    private Context mContext;
    private TrafficDataVO mTraffic;

    /**
     * These are static because each broadcast is handled by a new instance of this receiver. The
     * views last only as long as the process, and isInstalled() checks whether they still exist.
     */
    private static RemoteViews currentView;
    private static RemoteViews sentView;
    private static RemoteViews receivedView;
    private static RemoteViews totalView;

    /**
     * Static gate shared by all receiver instances. While it is false, data, period and alarm
     * broadcasts are dropped rather than queued. It turns true again only when the handler sees
     * msgInt == 1 or when reading an alarm fails.
     */
    private static boolean idle = true;

    /**
     * 1 means "release idle after the push", 2 means "push without touching idle", and 0 is reset
     * after a release.
     */
    int msgInt;

    /**
     * Initialize all the Views for the three different tabs.
     *
     * @param context
     *            the application context
     * @param forceInit
     *            if <code>true</code> forces the init of the views, otherwise
     *            the init will be executed only if any of the views is
     *            <code>null</code>.
     */
    private static void initViews(Context context, boolean forceInit) {
        // Forcing a rebuild discards every text and icon already set on the three views. It also
        // makes the sent tab current again, so callers must refill the views afterwards.
        if (sentView == null || receivedView == null || totalView == null || forceInit) {
            Log.d(TAG, "initializing views on widget");
            sentView = new RemoteViews(context.getPackageName(), R.layout.sent_data_widget);
            receivedView = new RemoteViews(context.getPackageName(), R.layout.received_data_widget);
            totalView = new RemoteViews(context.getPackageName(), R.layout.total_data_widget);

            // Broadcast intent for when the "bell" view is clicked
            Intent sentBroadInt = new Intent(context, DataReceiver.class);
            sentBroadInt.setAction(DataMonitorConstants.WIDGET_SENT_ALARM_APP);
            // The request codes 0, 1 and 2 keep the three bell intents apart.
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, sentBroadInt,
                    0);
            sentView.setOnClickPendingIntent(R.id.SentBell, sentPendingIntent);

            Intent receivedBroadInt = new Intent(context, DataReceiver.class);
            receivedBroadInt.setAction(DataMonitorConstants.WIDGET_RECEIVED_ALARM_APP);
            PendingIntent receivedBroadPendingIntent = PendingIntent.getBroadcast(context, 1,
                    receivedBroadInt, 0);
            receivedView.setOnClickPendingIntent(R.id.ReceivedBell, receivedBroadPendingIntent);

            Intent totalBroadInt = new Intent(context, DataReceiver.class);
            totalBroadInt.setAction(DataMonitorConstants.WIDGET_TOTAL_ALARM_APP);
            PendingIntent totalBroadPendingIntent = PendingIntent.getBroadcast(context, 2,
                    totalBroadInt, 0);
            totalView.setOnClickPendingIntent(R.id.TotalBell, totalBroadPendingIntent);

            // Pending intent for opening the application mainActivity
            // The same pending intent is given for all the views.
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setAction(Intent.ACTION_MAIN);
                // Request code 3 is also used for the SentTab broadcast below. Activity and
                // broadcast PendingIntents are distinct kinds, so the two do not match each other.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, mainIntent, 0);
                // The same pending intent opens MainActivity from the data area of every tab.
                sentView.setOnClickPendingIntent(R.id.SentData, pendingIntent);
                receivedView.setOnClickPendingIntent(R.id.ReceivedData, pendingIntent);
                totalView.setOnClickPendingIntent(R.id.TotalData, pendingIntent);

            // The tab views intent objects are given the CostControlWidget
            // broadcast receiver
            // intent because we want a broadcast receiver to switch tab.
            // Fourth definition of
            // the pending intent. This one is given the view with id SentTab
            Intent sentWidgetIntent = new Intent(context, CostControlWidget.class);
            sentWidgetIntent.setAction(DataMonitorConstants.CHANGE_SENT_COUNTER_WIDGET);
            PendingIntent pendingSentWidgetIntent = PendingIntent.getBroadcast(context, 3,
                    sentWidgetIntent, 0);
            // Tab clicks are broadcast back to this receiver, and onReceive switches currentView
            // for them. Each tab intent is set on all three views because any of them can be the
            // one shown.
            sentView.setOnClickPendingIntent(R.id.SentTab, pendingSentWidgetIntent);
            receivedView.setOnClickPendingIntent(R.id.SentTab, pendingSentWidgetIntent);
            totalView.setOnClickPendingIntent(R.id.SentTab, pendingSentWidgetIntent);

            // Fifth definition of the pending intent. This one is given the
            // view with id
            // ReceivedTab
            Intent receivedWidgetIntent = new Intent(context, CostControlWidget.class);
            receivedWidgetIntent.setAction(DataMonitorConstants.CHANGE_RECEIVED_COUNTER_WIDGET);
            PendingIntent pendingReceivedWidgetIntent = PendingIntent.getBroadcast(context, 4,
                    receivedWidgetIntent, 0);
            sentView.setOnClickPendingIntent(R.id.ReceivedTab, pendingReceivedWidgetIntent);
            receivedView.setOnClickPendingIntent(R.id.ReceivedTab, pendingReceivedWidgetIntent);
            totalView.setOnClickPendingIntent(R.id.ReceivedTab, pendingReceivedWidgetIntent);

            // Sixth definition of the pending intent. This one is given the
            // view with id TotalTab
            Intent totalWidgetIntent = new Intent(context, CostControlWidget.class);
            totalWidgetIntent.setAction(DataMonitorConstants.CHANGE_TOTAL_COUNTER_WIDGET);
            PendingIntent pendingTotalWidgetIntent = PendingIntent.getBroadcast(context, 5,
                    totalWidgetIntent, 0);
            sentView.setOnClickPendingIntent(R.id.TotalTab, pendingTotalWidgetIntent);
            receivedView.setOnClickPendingIntent(R.id.TotalTab, pendingTotalWidgetIntent);
            totalView.setOnClickPendingIntent(R.id.TotalTab, pendingTotalWidgetIntent);

            // We set the current view with the view that want to be showed
            // first, in this case
            // sent traffic view
            setCurrentView(sentView);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled");
        // Builds the views only if they do not exist yet, so a live tab selection survives.
        initViews(context, false);
        super.onEnabled(context);
    }

    /**
     * Updates the labels with the traffic data from the given VO. The data is
     * shown in MB, with the unit placed according to the text direction.
     *
     * @param context
     *            the application context.
     * @param traffic
     *            the current data usage value object with the data to be
     *            updated.
     */
    private void updateTrafficDataLabels(Context context, TrafficDataVO traffic) {

        String formatStr;
        // With a right-to-left language set the unit goes before the number.
        if (CostControlApplication.isRightToLeftLangSet()) {
            formatStr = "MB %.1f";
        } else {
            formatStr = "%.1f MB";
        }

        // Rounds to one decimal in MB, e.g. 12.345 gives "12.3 MB".
        final String sentDataValue = String.format(this.mDefaultLocale, formatStr,
                traffic.sentData);
        final String receivedDataValue = String.format(this.mDefaultLocale, formatStr,
                traffic.receivedData);
        final String totalDataValue = String.format(this.mDefaultLocale, formatStr,
                traffic.getTotalData());

        // check if the views need to be initialized:
        if (sentView == null || receivedView == null || totalView == null) {
            initViews(context, false);
        }

        // sets the new data usage values
        sentView.setTextViewText(R.id.SentCounterTextView, sentDataValue);
        receivedView.setTextViewText(R.id.ReceivedCounterTextView, receivedDataValue);
        totalView.setTextViewText(R.id.TotalCounterTextView, totalDataValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Kept in a field because the worker threads and updateUI() run after onReceive returns.
        mContext = context;

        // The views may be gone after the process restarts. In that case the labels are zeroed,
        // which also rebuilds the views, but nothing is pushed until a later broadcast passes this
        // check.
        if (isInstalled()) {
            Log.d(TAG, "#onReceive widget onReceive() " + intent.getAction());

            final String action = intent.getAction();
            if (action.equals(DataMonitorConstants.CHANGE_SENT_COUNTER_WIDGET)) {
                setCurrentView(sentView);
                handler.sendEmptyMessage(1);
            } else if (action.equals(DataMonitorConstants.CHANGE_RECEIVED_COUNTER_WIDGET)) {
                setCurrentView(receivedView);
                handler.sendEmptyMessage(1);
            } else if (action.equals(DataMonitorConstants.CHANGE_TOTAL_COUNTER_WIDGET)) {
                setCurrentView(totalView);
                handler.sendEmptyMessage(1);
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    || action.equals(AppWidgetManager.ACTION_APPWIDGET_PICK)) {
                // Re-selects the tab already shown, so a widget update keeps the user's tab.
                setCurrentView(currentView);
                handler.sendEmptyMessage(1);
            } else if (action.equals(DataMonitorConstants.CC_LOCALE_CHANGED)) {

                // This path does not check or take the idle gate.
                new Thread(new Runnable() {

                    public void run() {
                        // First reset all the views because it can need to be
                        // changed the tab label
                        initViews(context, true);
                        // Next reset all the tab labels
                        resetAllText(context);
                        // Now update all the views with the any new
                        // information

                        Log.i(TAG, "#onReceive Repainting all informations");
                        ContentProvider.setContext(context);
                        mTraffic = ContentProvider.getCurrentDataInMB();
                        updateTrafficDataLabels(context, mTraffic);
                        AlarmVO sentAlarm, receivedAlarm, totalAlarm;
                        try {
                            sentAlarm = ContentProvider.getAlarm(
                                    DataMonitorConstants.SENT_ALARM_ID);
                            receivedAlarm = ContentProvider.getAlarm(
                                    DataMonitorConstants.RECEIVED_ALARM_ID);
                            totalAlarm = ContentProvider.getAlarm(
                                    DataMonitorConstants.TOTAL_ALARM_ID);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            return;
                        }

                        updateCounterAndAlarm(context, mTraffic, sentAlarm);
                        updateCounterAndAlarm(context, mTraffic, receivedAlarm);
                        updateCounterAndAlarm(context, mTraffic, totalAlarm);

                        // 2 makes the handler push without releasing the idle gate, which this
                        // path never took.
                        msgInt = 2;
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            } else if (action.equals(DataMonitorConstants.CC_DATA_CHANGED)
                    || action.equals(DataMonitorConstants.START_PERIOD_DAY_CHANGED)
                    || action.equals(DataMonitorConstants.CC_ALARM_CHANGED)
                    || action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                // Only one refresh of this kind runs at a time. A broadcast arriving meanwhile is
                // ignored, and the next one shows the data.
                if (idle) {
                    idle = false;
                } else {
                    return;
                }

                new Thread(new Runnable() {

                    public void run() {
                        Object currentData = null;
                        // Only CC_DATA_CHANGED carries the data in an extra. Other actions, or an
                        // extra that fails to read, fall back to the stored data.
                        if (intent.getAction().equals(DataMonitorConstants.CC_DATA_CHANGED)) {
                            try {
                                currentData = intent.getSerializableExtra("CURRENT_DATA");
                            } catch (RuntimeException e) {
                                Log.e(TAG, e.toString());
                            }
                        }
                        ContentProvider.setContext(mContext);
                        // instanceof is also false for null, so a missing extra reads from the
                        // ContentProvider.
                        if (currentData instanceof TrafficDataVO) {
                            mTraffic = (TrafficDataVO) currentData;
                        } else {
                            mTraffic = ContentProvider.getCurrentDataInMB();
                        }

                        updateTrafficDataLabels(mContext, mTraffic);

                        AlarmVO sentAlarm, receivedAlarm, totalAlarm;
                        try {
                            sentAlarm = ContentProvider.getAlarm(
                                    DataMonitorConstants.SENT_ALARM_ID);
                            receivedAlarm = ContentProvider.getAlarm(
                                    DataMonitorConstants.RECEIVED_ALARM_ID);
                            totalAlarm = ContentProvider.getAlarm(
                                    DataMonitorConstants.TOTAL_ALARM_ID);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            // Lets the next broadcast update the widget again.
                            idle = true;
                            return;
                        }

                        updateCounterAndAlarm(mContext, mTraffic, sentAlarm);
                        updateCounterAndAlarm(mContext, mTraffic, receivedAlarm);
                        updateCounterAndAlarm(mContext, mTraffic, totalAlarm);

                        // 1 tells the handler to release the idle gate once the widget has been
                        // pushed.
                        msgInt = 1;
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            } else {
                Log.d(TAG, "#onReceive Intent not hendled: " + intent.getAction());
            }
        } else {
            updateTrafficDataLabels(context, new TrafficDataVO(0f, 0f));
        }
    }

    /**
     * Created without a Looper, so it binds to the thread constructing this receiver.
     * handleMessage ignores msg.what and pushes the view on a new thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            new Thread(new Runnable() {

                public void run() {
                    updateUI();
                    if (msgInt == 1) {
                        idle = true;
                        msgInt = 0;
                    }
                }
            }).start();
        }
    };

    Runnable thread = new Runnable() {

        public void run() {
            updateUI();
            if (msgInt == 1) {
                idle = true;
                msgInt = 0;
            }
        }
    };

    private void updateUI() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        ComponentName componentName = new ComponentName(mContext, CostControlWidget.class);
        // Only the current tab is pushed. The other two views keep their updated content until
        // their tab is selected. Passing a ComponentName updates every instance of this widget.
        appWidgetManager.updateAppWidget(componentName, currentView);
    }

    /**
     * Update the data counters, progress bar and alarm textview with the given
     * traffic data from the AlarmVO
     *
     * @param context
     *            the application context
     * @param traffic
     *            the traffic data to be updated
     * @param alarm
     *            the alarm of the traffic data
     */
    private void updateCounterAndAlarm(Context context, TrafficDataVO traffic, AlarmVO alarm) {
        // Gets the corresponding RemoteViews object
        RemoteViews view = viewForAnAlarm(alarm);
        // alarm.type must be one of the three alarm ids, because the lookup methods below have no
        // other case.
        int trigger;
        // status 3: alarm triggered, status 4: alarm set
        if (alarm.status == DataMonitorConstants.FIRED_ALARM_STATUS
                || alarm.status == DataMonitorConstants.ACTIVE_ALARM_STATUS) {
            // Setting the progress bar
            view.setInt(progressBarForAnAlarm(alarm), "setProgress", 0);
            // The bar works in tenths of an MB because setMax takes an int, e.g. a trigger of 2.5
            // gives a max of 25.
            trigger = (int) (alarm.trigger * 10);
            view.setInt(progressBarForAnAlarm(alarm), "setMax", trigger);

            // setting the alarm status
            String statusMessage = context.getResources().getString(R.string.datamon_alert_set_to,
                    String.valueOf(alarm.trigger));
            // Replaces the first "{...}" in the resource text with the trigger, e.g. "at {x} MB"
            // with 2.5 becomes "at 2.5 MB". The text must contain both braces, or substring is
            // given -1.
            statusMessage = statusMessage.substring(0, statusMessage.indexOf("{"))
                    + String.valueOf(alarm.trigger)
                    + statusMessage.substring(statusMessage.indexOf("}") + 1,
                            statusMessage.length());
            view.setTextViewText(alarmStatusForAnAlarm(alarm),
                    statusMessage.subSequence(0, statusMessage.length()));
            // will change the progress bar working according to the language
            if (alarm.status == DataMonitorConstants.FIRED_ALARM_STATUS) {
                // if the alarm is triggered will change the bell icon
                view.setImageViewResource(bellForAnAlarm(alarm), R.drawable.bell_triggered);
                // A fired alarm shows an empty bar for right-to-left languages and a full one
                // (trigger * 10 = max) otherwise.
                if (CostControlApplication.isRightToLeftLangSet()) {
                    view.setInt(progressBarForAnAlarm(alarm), "setProgress", 0);
                } else {
                    view.setInt(progressBarForAnAlarm(alarm), "setProgress", (int) (alarm.trigger * 10));
                }
            } else {
                // Usage for this alarm's type. Truncated to tenths, e.g. 1.23 gives 12.
                float currentValue = DataTrafficService.triggerValueForAlarmType(traffic,
                        alarm.type);
                int progressValue = (int) (currentValue * 10);
                view.setImageViewResource(bellForAnAlarm(alarm), R.drawable.bell_on);
                if (CostControlApplication.isRightToLeftLangSet()) {
                    // For right-to-left languages the bar shows what is left before the trigger,
                    // e.g. trigger 5.0 and usage 2.0 give 50 - 20 = 30.
                    progressValue = (int) (alarm.trigger * 10 - currentValue * 10);
                    view.setInt(progressBarForAnAlarm(alarm), "setProgress", progressValue);

                } else {
                    view.setInt(progressBarForAnAlarm(alarm), "setProgress", progressValue);
                }
            }
        } else {
            // With no alarm set, right-to-left languages show a full bar (1 of 1) and others an
            // empty one.
            if (CostControlApplication.isRightToLeftLangSet()) {
                view.setInt(progressBarForAnAlarm(alarm), "setMax", 1);
                view.setInt(progressBarForAnAlarm(alarm), "setProgress", 1);
            } else {
                view.setInt(progressBarForAnAlarm(alarm), "setProgress", 0);
            }

            // setting the alarm status
            view.setImageViewResource(bellForAnAlarm(alarm), R.drawable.bell_off);
            String statusMessage = context.getResources().getString(R.string.datamon_no_alert_set);
            view.setTextViewText(alarmStatusForAnAlarm(alarm),
                    statusMessage.subSequence(0, statusMessage.length()));
        }
    }

    /**
     * Gets the corresponding RemoteViews object for the given AlarmVO object
     *
     * @param alarm
     *            the alarm necessary to get the corresponding view object
     * @return the view object for the given alarm
     */
    private RemoteViews viewForAnAlarm(AlarmVO alarm) {
        // Stays null for any type other than the three alarm ids.
        RemoteViews view = null;
        if (alarm.type == DataMonitorConstants.RECEIVED_ALARM_ID) {
            view = receivedView;
        } else if (alarm.type == DataMonitorConstants.SENT_ALARM_ID) {
            view = sentView;
        } else if (alarm.type == DataMonitorConstants.TOTAL_ALARM_ID) {
            view = totalView;
        }

        Log.d(TAG, "#viewForAnAlarm: " + view);
        return view;
    }

    /**
     * Gets the alarm status of a given AlarmVO object representing the status
     * id
     *
     * @param alarm
     *            the alarm necessary to get status id of the view
     * @return the alarm status id of the given alarm
     */
    private int alarmStatusForAnAlarm(AlarmVO alarm) {
        // -1 is returned for any type other than the three alarm ids. The same holds for the id
        // lookups below.
        int alarmStatus = -1;
        if (alarm.type == DataMonitorConstants.RECEIVED_ALARM_ID) {
            alarmStatus = R.id.ReceivedAlarmStatus;
        } else if (alarm.type == DataMonitorConstants.SENT_ALARM_ID) {
            alarmStatus = R.id.SentAlarmStatus;
        } else if (alarm.type == DataMonitorConstants.TOTAL_ALARM_ID) {
            alarmStatus = R.id.TotalAlarmStatus;
        }

        Log.d(TAG, "#alarmStatusForAnAlarm: " + alarmStatus);
        return alarmStatus;
    }

    /**
     * Gets the progress bar id of the given AlarmVO object
     *
     * @param alarm
     *            the alarm to get the progress bar id
     * @return the progress bar id of the given alarm
     */
    private int progressBarForAnAlarm(AlarmVO alarm) {
        int progressBar = -1;
        if (alarm.type == DataMonitorConstants.RECEIVED_ALARM_ID) {
            progressBar = R.id.ReceivedProgressBar;
        } else if (alarm.type == DataMonitorConstants.SENT_ALARM_ID) {
            progressBar = R.id.SentProgressBar;
        } else if (alarm.type == DataMonitorConstants.TOTAL_ALARM_ID) {
            progressBar = R.id.TotalProgressBar;
        }

        Log.d(TAG, "#alarmStatusForAnAlarm: " + progressBar);
        return progressBar;
    }

    /**
     * Gets the bell id of the given AlarmVO object
     *
     * @param alarm
     *            the alarm to get the bell id
     * @return the bell id of the given alarm
     */
    private int bellForAnAlarm(AlarmVO alarm) {
        int bell = -1;
        if (alarm.type == DataMonitorConstants.RECEIVED_ALARM_ID) {
            bell = R.id.ReceivedBell;
        } else if (alarm.type == DataMonitorConstants.SENT_ALARM_ID) {
            bell = R.id.SentBell;
        } else if (alarm.type == DataMonitorConstants.TOTAL_ALARM_ID) {
            bell = R.id.TotalBell;
        }

        Log.d(TAG, "#alarmStatusForAnAlarm: " + bell);
        return bell;
    }

    /**
     * Method used to change the labels string when the language of the dataMon
     * application is changed
     *
     * @param context
     *            the application context
     */
    private void resetAllText(Context context) {
        Log.d(TAG, "#resetAllText Change all labels when the Locale is changed");
        // Each of the three views holds its own copy of the tab labels, so all nine texts are set.
        sentView.setTextViewText(R.id.SentTab, context.getResources()
                .getString(R.string.datamon_widget_sent_tab));
        sentView.setTextViewText(R.id.ReceivedTab, context.getResources().getString(
                R.string.datamon_widget_received_tab));
        sentView.setTextViewText(R.id.TotalTab, context.getResources().getString(
                R.string.datamon_widget_total_tab));

        receivedView.setTextViewText(R.id.SentTab, context.getResources().getString(
                R.string.datamon_widget_sent_tab));
        receivedView.setTextViewText(R.id.ReceivedTab, context.getResources().getString(
                R.string.datamon_widget_received_tab));
        receivedView.setTextViewText(R.id.TotalTab, context.getResources().getString(
                R.string.datamon_widget_total_tab));

        totalView.setTextViewText(R.id.SentTab, context.getResources().getString(
                R.string.datamon_widget_sent_tab));
        totalView.setTextViewText(R.id.ReceivedTab, context.getResources().getString(
                R.string.datamon_widget_received_tab));
        totalView.setTextViewText(R.id.TotalTab, context.getResources().getString(
                R.string.datamon_widget_total_tab));
    }

    /**
     * Checks if the views are initialized.
     *
     * @return <code>true</code> if views have been initialized, otherwise
     *         <code>false</code>
     */
    private boolean isInstalled() {
        // True only once all three views exist in this process.
        return sentView != null && receivedView != null && totalView != null;
    }

    /**
     * Sets the current remote view to be displayed.
     *
     * @param view
     *            the view to set.
     */
    private static void setCurrentView(RemoteViews view) {
        // The chosen view is what updateUI() pushes next.
        currentView = view;
    }
}
