/*
 * Picks a device profile matching the running hardware and reads the cellular interface's byte
 * counters through it. The constructor compares Build.DEVICE with each profile's list of
 * compatible device names and keeps the matching profile, falling back to the first profile when
 * none match. getTrafficData asks the profile for its cell interface name, then reads the sent and
 * received counters, each counting as 0 when the interface is down.
 */
package com.sonyericsson.app.costcontrol.model;

import android.os.Build;

import com.sonyericsson.app.costcontrol.model.devices.AndroidDevice;
import com.sonyericsson.app.costcontrol.model.devices.GenericDevice;
import com.sonyericsson.app.costcontrol.model.devices.RobynDevice;
import com.sonyericsson.app.costcontrol.util.Log;

import java.io.IOException;

/**
 * Reads the data traffic information from the data provider and organizes the
 * data for an application appropriate format.
 */
public class FilesystemDataModel {
    /**
     * Set a tag for this class
     */
    private static final String TAG = FilesystemDataModel.class.getSimpleName();

    private AndroidDevice[] allDevices = { new RobynDevice(), new GenericDevice() };

    private AndroidDevice device = allDevices[0];

    public FilesystemDataModel() {

        Log.d(TAG, "Build.DEVICE: " + Build.DEVICE);

        for (int i = 0; i < allDevices.length; i++) {
            for (int x = 0; x < allDevices[i].getCompatibleDevices().length; x++) {

                Log.d(TAG, "Compare " + allDevices[i].getClass().getSimpleName()
                        + " Build.DEVICE: " + Build.DEVICE + " ? "
                        + allDevices[i].getCompatibleDevices()[x]);

                if (allDevices[i].getCompatibleDevices()[x].equals(Build.DEVICE)) {
                    device = allDevices[i];
                    Log.d(TAG, "Reset choosed device: " + allDevices[i].getCompatibleDevices()[x]);
                    // The break ends only the inner loop, so the remaining profiles are still
                    // compared and a later match would replace this one.
                    break;
                }
            }
        }
        Log.d(TAG, "Choosed device: " + device);

    }

    public TrafficDataVO getTrafficData() throws IOException {
        String iface = device.getCellInterface();

        // Sent is read before received, and each read checks the interface on its own, so one
        // value may be 0 and the other not if the state changes between the two reads.
        TrafficDataVO result = new TrafficDataVO(readSentData(iface), readReceivedData(iface));

        Log.d(TAG, "Reading the received and the sent data: "
                + result.sentData + "/"
                + result.receivedData);

        return result;
    }

    private long readReceivedData(String interfaceRef) throws IOException {

        Log.d(TAG, "Reading the Received Data");

        long received = 0;

        if (device.isUp(interfaceRef)) {
            received = device.getRxBytes(interfaceRef);
            Log.d(TAG, "Received Data: " + received);
        } else {
            Log.d(TAG, "Network interface is down: " + interfaceRef);
        }

        return received;
    }

    private long readSentData(String interfaceRef) throws IOException {

        Log.d(TAG, "Reading the Send Data");

        long sentData = 0;

        if (device.isUp(interfaceRef)) {
            Log.d(TAG, "Received Data: " + sentData);
            sentData = device.getTxBytes(interfaceRef);
        } else {
            Log.d(TAG, "Network interface is down: " + interfaceRef);
        }

        return sentData;
    }

}
