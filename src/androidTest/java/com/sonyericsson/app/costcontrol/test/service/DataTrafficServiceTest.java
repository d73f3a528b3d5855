package com.sonyericsson.app.costcontrol.test.service;

import android.content.Intent;
import android.test.ServiceTestCase;
import android.test.suitebuilder.annotation.SmallTest;

import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.SQLDataModel;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.service.DataTrafficService;
import com.sonyericsson.app.costcontrol.util.ContentProvider;

/**
 * Test's for the {@link DataTrafficService}.
 */
public class DataTrafficServiceTest extends ServiceTestCase<DataTrafficService> {

    /**
     * Constructor.
     */
    public DataTrafficServiceTest() {
        super(DataTrafficService.class);
    }

    @Override
    protected void setUp() throws Exception {
        Intent startIntent = new Intent();
        startIntent.setClass(getContext(), DataTrafficService.class);
        // The service is started before super.setUp() so that getService() in each test refers to
        // the running instance.
        startService(startIntent);

        super.setUp();
    }

    @SmallTest
    public void testStartable() {
        // A connection (IBinder) can be retrieved by calling bindService().
        assertNotNull(getService());
    }

    /**
     * Test to assure that alarms are correctly set, saved, accessible,
     * and triggered
     */
    public void testAlarms() throws Exception {
        // initiate context-related variables
        ContentProvider.setContext(getService());
        SQLDataModel sqlDataModel = SQLDataModel.getInstance(getService());

        // initialize to very low trigger values to assure the alarms will be
        // triggered
        ContentProvider.setAlarm((byte) 0, 1.0f, (byte) 4);
        ContentProvider.setAlarm((byte) 1, 1.0f, (byte) 4);
        ContentProvider.setAlarm((byte) 2, 1.0f, (byte) 4);

        // initialize mock traffic data
        sqlDataModel.setDailyTrafficData(new TrafficDataVO(2000000, 2000000));

        // execute service
        DataTrafficService dataTrafficService = (DataTrafficService)getService();
        // onCreate is called directly to start the service with the alarms and traffic data stored
        // just above.
        dataTrafficService.onCreate();

        // let alarm service run for a while
        long waitTime = 6000;
        // A fixed six-second wait; the assertions assume the service has checked the alarms within
        // this time.
        Thread.sleep(waitTime);

        // check status - alarms should have been triggered
        AlarmVO alarmSent = sqlDataModel.getAlarm((byte) 0);
        AlarmVO alarmReceived = sqlDataModel.getAlarm((byte) 1);
        AlarmVO alarmTotal = sqlDataModel.getAlarm((byte) 2);

        // Status 3 is the value each alarm is expected to reach after it has fired.
        assertEquals((byte) 3, alarmSent.status);
        assertEquals((byte) 3, alarmReceived.status);
        assertEquals((byte) 3, alarmTotal.status);
    }

    /**
     * Test to assure that pre-alarms are correctly set, saved, accessible and
     * triggered.
     */
    public void testPreAlarms() throws Exception {
        // initiate context-related variables
        ContentProvider.setContext(getService());
        SQLDataModel sqlDataModel = SQLDataModel.getInstance(getService());

        // read current traffic data in MB
        TrafficDataVO trafficVO = TrafficDataVO.fromBtoMB(sqlDataModel.getCurrentData());

        // set alarm triggers 10% above the current traffic in order to trigger the pre-alarms
        ContentProvider.setAlarm((byte) 0, (float)(trafficVO.sentData * 1.1),
                (byte) 4);
        ContentProvider.setAlarm((byte) 1, (float)(trafficVO.receivedData * 1.1),
                (byte) 4);
        ContentProvider.setAlarm((byte) 2, (float)(trafficVO.getTotalData() * 1.1),
                (byte) 4);

        // execute service
        DataTrafficService dataTrafficService = (DataTrafficService)getService();
        dataTrafficService.onCreate();

        // let service run for a while
        long waitTime = 6000;
        Thread.sleep(waitTime);

        // check status - pre-alarms should have been sent
        assertTrue(dataTrafficService.prealarmSent[0]);
        assertTrue(dataTrafficService.prealarmSent[1]);
        assertTrue(dataTrafficService.prealarmSent[2]);
    }
}
