/*
 * Checks that ContentProvider's static getters return what was written straight into the
 * SQLDataModel database. It also checks that alarms written through ContentProvider read back with
 * the same type, trigger and status. Before each test, setUp launches MainActivity and points
 * ContentProvider at it. It then replaces the stored traffic data with the fixed values below, so
 * the getters have known numbers to match. The getters take no context argument; loadData sets the
 * context before any test calls them.
 */
package com.sonyericsson.app.costcontrol.test.util;

import android.content.Context;
import android.test.ActivityInstrumentationTestCase2;

import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.SQLDataModel;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;

/**
 * Class for testing: {@link ContentProvider}
 */
public class ContentProviderTest extends ActivityInstrumentationTestCase2<MainActivity> {

    /**
     * Billing period start day written by loadData and expected back from getPeriodStartDay.
     */
    private static final int periodStartDate = 1;

    /**
     * Stored as the daily record and expected back both as current and as daily data, with a total
     * of 4460.
     */
    private final TrafficDataVO currentTrafficData = new TrafficDataVO(1240f, 3220f);

    /**
     * Stored as last period's data and expected back unchanged, with a total of 5192.
     */
    private final TrafficDataVO lastPeriodTrafficData = new TrafficDataVO(2902f, 2290f);

    /**
     * Guards loadData. JUnit 3 makes a new test instance for each test method, so the flag starts
     * false in every setUp and the data is reloaded each time.
     */
    private boolean dataLoaded;

    public ContentProviderTest() {
        // The first argument names the package the activity is expected to run in; getActivity
        // launches MainActivity there.
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        loadData();
    }

    public void testGetCurrentData() {
        TrafficDataVO result = ContentProvider.getCurrentData();
        assertEquals(Float.valueOf(result.sentData), Float.valueOf(currentTrafficData.sentData));
        assertEquals(Float.valueOf(result.receivedData),
                Float.valueOf(currentTrafficData.receivedData));
        // The total is compared too (1240 + 3220 = 4460), so getTotalData on the returned object
        // must agree with the stored parts.
        assertEquals(Float.valueOf(result.getTotalData()),
                Float.valueOf(currentTrafficData.getTotalData()));
    }

    public void testGetLastPeriodData() {
        TrafficDataVO result = ContentProvider.getLastPeriodData();
        assertEquals(Float.valueOf(result.sentData), Float.valueOf(lastPeriodTrafficData.sentData));
        assertEquals(Float.valueOf(result.receivedData),
                Float.valueOf(lastPeriodTrafficData.receivedData));
        assertEquals(Float.valueOf(result.getTotalData()),
                Float.valueOf(lastPeriodTrafficData.getTotalData()));
    }

    public void testGetPeriodStartDay() {
        assertEquals(ContentProvider.getPeriodStartDay(), periodStartDate);
    }

    /**
     * Tests {@link ContentProvider#getDailyTrafficData()}
     */
    public void testGetDailyTrafficData() {
        // Reads the record loadData stored with setDailyTrafficData, so it is compared with the
        // same currentTrafficData values as getCurrentData.
        TrafficDataVO result = ContentProvider.getDailyTrafficData();
        assertEquals(Float.valueOf(result.sentData), Float.valueOf(currentTrafficData.sentData));
        assertEquals(Float.valueOf(result.receivedData),
                Float.valueOf(currentTrafficData.receivedData));
        assertEquals(Float.valueOf(result.getTotalData()),
                Float.valueOf(currentTrafficData.getTotalData()));
    }

    /**
     * Tests {@link ContentProvider#getAlarm(byte)} and
     * {@link ContentProvider#setAlarm(byte, float, byte)}
     */
    public void testGetAndSetAlarm() throws Exception {
        AlarmVO alarmTriggerData;
        // check that alarm is currently 0 and empty
        alarmTriggerData = ContentProvider.getAlarm((byte) 0);
        // Expects type 0 to read a trigger of 0 before the first setAlarm.
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(0));

        // change status of alarm
        ContentProvider.setAlarm((byte) 0, 2000, (byte) 4);

        // check new status of alarm
        alarmTriggerData = ContentProvider.getAlarm((byte) 0);
        // Type, status and trigger must all match the last setAlarm call for this type.
        assertEquals(alarmTriggerData.type, (byte) 0);
        assertEquals(alarmTriggerData.status, (byte) 4);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(2000));

        // change status of alarm again
        ContentProvider.setAlarm((byte) 0, 3000, (byte) 3);

        // check new status of alarm again
        alarmTriggerData = ContentProvider.getAlarm((byte) 0);
        // A second setAlarm on the same type is expected to replace both trigger and status rather
        // than keep the first values.
        assertEquals(alarmTriggerData.type, (byte) 0);
        assertEquals(alarmTriggerData.status, (byte) 3);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(3000));

        // check another value type
        alarmTriggerData = ContentProvider.getAlarm((byte) 1);
        // Type 1 is expected to still read trigger 0, so setting type 0 must leave other types
        // alone.
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(0));

        // change status of another value type
        ContentProvider.setAlarm((byte) 1, 1000, (byte) 5);

        // check new status of alarm again
        alarmTriggerData = ContentProvider.getAlarm((byte) 1);
        assertEquals(alarmTriggerData.type, (byte) 1);
        assertEquals(alarmTriggerData.status, (byte) 5);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(1000));

        // change status of another value type
        ContentProvider.setAlarm((byte) 1, 5000, (byte) 4);

        // check new status of alarm
        alarmTriggerData = ContentProvider.getAlarm((byte) 1);
        // Same overwrite check as for type 0, this time raising the trigger from 1000 to 5000.
        assertEquals(alarmTriggerData.type, (byte) 1);
        assertEquals(alarmTriggerData.status, (byte) 4);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(5000));

        // check another value type
        alarmTriggerData = ContentProvider.getAlarm((byte) 2);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(0));

        // change status of alarm and its value
        ContentProvider.setAlarm((byte) 2, 4000, (byte) 5);

        // check new status of alarm again
        alarmTriggerData = ContentProvider.getAlarm((byte) 2);
        assertEquals(alarmTriggerData.type, (byte) 2);
        assertEquals(alarmTriggerData.status, (byte) 5);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(4000));

        // change status of alarm and its value
        ContentProvider.setAlarm((byte) 2, 6000, (byte) 3);

        // check new status of alarm
        alarmTriggerData = ContentProvider.getAlarm((byte) 2);
        // Last overwrite: type 2 moves from trigger 4000 with status 5 to 6000 with status 3.
        assertEquals(alarmTriggerData.type, (byte) 2);
        assertEquals(alarmTriggerData.status, (byte) 3);
        assertEquals(Float.valueOf(alarmTriggerData.trigger), Float.valueOf(6000));
    }

    private void loadData() {
        if (!dataLoaded) {
            // getActivity launches MainActivity if needed; its context serves both ContentProvider
            // and the database singleton.
            Context context = getActivity();
            ContentProvider.setContext(context);
            SQLDataModel sqlDataModel = SQLDataModel.getInstance(context);
            // Clears earlier traffic data so the getters see the records written below.
            sqlDataModel.dropTrafficData();
            sqlDataModel.setDailyTrafficData(currentTrafficData);
            sqlDataModel.setLastPeriodData(lastPeriodTrafficData);
            sqlDataModel.setPeriodStartDay(periodStartDate);
            dataLoaded = true;
        }
    }
}
