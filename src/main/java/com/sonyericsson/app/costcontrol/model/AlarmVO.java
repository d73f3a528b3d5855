/*
 * Serializable alarm record read from intent extras: a trigger value, a type byte and a status
 * byte that starts inactive, plus a Calendar for the last status update. toString prints type and
 * status in hexadecimal.
 */
package com.sonyericsson.app.costcontrol.model;

import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;

import java.io.Serializable;
import java.util.Calendar;

public class AlarmVO implements Serializable {

    /**
     * Serial version ID for this class
     */
    private static final long serialVersionUID = -8139868218681149394L;

    public float trigger;
    public byte type;
    public byte status = DataMonitorConstants.INACTIVE_ALARM_STATUS;
    
    public Calendar statusLastUpdate;

    @Override
    public String toString() {
        return String.format("AlarmVO[trigger:%.1f, type: %x, status: %x]", trigger, type, status);
    }
}
