/*
 * Holds the chart activity for device-specific chart behaviours and supplies no-op defaults: no
 * dialog is created for any id and activity results are ignored, so subclasses override only what
 * they need.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Dialog;
import android.content.Intent;

import com.sonyericsson.app.costcontrol.activity.ChartActivity;

/**
 * Base adapter class for device behaviour..
 */
public abstract class AbstractDeviceChartAdapter implements
        IDeviceActivityBehaviour {
    /**
	 * Chart activity context.
	 */
    ChartActivity context;
    /**
     * Constructor.
     * 
     * @param chartActivity context.
     */
    public AbstractDeviceChartAdapter(ChartActivity chartActivity) {
        context = chartActivity;
    }

	@Override
	public Dialog onCreateDialog(int id) {
		// Null tells the caller there is no dialog for this id.
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
