package com.sonyericsson.android.datamonitor;

/**
 * Vendor-specific permissions.
 *
 */
public final class Manifest {

    /**
     * Vendor-specific permissions.
     *
     */
    public static final class permission {
        /**
         * Permission to install apps onto the phone.
         */
        public static final String INSTALL_APPLICATION =
            "com.sonyericsson.permission.INSTALL_APPLICATION";
    }
}
