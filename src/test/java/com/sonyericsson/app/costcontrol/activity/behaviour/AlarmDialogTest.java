/*
 * Drives the alarm dialog that opens from the sent, received and total bells on the main screen,
 * and checks the alarm the model stores for each. A trigger is shown as five digits whose last
 * digit is tenths, so 12.5 reads "00125". The digits helper reads those digits back from either
 * text fields or NumberPicker widgets. The setAlarm helper types them in, presses OK and returns
 * the stored alarm. Each test accepts the disclaimer, seeds the model, starts MainActivity and
 * clicks through the dialog; the hdpi test expects the denser layout to offer pickers instead of
 * text fields.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.RobolectricCase;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.model.AlarmVO;
import com.sonyericsson.app.costcontrol.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmDialogTest extends RobolectricCase {

    /**
     * Extra key that carries the chosen digit, both in the pick request and in the result sent
     * back.
     */
    private static final String SELECTED =
            "com.sonyericsson.app.costcontrol.intent.extra.alarm.SELECTED";

    /**
     * Ids of the text fields for the five digit positions, most significant first.
     */
    private static final int[] SPINNERS = {
        R.id.Spinner1, R.id.Spinner2, R.id.Spinner3, R.id.Spinner4, R.id.Spinner5
    };

    @Before
    public void acceptTheDisclaimer() {
        acceptDisclaimer();
    }

    /**
     * Concatenates the digit of each view in id order. A NumberPicker gives its current int; any
     * other view must be a TextView, or the cast fails.
     */
    private static String digits(Dialog dialog, int[] ids) {
        StringBuilder digits = new StringBuilder();
        for (int id : ids) {
            View view = dialog.findViewById(id);
            digits.append(view instanceof NumberPicker ? ((NumberPicker) view).getCurrent()
                    : ((TextView) view).getText());
        }
        return digits.toString();
    }

    /** Types five digits into the alarm dialog of the bell and presses OK. */
    private AlarmVO setAlarm(MainActivity main, int bell, String fiveDigits) throws Exception {
        main.findViewById(bell).performClick();
        Dialog dialog = latestDialog();
        for (int i = 0; i < 5; i++) {
            ((TextView) dialog.findViewById(SPINNERS[i])).setText(fiveDigits.substring(i, i + 1));
        }
        dialog.findViewById(R.id.OkButton).performClick();
        dialog.dismiss();
        // Maps the bell to the alarm type the model is keyed on: sent 0, received 1, anything else
        // 2.
        byte type = (byte) (bell == R.id.SentBell ? 0 : bell == R.id.ReceivedBell ? 1 : 2);
        return model().getAlarm(type);
    }

    @Test
    public void digitPickedForTheDialogIsStoredAsTheAlarm() throws Exception {
        model().setAlarm((byte) 0, 12.5f, (byte) 4);
        MainActivity main = startMain();
        main.findViewById(R.id.SentBell).performClick();
        Dialog dialog = latestDialog();
        assertEquals("Sent data alert", text(dialog.findViewById(R.id.AlarmRoot),
                R.id.CaptionTextView));
        // With the tenths as the last digit, 12.5 becomes 0012.5 and is shown as 00125.
        assertEquals("00125", digits(dialog, SPINNERS));

        // Clicking the third digit, which is currently 1, starts a pick over 0..9 that begins at
        // that value instead of editing the digit in place.
        dialog.findViewById(R.id.Spinner3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.sonyericsson.app.costcontrol.picker.intent.action.PICK",
                pick.intent.getAction());
        assertEquals(1, pick.intent.getIntExtra(SELECTED, -1));
        assertArrayEquals(new int[] {0, 9}, pick.intent.getIntArrayExtra(
                "com.sonyericsson.app.costcontrol.intent.extra.alarm.INTERVAL"));
        // Returning 7 replaces only the third digit, so 00125 becomes 00725, that is 72.5.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(SELECTED, 7));
        assertEquals("00725", digits(dialog, SPINNERS));

        dialog.findViewById(R.id.OkButton).performClick();
        AlarmVO alarm = model().getAlarm((byte) 0);
        assertEquals(72.5f, alarm.trigger, 0f);
        assertEquals(4, alarm.status);
        await(() -> text(main, R.id.SentAlarmStatus).equals("Alert set to 72.5 MB"));
        // The test expects the bar maximum to be the trigger in tenths: 72.5 × 10 = 725.
        assertEquals(725, ((ProgressBar) main.findViewById(R.id.SentProgressBar)).getMax());
        assertEquals(R.drawable.bell_on, shadowOf(
                ((ImageView) main.findViewById(R.id.SentBell)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.SentBell).performClick();
        Dialog again = latestDialog();
        // Clear on a newly opened dialog resets every digit to zero.
        again.findViewById(R.id.ClearButton).performClick();
        assertEquals("00000", digits(again, SPINNERS));
    }

    @Test
    public void okStoresInactiveFiredOrActiveByTheTrigger() throws Exception {
        // 20 MB sent and 1 MB received give the usage that each trigger below is compared with.
        addTraffic(20f, 1f);
        MainActivity main = startMain();

        // A zero trigger is stored with status 5, whatever the usage.
        AlarmVO zero = setAlarm(main, R.id.SentBell, "00000");
        assertEquals(0f, zero.trigger, 0f);
        assertEquals(5, zero.status);

        // A received trigger of 1.0 equals the 1 MB already received, so the alarm is stored with
        // status 3.
        AlarmVO reached = setAlarm(main, R.id.ReceivedBell, "00010");
        assertEquals(1f, reached.trigger, 0f);
        assertEquals(3, reached.status);

        // 125.0 lies above the 21 MB total, so the alarm is stored with status 4.
        AlarmVO active = setAlarm(main, R.id.TotalBell, "01250");
        assertEquals(125f, active.trigger, 0f);
        assertEquals(4, active.status);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void highDensityDialogUsesNumberPickers() throws Exception {
        model().setAlarm((byte) 2, 12.5f, (byte) 4);
        MainActivity main = startMain();
        main.findViewById(R.id.TotalBell).performClick();
        // Lets the dialog finish opening before its pickers are read.
        idle();
        Dialog dialog = latestDialog();
        int[] pickers = {R.id.picker1, R.id.picker2, R.id.picker3, R.id.picker4, R.id.picker5};
        assertEquals("00125", digits(dialog, pickers));

        ((NumberPicker) dialog.findViewById(R.id.picker2)).setCurrent(3);
        NumberPicker tenths = (NumberPicker) dialog.findViewById(R.id.picker5);
        // The tenths picker must be at least 48 dp wide, converted to pixels with the display
        // density.
        assertTrue(tenths.getWidth() >= 48 * main.getResources().getDisplayMetrics().density);
        // Clicking the first child of the tenths picker raises it from 5 to 6, so the stored
        // trigger becomes 312.6.
        tenths.getChildAt(0).performClick();
        dialog.findViewById(R.id.OkButton).performClick();
        AlarmVO alarm = model().getAlarm((byte) 2);
        assertEquals(312.6f, alarm.trigger, 0f);
        assertEquals(4, alarm.status);

        // Clear still works on the same dialog after OK and zeroes every picker.
        dialog.findViewById(R.id.ClearButton).performClick();
        assertEquals("00000", digits(dialog, pickers));
    }
}
