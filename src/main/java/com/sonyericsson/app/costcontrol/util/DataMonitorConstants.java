package com.sonyericsson.app.costcontrol.util;

/**
 * Data monitor shared constants.
 */

public interface DataMonitorConstants {

    /**
     * Dialogs Definition.
     */
    /**
     * Constant to identify the Sent Alarm Dialog
     */
    int DIALOG_SENT_ALARM = 0;
    /**
     * Constant to identify the Received Alarm Dialog
     */
    int DIALOG_RECEIVED_ALARM = 1;
    /**
     * Constant to identify the Total Alarm Dialog
     */
    int DIALOG_TOTAL_ALARM = 2;
    /**
     * Constant to identify the Sent Alarm Reached Dialog
     */
    int DIALOG_SENT_ALARM_REACHED = 3;
    /**
     * Constant to identify the Received Alarm Reached Dialog
     */
    int DIALOG_RECEIVED_ALARM_REACHED = 4;
    /**
     * Constant to identify the Total Alarm Reached Dialog
     */
    int DIALOG_TOTAL_ALARM_REACHED = 5;
    /**
     * Constant to identify the Information Dialog
     */
    int DIALOG_INFO = 6;
    /**
     * Constant to identify the Settings Dialog
     */
    int DIALOG_SETTINGS = 7;
    /**
     * Constant to identify the Check Update Dialog
     */
    int DIALOG_CHECK_UPDATE = 8;

    /**
     * Settings date chooser dialog id.
     */
    int DIALOG_SETTINGS_DATE_CHOOSER = 13;

    /**
     * The number when none of the possible dialogs are in use.
     */
    int DIALOG_NONE = -1;

    /** Disclaimer dialog id */
    int DIALOG_DISCLAIMER = 9;

    /** Update available dialog id. */
    int DIALOG_UPDATE_AVAILABLE = 10;

    /** Update not available dialog id. */
    int DIALOG_UPDATE_NOT_AVAILABLE = 11;
    
    /**
     * Constant to update failed dialog
     */
    int DIALOG_UPDATE_FAILED = 15;
    
    /**
     * Constant to roaming dialog.
     */
    int DIALOG_ROAMING = 14;

    /**
     * Constant to identify the dialog for "Reset Data"
     */
    int DIALOG_RESET_DATA = 12;

    /**
     * Constants to handle with the Appliaction Widgets
     */
    String CHANGE_TOTAL_COUNTER_WIDGET = "CHANGE_TOTAL_COUNTER_WIDGET";
    /**
     * These are used as widget action or key strings; each value equals its constant name.
     */
    String CHANGE_RECEIVED_COUNTER_WIDGET = "CHANGE_RECEIVED_COUNTER_WIDGET";
    String CHANGE_SENT_COUNTER_WIDGET = "CHANGE_SENT_COUNTER_WIDGET";

    /**
     * The widget alarm keys also equal their constant names.
     */
    String WIDGET_TOTAL_ALARM_APP = "WIDGET_TOTAL_ALARM_APP";
    String WIDGET_RECEIVED_ALARM_APP = "WIDGET_RECEIVED_ALARM_APP";
    String WIDGET_SENT_ALARM_APP = "WIDGET_SENT_ALARM_APP";

    /**
     * Constants to save alarm information
     */
    byte TOTAL_ALARM_ID = 2;
    /**
     * Alarm type ids are 0 for sent, 1 for received and 2 for total, the same order as the
     * DIALOG_*_ALARM ids.
     */
    byte RECEIVED_ALARM_ID = 1;
    byte SENT_ALARM_ID = 0;

    /**
     * Status values 3 to 5 do not overlap the type ids 0 to 2, so a type and a status byte can
     * never be confused.
     */
    byte FIRED_ALARM_STATUS = 3;
    byte ACTIVE_ALARM_STATUS = 4;
    byte INACTIVE_ALARM_STATUS = 5;

    /**
     * Application visibility states.
     */
    byte APP_ON_FOREGROUND = 1;
    /**
     * Visibility states start at 1, so a zero byte is never a valid state.
     */
    byte APP_ON_BACKGROUND = 2;

    /**
     * Tab Definition Defines the device constants
     */
    int DEFAULT_DEVICE = 0;
    /**
     * Device ids; DEFAULT_DEVICE is 0.
     */
    int RACHAEL_DEVICE = 1;

    /**
     * Filename for services preferences
     */
    String DATA_MONITOR_FILENAME_UPDATE = "datamonitor";

    /**
     * Key for service app startup.
     */
    String SERVICE_APP_STARTUP = "SERVICE_APP_STARTUP";

    /**
     * Process ids for AsyncTasks (checkUpdate).
     */
    final String CHECK_UPDATE_PROCESS_ID = "CHECK_UPDATE_PROCESS_ID";

    /**
     * Intent filter name for master reset broadcast receiver
     */
    String SETTINGS_MASTER_RESET = "com.sonyericsson.settings.MASTERRESET";

    /**
     * History series index for sent data.
     */
    int HISTORY_SENT_DATA = 0;

    /**
     * History series index for received data; it follows sent data in the same order as the alarm
     * ids.
     */
    int HISTORY_RECEIVED_DATA = 1;

    /**
     * Intent names.
     */
    String UPDATE_FAILED = "DATA_MONITOR_UPDATE_FAILED";
    /**
     * Update intents share the DATA_MONITOR_ prefix; the CC_ names below use the costcontrol.
     * prefix instead.
     */
    String UPDATE_IS_AVAILABLE = "DATA_MONITOR_UPDATE_IS_AVAILABLE";
    String UPDATE_NOT_AVAILABLE = "DATA_MONITOR_UPDATE_NOT_AVAILABLE";
    String UPDATE_AVAILABILITY = "DATA_MONITOR_UPDATE_AVAILABILITY";
    String CC_DATA_CHANGED = "costcontrol.DATA_CHANGED";
    String CC_ALARM_CHANGED = "costcontrol.ALARM_CHANGED";
    String CC_PRE_ALARM = "costcontrol.CC_PRE_ALARM";
    String CC_LIMIT_REACHED = "costcontrol.LIMIT_REACHED";
    String CC_LOCALE_CHANGED = "costcontrol.LOCALE_CHANGED";
    String CC_START_SERVICE = "costcontrol.START_SERVICE";
    String CC_UPDATE_AVAILABLE = "datamonitor.UPDATE_AVAILABLE";
    String START_PERIOD_DAY_CHANGED = "costcontrol.START_PERIOD_DAY_CHANGED";

    /**
     * SharedPreferences file and keys for disclaimer
     */
    String DATA_MONITOR_PREFS = "DisclaimerPrefs";
    /**
     * Keys inside the DATA_MONITOR_PREFS file.
     */
    String DATA_MONITOR_NO_PREFS_SET = "no_prefs_set";
    String DATA_MONITOR_IS_DISCLAIMER_ACCEPT = "isAccept";
    String DATA_MONITOR_PERIOD_COUNTER_TYPE = "period_counter_type";
    String DATA_MONITOR_MONTH_DAY_PERIOD_COUNTER_TYPE = "month_day_period_counter";
    String DATA_MONITOR_SINCE_DATE_PERIOD_COUNTER_TYPE = "since_date_period_counter";

    /**
     * Variables to save UPDATE DATA
     */
    String GAI_USER_AGENT = "SonyEricssonE10i";
    /**
     * Intent extra key for the update URL; NotificationHelper puts it on the notification
     * callback.
     */
    String GAI_URL_INTENT_NAME = "Url_To_Update";
    String GAI_SHARED_PREFERENCES_NAME = "Update_Preferences";
    String GAI_SHARED_PREFERENCES_CRITICAL_AVAILABLE = "Critical_Update_Available";
    String GAI_SHARED_PREFERENCES_CRITICAL_URL = "Critical_Update_URL";

    /**
     * Intent extra that contains boolean that tells if in roaming.
     */
    String DATA_MONITOR_IS_ROAMING_MODE = "isRoaming";
}
