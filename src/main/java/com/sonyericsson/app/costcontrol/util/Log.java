package com.sonyericsson.app.costcontrol.util;

/**
 * Logging front of the application; every call is handed on to {@link android.util.Log}.
 */
public final class Log {

    /**
     * Private constructor to disallow instanciating.
     */
    private Log() {
        // Not allowed.
    }

    /**
     * Each method hands back what android.util.Log returns. No tag filter or level check happens
     * here, so every call reaches the platform log as made.
     */
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
