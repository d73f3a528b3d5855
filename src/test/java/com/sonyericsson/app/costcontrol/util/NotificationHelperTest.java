/*
 * Checks that a notification from NotificationHelper carries the given title and ticker text, that
 * its content intent opens MainActivity, and that starting MainActivity with that intent removes
 * it again.
 */
package com.sonyericsson.app.costcontrol.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.RobolectricCase;
import com.sonyericsson.app.costcontrol.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationHelperTest extends RobolectricCase {

    @Test
    public void updateNotificationOpensMainWhichClearsIt() {
        NotificationHelper.notifyUser(app(), R.drawable.data_monitor, 0, "Update",
                "A new version is available", NotificationHelper.METHOD_CLEAR_NOTIFICATION,
                "http://127.0.0.1/datamonitor");
        NotificationManager manager =
                (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A null here would fail the next line with a NullPointerException rather than a clean
        // assertion.
        Notification notification = shadowOf(manager).getNotification(2576);
        assertEquals("Update", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("A new version is available", notification.tickerText);

        // The saved intent is the one the notification would launch, so it can be started
        // directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        acceptDisclaimer();
        start(MainActivity.class, open);
        // The notification was posted with METHOD_CLEAR_NOTIFICATION, which this line ties to
        // MainActivity clearing it on start.
        assertNull(shadowOf(manager).getNotification(2576));
    }
}
