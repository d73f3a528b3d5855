/*
 * Instrumentation runner that gives Android a fixed, hand-written suite of seven unit test classes
 * instead of scanning packages. A test class that getAllTests does not add is not run through this
 * runner.
 */
package com.sonyericsson.app.costcontrol.test.activity;

import android.test.InstrumentationTestRunner;
import android.test.InstrumentationTestSuite;

import com.sonyericsson.app.costcontrol.test.model.FilesystemDataModelTest;
import com.sonyericsson.app.costcontrol.test.model.SQLDataModelTest;
import com.sonyericsson.app.costcontrol.test.model.TrafficDataVOTest;
import com.sonyericsson.app.costcontrol.test.model.devices.GenericDeviceTest;
import com.sonyericsson.app.costcontrol.test.service.DataTrafficServiceTest;
import com.sonyericsson.app.costcontrol.test.util.ContentProviderTest;

import junit.framework.TestSuite;

public class CostControlUnitTestRunner extends InstrumentationTestRunner {

    /**
     * Each addTestSuite call registers every public test method of one class, and the suite runs
     * the classes in the order they are added, starting with the file-system data model.
     */
    public TestSuite getAllTests() {
        InstrumentationTestSuite suite = new InstrumentationTestSuite(this);

        suite.addTestSuite(FilesystemDataModelTest.class);

        suite.addTestSuite(SQLDataModelTest.class);
        suite.addTestSuite(StringsTest.class);
        suite.addTestSuite(TrafficDataVOTest.class);
        suite.addTestSuite(GenericDeviceTest.class);
        suite.addTestSuite(ContentProviderTest.class);
        suite.addTestSuite(DataTrafficServiceTest.class);

        return suite;
    }

    @Override
    public ClassLoader getLoader() {

        // Returns the loader of this runner class, which is the same loader that holds the listed
        // test classes.
        return CostControlUnitTestRunner.class.getClassLoader();
    }

}
