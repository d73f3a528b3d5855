/*
 * Holds sent and received traffic amounts, fixed at construction, and a settable period start
 * date; being serializable, it travels as an intent extra.
 */
package com.sonyericsson.app.costcontrol.model;

import com.sonyericsson.app.costcontrol.util.Log;

import java.io.Serializable;

/**
 * Holds the data traffic information; fromBtoMB converts bytes to megabytes.
 */
public class TrafficDataVO implements Serializable {

    private static final int POWER_TWO_1024 = 1024 * 1024;

    /**
     * Set a tag for this class
     */
    private static final String TAG = TrafficDataVO.class.getSimpleName();

    public final float sentData;

    public final float receivedData;

    public int periodStartDate;

    /**
     * Serial version ID for this class
     */
    private static final long serialVersionUID = 1L;

    public TrafficDataVO(float sentData, float receivedData) {

        this.sentData = sentData;
        this.receivedData = receivedData;

        Log.d(TAG, "sentData set = " + this.sentData);
        Log.d(TAG, "receivedData set = " + this.receivedData);
    }

    public float getTotalData() {
        // Rounds the sum to one decimal: 1.25 + 2.0 = 3.25, times 10 is 32.5, which rounds to 33,
        // giving 3.3.
        return Math.round((receivedData + sentData) * 10.0f) / 10.0f;
    }

    @Override
    public String toString() {
        return String.format("TrafficDataVO[received:%.1f, sent:%.1f, total: %.1f]", receivedData,
                sentData, getTotalData());
    }

    /**
     * Divides by 1048576 and rounds to one decimal, so 1,572,864 bytes gives 1.5.
     */
    private static float round(float value) {
        return Math.round(value / (POWER_TWO_1024) * 10.0f) / 10.0f;
    }

    /**
     * The period start date is not copied, so the new instance holds 0 there.
     */
    public static TrafficDataVO fromBtoMB(TrafficDataVO inB) {
        return new TrafficDataVO(round(inB.sentData), round(inB.receivedData));
    }

}
