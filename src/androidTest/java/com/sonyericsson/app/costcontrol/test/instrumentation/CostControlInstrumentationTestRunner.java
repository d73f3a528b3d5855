/*
 * Instrumentation runner that supplies a fixed suite of sixteen UI-level test classes: the chart,
 * alarm set, basic and notification tests for sent, received and total data, the traffic data
 * fields, the help dialog and the two date settings.
 */
package com.sonyericsson.app.costcontrol.test.instrumentation;

import android.test.InstrumentationTestRunner;
import android.test.InstrumentationTestSuite;

import junit.framework.TestSuite;

public class CostControlInstrumentationTestRunner extends InstrumentationTestRunner {
    /**
     * Classes run in the order they are added, with the chart test first. A class left out here is
     * not run by this runner, even if it sits in this package.
     */
    public TestSuite getAllTests() {
        InstrumentationTestSuite suite = new InstrumentationTestSuite(this);
        suite.addTestSuite(ChartActivityTest.class);
        suite.addTestSuite(SentDataAlarmSetTest.class);
        suite.addTestSuite(ReceivedDataAlarmSetTest.class);
        suite.addTestSuite(TotalDataAlarmSetTest.class);
        suite.addTestSuite(SentTrafficDataFieldTest.class);
        suite.addTestSuite(ReceivedTrafficDataFieldTest.class);
        suite.addTestSuite(TotalTrafficDataFieldTest.class);
        suite.addTestSuite(SentDataAlarmBasicTest.class);
        suite.addTestSuite(ReceivedDataAlarmBasicTest.class);
        suite.addTestSuite(TotalDataAlarmBasicTest.class);
        suite.addTestSuite(SentDataAlarmNotificationTest.class);
        suite.addTestSuite(ReceivedDataAlarmNotificationTest.class);
        suite.addTestSuite(TotalDataAlarmNotificationTest.class);
        suite.addTestSuite(HelpUITest.class);
        suite.addTestSuite(SetSinceDateTest.class);
        suite.addTestSuite(SetPeriodStartDayTest.class);
        return suite;
    }

    @Override
    public ClassLoader getLoader() {

        // Returns the loader of this runner, which is the same loader that holds the test classes
        // listed above.
        return CostControlInstrumentationTestRunner.class.getClassLoader();
    }
}
