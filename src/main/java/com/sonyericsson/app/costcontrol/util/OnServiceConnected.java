package com.sonyericsson.app.costcontrol.util;

/**
 * The purpose of this interface is to supply a method that will fire when the binding between
 * activity and service is done.
 */
public interface OnServiceConnected {

    /**
     * The method that will fire when the connection is done.
     */
    void onConnected();
}
