package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Dialog;
import android.content.Intent;

/**
 * Provides interface for performing device specific tasks in activities.
 */
public interface IDeviceActivityBehaviour {

    /**
     * Called when an activity launched exits, giving you the requestCode you started it with, the
     * resultCode it returned, and any additional data from it.
     *
     * @param requestCode    The integer request code originally supplied to startActivityForResult()
     *                       , allowing you to identify who this result came from.
     * @param resultCode     The integer result code returned by the child activity through its
     *                       setResult()
     * @param data           An Intent, which can return result data to the caller (various data can be
     *                       attached to Intent "extras").
     */
    void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    /**
     * Callback for creating dialogs that are managed (saved and restored) for you by the activity.
     *
     * @param id The id of the dialog to create.
     * @return The new Dialog, or null for an unknown id.
     */
    Dialog onCreateDialog(final int id);

}
