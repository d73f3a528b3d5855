/*
 * Drives the sent-data widget through broadcasts and clicks on its views, using HomeScreen so that
 * updates sent by ComponentName reach the created widget. The test sets a 10 MB alarm and sends an
 * update, then a DATA_CHANGED broadcast with 3.4 MB and 1.2 MB. It checks the sent counter, the
 * alarm text and the bell icon, then switches to the total tab and back. Clicking the bell must
 * then start MainActivity, which shows dialog 0. Widget updates arrive from other threads, so each
 * view check waits with await instead of relying on idle alone.
 */
package com.sonyericsson.app.costcontrol.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.RobolectricCase;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Makes Robolectric use HomeScreen for every AppWidgetManager call in this class.
 */
@Config(shadows = CostControlWidgetTest.HomeScreen.class)
public class CostControlWidgetTest extends RobolectricCase {

    /**
     * The home screen's side of AppWidgetManager.updateAppWidget(ComponentName, RemoteViews),
     * which Robolectric leaves out: the views go to every widget of the provider. Like a home
     * screen, it applies one update at a time, though the widget sends them from several threads.
     */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected synchronized void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-based update with every widget id of the provider; synchronized
            // keeps concurrent updates from interleaving.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetFollowsDataSwitchesTabsAndOpensAlarms() {
        // Only the 10f value is checked below, as "Alert set to 10.0 MB".
        model().setAlarm((byte) 0, 10f, (byte) 4);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // The returned id is the key for reading the widget's current view through getViewFor.
        int id = widgets.createWidget(CostControlWidget.class, R.layout.sent_data_widget);
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // The widget takes no data change while its last update is still running.
        await(() -> ReflectionHelpers.<Boolean>getStaticField(CostControlWidget.class, "idle"));

        app().sendBroadcast(new Intent("costcontrol.DATA_CHANGED")
                .putExtra("CURRENT_DATA", new TrafficDataVO(3.4f, 1.2f)));
        // The view is read anew in each check, since the tab checks below wait for another layout
        // to appear.
        await(() -> text(widgets.getViewFor(id), R.id.SentCounterTextView).equals("3.4 MB"));
        View sent = widgets.getViewFor(id);
        assertEquals("Alert set to 10.0 MB", text(sent, R.id.SentAlarmStatus));
        assertEquals(R.drawable.bell_on, shadowOf(((ImageView) sent.findViewById(R.id.SentBell))
                .getDrawable()).getCreatedFromResId());

        // The click fires the tab's pending intent, and idle runs what it sends before the wait
        // for the total layout.
        sent.findViewById(R.id.TotalTab).performClick();
        idle();
        await(() -> widgets.getViewFor(id).findViewById(R.id.TotalData) != null);
        // 4.6 MB is the sum of the 3.4 MB and 1.2 MB sent in the data broadcast.
        assertEquals("4.6 MB", text(widgets.getViewFor(id), R.id.TotalCounterTextView));

        widgets.getViewFor(id).findViewById(R.id.SentTab).performClick();
        idle();
        await(() -> widgets.getViewFor(id).findViewById(R.id.SentBell) != null);
        widgets.getViewFor(id).findViewById(R.id.SentBell).performClick();
        idle();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        acceptDisclaimer();
        MainActivity main = start(MainActivity.class, open);
        // Dialog 0 must be open in the activity started from the bell's intent.
        assertNotNull(shadowOf(main).getDialogById(0));
    }
}
