/*
 * Declares per-device access to interface link state and byte counters, plus the cellular
 * interface name and matching device identifiers.
 */
package com.sonyericsson.app.costcontrol.model.devices;

import java.io.IOException;

/**
 * Device specific methods.
 */
public interface AndroidDevice {

    boolean isUp(String iface);

    long getRxBytes(String iface) throws IOException;

    long getTxBytes(String iface) throws IOException;

    String getCellInterface();

    String[] getCompatibleDevices();
}
