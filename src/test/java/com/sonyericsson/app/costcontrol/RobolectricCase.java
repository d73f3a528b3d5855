/*
 * Shared base for the app's Robolectric tests. Its helpers reach the application and the store
 * singleton, seed traffic given in MB, mark the disclaimer as accepted, start activities and run
 * the main looper. Activities are built with setup(), and the looper is then idled so work they
 * posted runs before any assertion. await polls a condition while idling, for results that arrive
 * from other threads. After each test, the fixture waits briefly, closes and drops the store
 * singleton, and resets the static fields of the app's screens, service, preferences and widget,
 * so the next test builds a fresh store and holds no old screen.
 */
package com.sonyericsson.app.costcontrol;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.SQLDataModel;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.widget.CostControlWidget;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: the app as the manifest joins it, and the static slots the app
 * keeps (screens, picker, service, preferences, store, widget views) cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricCase {

    /**
     * One megabyte as 1024 * 1024 bytes, held as a float so MB figures multiply into the byte
     * amounts the store keeps. For example, 1.5 MB becomes 1572864 bytes.
     */
    protected static final float MB = 1024 * 1024;

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Goes through SQLDataModel.getInstance, so every call within a test returns the same store
     * until clearStaticSlots drops it.
     */
    protected SQLDataModel model() {
        return SQLDataModel.getInstance(app());
    }

    /** Stores traffic of the current day and hour, given in MB. */
    protected void addTraffic(float sentMb, float receivedMb) {
        // Adds to today's row and to this hour's row in one transaction rather than replacing
        // them, so two calls in one test add up.
        model().setDailyTrafficData(new TrafficDataVO(sentMb * MB, receivedMb * MB));
    }

    protected void acceptDisclaimer() {
        // Uses commit so the flag is written before the next activity starts and reads it.
        app().getSharedPreferences("DisclaimerPrefs", 0).edit().putBoolean("isAccept", true)
                .commit();
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app(), activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted to the main looper.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** Starts the main screen and waits for its first refresh. */
    protected MainActivity startMain(Intent intent) {
        MainActivity main = start(MainActivity.class, intent);
        // The start-day line is empty until the screen has shown the store's values, so reading
        // any counter text before this would race the refresh.
        await(() -> !text(main, R.id.SetStartDayTextView).isEmpty());
        return main;
    }

    protected MainActivity startMain() {
        return startMain(new Intent(app(), MainActivity.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the app's own background threads, running the main looper meanwhile. */
    protected static void await(BooleanSupplier done) {
        // Ten-second limit; fail throws, so a condition that never holds ends the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep gives other threads time to work, and idle then runs what they
                // posted to the main looper, which the condition usually depends on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void clearStaticSlots() throws InterruptedException {
        // Lets the screens' last refresh threads end before the store goes.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
        // The singleton field is private, so it is read by reflection; closing it releases the
        // database before the reference is dropped.
        SQLDataModel model = ReflectionHelpers.getStaticField(SQLDataModel.class, "instance");
        if (model != null) {
            model.close();
        }
        // Both the store's own slot and the reference held by ContentProvider are cleared, so no
        // static reference to the closed store is left behind.
        ReflectionHelpers.setStaticField(SQLDataModel.class, "instance", null);
        ReflectionHelpers.setStaticField(ContentProvider.class, "sqlDataModel", null);
        CostControlApplication.setMain(null);
        CostControlApplication.setSettings(null);
        CostControlApplication.setChart(null);
        CostControlApplication.setPicker(null);
        CostControlApplication.setDataTrafficService(null);
        CostControlApplication.setRoaming(false);
        CostControlApplication.setAmountData(new java.util.ArrayList<TrafficDataVO>());
        ReflectionHelpers.setStaticField(CostControlApplication.class, "settingsPrefs", null);
        for (String view : new String[] {"currentView", "sentView", "receivedView", "totalView"}) {
            ReflectionHelpers.setStaticField(CostControlWidget.class, view, null);
        }
        // Widget views are dropped and the idle field is set back to true, so widget state from
        // one test does not carry into the next.
        ReflectionHelpers.setStaticField(CostControlWidget.class, "idle", true);
    }
}
