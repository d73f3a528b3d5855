package com.sonyericsson.app.costcontrol.activity.behaviour;

import com.sonyericsson.app.costcontrol.activity.MainActivity;

/**
 * Base adapter class for device behaviour..
 */
public abstract class AbstractDeviceMainAdapter implements IDeviceActivityBehaviour {
    /**
     * Context - main activity.
     */
    protected MainActivity context;

    /**
     * Constructor.
     * 
     * @param mainActivity
     *            context.
     */
    AbstractDeviceMainAdapter(final MainActivity mainActivity) {
        // Package-private constructor, so only adapters in this package can extend it; the
        // activity is kept for subclasses to use.
        context = mainActivity;

    }
}
