/*
 * Reads network state for the generic device from the kernel's per-interface files under
 * /sys/class/net, building each path as folder, interface name and suffix. isUp checks whether the
 * interface's carrier file is readable, and the two byte-count getters both go through readLong.
 * readLong opens the counter file read-only, parses its first line as a long and closes the file
 * in every case. The cellular interface here is eth0, and getInterfaces builds its list from that
 * same constant.
 */
package com.sonyericsson.app.costcontrol.model.devices;

import com.sonyericsson.app.costcontrol.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic implementation of {@link AndroidDevice}.
 */
public class GenericDevice implements AndroidDevice {

    private static final String TAG = "GenericDevice";

    private static final String BLUETOOTH_INTERFACE = null;

    private static final String CELL_INTERFACE = "eth0";

    private static final String WIFI_INTERFACE = null;
    /**
     * For example, the received-bytes path for eth0 becomes
     * /sys/class/net/eth0/statistics/rx_bytes.
     */
    private static final String SYS_CLASS_NET_FOLDER = "/sys/class/net/";
    private static final String CARRIER_FILE = "/carrier";
    private static final String RX_BYTES_FILE = "/statistics/rx_bytes";
    private static final String TX_BYTES_FILE = "/statistics/tx_bytes";

    @Override
    public boolean isUp(String iface) {
        StringBuilder filePath = new StringBuilder();
        filePath.append(SYS_CLASS_NET_FOLDER).append(iface).append(CARRIER_FILE);
        Log.d(TAG, "Reading: " + filePath.toString());
        File f = new File(filePath.toString());
        // Only the file's readability is tested; its contents are never read, so a present but
        // zero carrier value still counts as up.
        return f.canRead();
    }

    /**
     * Generates an array with the network interfaces that are valid and thus are going
     * to be monitored.
     * @return The array.
     */
    public String[] getInterfaces() {
        // The list is built from this class's own constant rather than from getCellInterface, so
        // it holds eth0 even in subclasses.
        synchronized (this) {
            List<String> ifaces = new ArrayList<String>();

            if (CELL_INTERFACE != null) {
                ifaces.add(CELL_INTERFACE);
            }

            return ifaces.toArray(new String[ifaces.size()]);
        }
    }

    @Override
    public long getRxBytes(String iface)  throws IOException {
        return readLong(iface, RX_BYTES_FILE);
    }

    @Override
    public long getTxBytes(String iface)  throws IOException {
        return readLong(iface, TX_BYTES_FILE);
    }

    @Override
    public String getCellInterface() {
        return CELL_INTERFACE;
    }

    @Override
    public String[] getCompatibleDevices() {
        return new String[]{"generic"};
    }

    private RandomAccessFile getFile(String path) throws IOException {
        File byteCounterFile = new File(path);
        // The returned file is open and must be closed by the caller; readLong does this in its
        // finally block.
        return new RandomAccessFile(byteCounterFile, "r");
    }

    /**
     * Read a long from the specified file.
     * @param iface The interface.
     * @param filename The filename.
     * @return The long read.
     */
    protected long readLong(String iface, String filename) throws IOException {
        StringBuilder filePath = new StringBuilder();
        filePath.append(SYS_CLASS_NET_FOLDER).append(iface).append(filename);
        RandomAccessFile byteCounterFile = null;
        Log.d(TAG, "Trying to open " + filePath.toString());
        try {
            byteCounterFile = getFile(filePath.toString());
            Log.d(TAG, "Opening " + filePath.toString());
            // Only the first line is parsed; an empty file or non-numeric text raises
            // NumberFormatException, which the IOException handler does not catch, though the
            // finally block still closes the file.
            return Long.valueOf(byteCounterFile.readLine());
        } catch (IOException e) {
            // The exception is logged and rethrown unchanged, so callers see the original failure.
            Log.d(TAG, "Error Opening " + filePath.toString());
            throw e;
        } finally {
            if (byteCounterFile != null) {
                try {
                    Log.d(TAG, "Closing " + filePath.toString());
                    byteCounterFile.close();
                } catch (IOException e) {
                    Log.d(TAG, "ERROR Trying to close " + filePath.toString());
                    // A close failure thrown from the finally block replaces any value being
                    // returned or exception already in flight.
                    throw e;
                }
            }
        }
    }

}
