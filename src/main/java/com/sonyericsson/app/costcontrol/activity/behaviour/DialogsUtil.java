/*
 * Moves the blur-behind window flag between the dialogs of the main and settings activities, which
 * it reaches through static CostControlApplication getters. Both methods test the same fixed
 * order: the sent, received and total alarm dialogs, the reset-data dialog, the info dialog on
 * main, then the settings dialog. Each acts only on the first dialog in that order that is
 * non-null and showing. Alarm dialog builders call blurDialogs before the new alert sets its own
 * flag, and call updateDialogBlur after an alert is removed so the next dialog still showing gets
 * the flag back.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.view.WindowManager;

import com.sonyericsson.app.costcontrol.CostControlApplication;

/**
 * Holds no state; both methods are static and read the dialog fields afresh on every call.
 */
public class DialogsUtil {

    /**
     * Sets the blur flag again on the window of the first dialog that is showing.
     */
    public static void updateDialogBlur() {

        // The whole chain sits inside this check, so when getMain() returns null nothing changes,
        // even if the settings dialog is showing.
        if (CostControlApplication.getMain() != null) {
            // The else-if chain stops at the first match. For example, with the received alarm and
            // the info dialog both showing, only the received alarm gets the flag back.
            if (CostControlApplication.getMain().sentAlarmDialog != null
                    && CostControlApplication.getMain().sentAlarmDialog.isShowing()) {
                CostControlApplication.getMain().sentAlarmDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().receivedAlarmDialog != null
                    && CostControlApplication.getMain().receivedAlarmDialog.isShowing()) {
                CostControlApplication.getMain().receivedAlarmDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().totalAlarmDialog != null
                    && CostControlApplication.getMain().totalAlarmDialog.isShowing()) {
                CostControlApplication.getMain().totalAlarmDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().resetDataDialog != null
                    && CostControlApplication.getMain().resetDataDialog.isShowing()) {
                CostControlApplication.getMain().resetDataDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().infoDialog != null
                    && CostControlApplication.getMain().infoDialog.isShowing()) {
                CostControlApplication.getMain().infoDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getSettings() != null
                    && CostControlApplication.getSettings().settingsDialog != null
                    && CostControlApplication.getSettings().settingsDialog.isShowing()) {
                // The settings dialog comes last and needs its own null check on getSettings(),
                // since that activity may not exist.
                CostControlApplication.getSettings().settingsDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        }
    }

    /**
     * Clears the blur flag on the window of the first dialog that is showing.
     */
    public static void blurDialogs() {
        // As in updateDialogBlur, a null getMain() skips every branch, the settings dialog
        // included.
        if (CostControlApplication.getMain() != null) {
            // The first dialog that is showing loses the flag; dialogs later in the order keep
            // whatever flags they already have.
            if (CostControlApplication.getMain().sentAlarmDialog != null
                    &&  CostControlApplication.getMain().sentAlarmDialog.isShowing()) {
                CostControlApplication.getMain().sentAlarmDialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().receivedAlarmDialog != null &&
                    CostControlApplication.getMain().receivedAlarmDialog.isShowing()) {
                CostControlApplication.getMain().receivedAlarmDialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().totalAlarmDialog != null
                    && CostControlApplication.getMain().totalAlarmDialog.isShowing()) {
                CostControlApplication.getMain().totalAlarmDialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().resetDataDialog != null
                    && CostControlApplication.getMain().resetDataDialog.isShowing()) {
                CostControlApplication.getMain().resetDataDialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getMain().infoDialog != null
                    && CostControlApplication.getMain().infoDialog.isShowing()) {
                CostControlApplication.getMain().infoDialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } else if (CostControlApplication.getSettings() != null
                    && CostControlApplication.getSettings().settingsDialog != null
                    && CostControlApplication.getSettings().settingsDialog.isShowing()) {
                // Reached only when none of the main activity's five dialogs is showing.
                CostControlApplication.getSettings().settingsDialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        }
    }

}
