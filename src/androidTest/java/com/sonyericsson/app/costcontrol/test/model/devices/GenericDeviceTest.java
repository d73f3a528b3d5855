/*
 * Exercises GenericDevice's interface lookup, link state and byte counters. A nested subclass pins
 * isUp to true and readLong to 1, so the counter tests can expect a known value on any device.
 * Plain GenericDevice instances check only that the calls run and give consistent results.
 */
package com.sonyericsson.app.costcontrol.test.model.devices;

import com.sonyericsson.app.costcontrol.model.devices.GenericDevice;

import java.io.IOException;

import junit.framework.TestCase;

/**
 * Test's for the {@link GenericDevice}.
 */
public class GenericDeviceTest extends TestCase {

    /**
     * Test class to overwrite some functionalities of {@link GenericDevice}<br>
     * so that tests become more predictable and easier.
     */
    public static class TestDevice extends GenericDevice {

        /**
         * Reports every interface as up, so the test does not depend on the device's real network
         * state.
         */
        @Override
        public boolean isUp(String iface) {
            return true;
        }

        /**
         * Replaces the counter file read with a fixed 1, for any interface and file name.
         */
        @Override
        protected long readLong(String iface, String fileName) {
            return 1;
        }
    }

    /**
     * Tests {@link GenericDevice#isUp(String)}.
     */
    public void testIsUp() {
        TestDevice testDevice = new TestDevice();
        assertEquals(testDevice.isUp(testDevice.getCellInterface()), true);
    }

    /**
     * Tests {@link GenericDevice#getCellInterface()}.
     */
    public void testGetCellInterface() {
        GenericDevice genericDevice = new GenericDevice();
        // Compares two calls with each other, so it checks consistency rather than any particular
        // interface name.
        assertEquals(genericDevice.getCellInterface(), genericDevice.getCellInterface());
    }

    /**
     * Tests {@link GenericDevice#getInterfaces()}.
     */
    public void testGetInterfaces() {
        GenericDevice genericDevice = new GenericDevice();
        // The generic device is expected to list exactly one interface, and that interface is the
        // cell interface.
        assertEquals(genericDevice.getInterfaces().length, 1);
        assertEquals(genericDevice.getInterfaces()[0], genericDevice.getCellInterface());
    }

    /**
     * Tests {@link GenericDevice#getRxBytes(String)}.
     */
    public void testGetRxBytes() throws NumberFormatException, IOException {
        GenericDevice genericDevice = new GenericDevice();
        long actual = genericDevice.getRxBytes(genericDevice.getCellInterface());
        // The long is boxed for assertNotNull, so this step checks only that reading the real
        // counter returns without throwing.
        assertNotNull(actual);

        TestDevice testDevice = new TestDevice();
        actual = testDevice.getRxBytes(testDevice.getCellInterface());
        // Expecting 1 here shows that getRxBytes takes its value from readLong.
        assertEquals(1L, actual);
    }

    /**
     * Tests {@link GenericDevice#getTxBytes(String)}.
     */
    public void testGetTxBytes() throws NumberFormatException, IOException {
        GenericDevice genericDevice = new GenericDevice();
        long actual = genericDevice.getTxBytes(genericDevice.getCellInterface());
        assertNotNull(actual);

        TestDevice testDevice = new TestDevice();
        actual = testDevice.getTxBytes(testDevice.getCellInterface());
        // As for received bytes, the overridden readLong is expected to make the sent count 1.
        assertEquals(1L, actual);
    }

    /**
     * Tests {@link GenericDevice#getCompatibleDevices()}
     */
    public void testGetCompatibleDevices() {
        GenericDevice device = new GenericDevice();
        String[] tmp = {
            "generic"
        };
        // Only the first entry is compared with "generic".
        assertEquals(device.getCompatibleDevices()[0], tmp[0]);
    }
}
