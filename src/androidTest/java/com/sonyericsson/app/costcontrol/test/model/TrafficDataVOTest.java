/*
 * Checks that TrafficDataVO keeps its sent and received amounts and sums them into a total, and
 * that fromBtoMB is expected to turn byte counts into megabytes rounded to one decimal place.
 */
package com.sonyericsson.app.costcontrol.test.model;

import com.sonyericsson.app.costcontrol.model.TrafficDataVO;

import junit.framework.TestCase;

/**
 * Test's for {@link TrafficDataVO}
 */
public class TrafficDataVOTest extends TestCase {

    public void testCreation() {
        float sent = (float) Math.PI;
        // Both values have no short binary form, so any rounding on storage would fail the
        // bit-exact Float comparison.
        float received = (float) ((1 + Math.sqrt(5)) / 2);
        TrafficDataVO test = new TrafficDataVO(sent, received);
        assertEquals(Float.valueOf(sent), Float.valueOf(test.sentData));
        assertEquals(Float.valueOf(received), Float.valueOf(test.receivedData));
    }

    public void testGetTotalData() {
        float sent = 123.4f;
        float received = 567.8f;
        float expected = 691.2f;
        TrafficDataVO test = new TrafficDataVO(sent, received);
        assertEquals(Float.valueOf(expected), Float.valueOf(test.getTotalData()));
    }

    public void testConversionRoundMiddle() {
        // The expected values fit bytes divided by 1048576 and rounded to one decimal: 1101005
        // gives just over 1.05, which rounds up to 1.1.
        TrafficDataVO data = new TrafficDataVO(1101005.0f, 0.0f);
        data = TrafficDataVO.fromBtoMB(data);
        assertEquals(Float.valueOf(data.sentData), Float.valueOf(1.1f));
    }

    public void testConversionRoundDown() {
        // 20972 bytes is about 0.02, which rounds down to 0.0.
        TrafficDataVO data = new TrafficDataVO(20972.0f, 0.0f);
        data = TrafficDataVO.fromBtoMB(data);
        assertEquals(Float.valueOf(data.sentData), Float.valueOf(0.0f));
    }

    public void testConversionRoundUp() {
        // 5304746 bytes is about 5.059, which rounds up to 5.1.
        TrafficDataVO data = new TrafficDataVO(5304746.0f, 0.0f);
        data = TrafficDataVO.fromBtoMB(data);
        assertEquals(Float.valueOf(data.sentData), Float.valueOf(5.1f));
    }
}
