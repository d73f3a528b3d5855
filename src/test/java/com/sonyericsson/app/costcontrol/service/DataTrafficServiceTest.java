/*
 * Runs the traffic service against counters moved by poll, then checks the stored traffic, the
 * broadcasts sent, the alarm states and the notifications. poll moves the sent and received
 * counters by the given MB and lets the service take a reading. Results are read from the model in
 * bytes and turned into MB with TrafficDataVO.fromBtoMB. A main or chart screen started beforehand
 * shows the service's updates and alarm dialogs.
 */
package com.sonyericsson.app.costcontrol.service;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.ChartActivity;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataTrafficServiceTest extends ServiceCase {

    @Before
    public void acceptTheDisclaimer() {
        acceptDisclaimer();
    }

    @Test
    public void pollStoresTheGrowthAndUpdatesTheMainScreen() {
        MainActivity main = startMain();
        startService();
        poll(1f, 2f);

        TrafficDataVO stored = TrafficDataVO.fromBtoMB(model().getCurrentData());
        assertEquals(1f, stored.sentData, 0f);
        assertEquals(2f, stored.receivedData, 0f);
        // Entry 24 of the hour history holds the 2 MB just received.
        assertEquals(2f, model().getLastHoursHistory().get(24).receivedData, 0f);
        // DATA_CHANGED carries the current data in MB: 1 + 2 = 3.
        Intent changed = broadcasts("costcontrol.DATA_CHANGED").get(0);
        assertEquals(3f, ((TrafficDataVO) changed.getSerializableExtra("CURRENT_DATA"))
                .getTotalData(), 0f);

        // The main screen shows the new counters once it has had time to refresh.
        idleFor(5000);
        assertEquals("1.0 MB", text(main, R.id.SentCounterTextView));
        assertEquals("3.0 MB", text(main, R.id.TotalCounterTextView));
    }

    @Test
    public void counterResetCountsTheTrafficSinceTheReset() {
        startService();
        poll(3f, 3f);
        // The sent counter drops from 3 to 1, which is taken as a reset, so the 1 MB counted since
        // then is added, giving 4; received rises by 1 to 4.
        poll(-2f, 1f);
        TrafficDataVO stored = TrafficDataVO.fromBtoMB(model().getCurrentData());
        assertEquals(4f, stored.sentData, 0f);
        assertEquals(4f, stored.receivedData, 0f);

        // Sent falls from 1 to 0.5 and received from 4 to 0.5. Each drop adds the 0.5 counted
        // since the reset, so both reach 4.5.
        poll(-0.5f, -3.5f);
        stored = TrafficDataVO.fromBtoMB(model().getCurrentData());
        assertEquals(4.5f, stored.sentData, 0f);
        assertEquals(4.5f, stored.receivedData, 0f);
    }

    @Test
    public void reachedAlarmFiresOnceWithItsDialog() throws Exception {
        model().setAlarm((byte) 0, 1f, (byte) 4);
        MainActivity main = startMain();
        startService();
        // 1.5 MB sent passes the 1 MB trigger, so the status turns to 3 and MainActivity is
        // started.
        poll(1.5f, 0f);

        assertEquals(3, model().getAlarm((byte) 0).status);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        List<Intent> reached = broadcasts("costcontrol.LIMIT_REACHED");
        assertEquals(1, reached.size());
        assertEquals(3, ((AlarmVO) reached.get(0).getSerializableExtra("ALARM_VO")).status);
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sent data alert", text(dialog.findViewById(R.id.DataReachedRoot),
                R.id.CaptionTextView));
        assertNotNull(shadowOf(main).getDialogById(3));

        // A further poll past the trigger sends no second LIMIT_REACHED.
        poll(1f, 0f);
        assertEquals(1, broadcasts("costcontrol.LIMIT_REACHED").size());
    }

    @Test
    public void reachedAlarmShowsOnTheChartAndVibrates() throws Exception {
        model().setAlarm((byte) 2, 2f, (byte) 4);
        startMain();
        ChartActivity chart = start(ChartActivity.class);
        startService();
        // 1 + 1 MB equals the 2 MB total trigger, which is enough to fire it.
        poll(1f, 1f);
        idle();
        assertNotNull(shadowOf(chart).getDialogById(5));
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The device is asked to vibrate for 1000 ms.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void alarmRulesAtStart() throws Exception {
        // With 2 MB each way, usage at start is 2 MB sent, 2 MB received and 4 MB in total.
        addTraffic(2f, 2f);
        model().setAlarm((byte) 0, 5f, (byte) 3);
        model().setAlarm((byte) 1, -1f, (byte) 4);
        model().setAlarm((byte) 2, 4f, (byte) 3);
        startService();

        // The sent trigger of 5 lies above 2 MB, so status 3 goes back to 4.
        assertEquals(4, model().getAlarm((byte) 0).status);
        // A negative trigger with status 4 is left at 4.
        assertEquals(4, model().getAlarm((byte) 1).status);
        // The total trigger of 4 equals the 4 MB used, so status 3 stays, and starting the service
        // sends no LIMIT_REACHED.
        assertEquals(3, model().getAlarm((byte) 2).status);
        assertTrue(broadcasts("costcontrol.LIMIT_REACHED").isEmpty());
    }

    @Test
    public void preAlarmNotifiesOnceUntilUsageFallsBack() {
        model().setAlarm((byte) 1, 10f, (byte) 4);
        startMain();
        // startService returns the service, so its prealarmSent flags can be read below.
        DataTrafficService service = startService();
        // 9.5 MB received, just below the 10 MB trigger, posts the pre-alarm notification and one
        // CC_PRE_ALARM.
        poll(0f, 9.5f);
        idle();

        NotificationManager manager =
                (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.layout.custom_notification_layout,
                shadowOf(manager).getNotification(2578).contentView.getLayoutId());
        assertEquals(1, broadcasts("costcontrol.CC_PRE_ALARM").size());

        // At 9.7 MB nothing is repeated while the pre-alarm flag is set.
        poll(0f, 0.2f);
        assertEquals(1, broadcasts("costcontrol.CC_PRE_ALARM").size());

        model().resetData();
        poll(0f, 1f);
        // After the reset, 1 MB is far enough below the trigger to clear the flag for type 1.
        assertTrue(!service.prealarmSent[1]);
        poll(0f, 9f);
        // Rising to 10 MB after the flag was cleared sends the pre-alarm a second time.
        assertEquals(2, broadcasts("costcontrol.CC_PRE_ALARM").size());
        assertNull(shadowOf(manager).getNotification(2577));
    }
}
