/*
 * Builds a JUnit suite by scanning whole packages rather than naming classes: everything under
 * this test package, plus the model, model.devices and util test packages, so new test classes
 * there join without edits here.
 */
package com.sonyericsson.app.costcontrol.test.activity;

import android.test.suitebuilder.TestSuiteBuilder;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CostControlTestSuite extends TestSuite {
        public static Test suite(){
                // includeAllPackagesUnderHere covers this class's own package and its subpackages,
                // and each includePackages call adds a package outside that tree.
                TestSuite result = (TestSuite)new TestSuiteBuilder(CostControlTestSuite.class)
                                .includeAllPackagesUnderHere()
                                .includePackages("com.sonyericsson.app.costcontrol.test.model")
                                .includePackages("com.sonyericsson.app.costcontrol.test.model.devices")
                                .includePackages("com.sonyericsson.app.costcontrol.test.util")
                                .build();
                return result;
        }

}
