/*
 * Device variant that reports rmnet0 as its cellular interface and three device identifiers,
 * inheriting counter reading from GenericDevice.
 */
package com.sonyericsson.app.costcontrol.model.devices;

/**
 * Implements as {@link AndroidDevice} for the X10.
 */
public class RobynDevice extends GenericDevice {

    private static final String CELL_INTERFACE = "rmnet0";

    @Override
    public String[] getCompatibleDevices() {
        return new String[]{"robyn", "X10", "SonyEricssonU20a"};
    }

    @Override
    public String getCellInterface() {
        return CELL_INTERFACE;
    }
}
