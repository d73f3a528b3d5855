package com.sonyericsson.app.costcontrol.activity.behaviour;

/**
 * Interface for DataMonitorActivity.
 */
public interface DataMonitorSettingsActivityInterface {
}
