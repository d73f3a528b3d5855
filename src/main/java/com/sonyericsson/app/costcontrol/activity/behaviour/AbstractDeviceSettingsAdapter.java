/*
 * Provides the settings screen's shared date-period behaviour: it opens the period dialogs and
 * builds a date chooser whose picker starts at the stored period start date, or at today when none
 * is stored. The picker's change listener and the OK handler both check the date with
 * isInputDateValid, so OK is disabled while the chosen date lies outside the allowed range.
 * Confirming with OK or Now stores the new start date through ContentProvider, refreshes the
 * settings list, removes the dialog and opens the main activity, finishing settings. The context
 * field is set once by the constructor and read by every method.
 */
package com.sonyericsson.app.costcontrol.activity.behaviour;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.activity.SettingsActivity;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.DataMonitorConstants;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.Calendar;

/**
 * Base adapter class for device behaviour..
 */
public abstract class AbstractDeviceSettingsAdapter implements IDeviceActivityBehaviour {
    /**
     * Tag for logging
     */
    protected static final String TAG = "AbstractDeviceSettingsAdapter";
    
    /**
	 * Settings activity context.
	 */
    SettingsActivity context;
    
    /**
     * Constructor.
     * 
     * @param settingsActivity context.
     */
    public AbstractDeviceSettingsAdapter(SettingsActivity settingsActivity) {
        context = settingsActivity;
    }

    /**
     * Called when Period (days) Settings preferences category selected.
     * Shows the date chooser dialog.
     */
    public void openSinceDatePeriodSettings() {
        context.showDialog(DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER);
    }

    /**
     * Called when Period (months) Settings preferences category selected.
     * Shows the month period dialog.
     */
    public void openMonthPeriodSettings() {
        context.showDialog(DataMonitorConstants.DIALOG_SETTINGS);
    }
    
    /**
     * Checks if input date is valid.
     * 
     * @param cal input date.
     * @return true if valid else false.
     */
    boolean isInputDateValid(Calendar cal) {
        // date must not be later than now and not earlier than 1-1-1900
        Calendar calToday = Calendar.getInstance();
        Log.d(TAG, "Compare " + cal + " -- " + calToday);
        // Only year, month and day are set, so this lower bound keeps the current time of day, and
        // the checks below compare full instants, not bare dates.
        Calendar calMinDate = Calendar.getInstance();
        calMinDate.set(1900, Calendar.JANUARY, 1);
        // Both bounds are inclusive. A date built from getInstance earlier in the same handler
        // with today's day, month and year lies before calToday, so today passes. For example,
        // tomorrow fails the first test and any date in 1899 fails the second.
        if ((cal.before(calToday) || cal.equals(calToday))
                && (cal.after(calMinDate) || cal.equals(calMinDate))) {
            return true;
        }
        return false;

    }
    
    /**
	 * Creates the date chooser dialog.
	 * 
	 * @return the created dialog.
	 */
	Dialog onCreateDateChooserDialog() {
        Log.d(TAG, "creating DIALOG_SETTINGS_DATE_CHOOSER dialog.");
        
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.date_chooser,
                (ViewGroup)context.findViewById(R.id.DateChooserDialog));
        dialog.setContentView(layout);
        // Stores the dialog in the activity's settingsDialog field so the activity can reach the
        // open dialog.
        context.settingsDialog = dialog;
        // Must run after setContentView so the picker and OK button can be found; it also attaches
        // the listener that enables or disables OK as the date changes.
        setCurrentDate(layout);
        
        Button theButton = (Button) layout.findViewById(R.id.NowButton);
        theButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                Log.d(TAG, "Now button of DIALOG_SETTINGS_DATE_CHOOSER dialog pressed.");
                Calendar calToday = Calendar.getInstance();
                // Now skips validation and stores the current instant as the period start.
                ContentProvider.setPeriodStartDate(calToday);
                
                context.updateListItemStates();
                // removeDialog drops the activity's cached instance, so a later showDialog builds
                // a fresh chooser that shows the newly stored date.
                context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER);
                final Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                // Settings is finished after the main activity is started, so this screen is not
                // left below it.
                context.finish();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "esc button pressed on DIALOG_SETTINGS_DATE_CHOOSER dialog.");
                // Back also drops the cached dialog but leaves the stored start date unchanged.
                context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER);
            }
        });

        theButton = (Button) layout.findViewById(R.id.OkButton);
        theButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // clear focus before reading the picker values
                DatePicker sinceDate = (DatePicker) v.getRootView().
                            findViewById(R.id.SinceDatePicker);
                sinceDate.clearFocus();
                 
                // DatePicker months are zero-based, like Calendar.MONTH, so the value is set
                // without adjustment; the time of day stays at the moment getInstance ran.
                int mMonth = sinceDate.getMonth();
                int mYear = sinceDate.getYear();
                int mDay = sinceDate.getDayOfMonth();
                Calendar calInputDate = Calendar.getInstance();
                calInputDate.set(Calendar.DAY_OF_MONTH, mDay);
                calInputDate.set(Calendar.MONTH, mMonth);
                calInputDate.set(Calendar.YEAR, mYear);
                
                if (isInputDateValid(calInputDate)) {
                    ContentProvider.setPeriodStartDate(calInputDate);
                    
                    context.updateListItemStates();
                    context.removeDialog(DataMonitorConstants.DIALOG_SETTINGS_DATE_CHOOSER);
                    final Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    Button theButton = (Button) v.getRootView().findViewById(R.id.OkButton);
                    // An invalid date only disables OK; the change listener set in setCurrentDate
                    // enables it again once a valid date is picked.
                    theButton.setEnabled(false);
                }
            }
        });
        
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Setting the dim amount to zero and adding FLAG_BLUR_BEHIND blurs the window behind the
        // dialog without darkening it.
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        
        return dialog;
    }
	
	/**
	 * Sets the current value to date chooser dialog.
	 * 
	 * @param layout date chooser layout.
	 */
	public void setCurrentDate(View layout) {
		// A null result means no start date is stored, and the picker then falls back to today.
		Calendar periodDate = ContentProvider.getPeriodStartDate();
		
		int mYear;
		int mMonth;
		int mDay;
		if (periodDate == null) {
			final Calendar c = Calendar.getInstance();
	        
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
		} else {
	        mYear = periodDate.get(Calendar.YEAR);
	        mMonth = periodDate.get(Calendar.MONTH);
	        mDay = periodDate.get(Calendar.DAY_OF_MONTH);
        }
		
		
        // Views are found through the root view, the same way the OK handler finds them.
        DatePicker sinceDate = (DatePicker) layout.getRootView().findViewById(R.id.SinceDatePicker);
        final Button theButton = (Button) layout.getRootView().findViewById(R.id.OkButton);
        // Year, month and day go straight into the picker, both sides using zero-based months. The
        // listener rechecks every change: for example, moving to a future day disables OK and
        // moving back to a past day enables it again.
        sinceDate.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
        	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        		Calendar inputCal = Calendar.getInstance();
        		inputCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        		inputCal.set(Calendar.MONTH, monthOfYear);
        		inputCal.set(Calendar.YEAR, year);

        		Log.d(TAG, "Check if is valid" + dayOfMonth + "/" + monthOfYear
        		        + "/" + year);
        		if (isInputDateValid(inputCal)) {
        			theButton.setEnabled(true);
        		} else {
        			theButton.setEnabled(false);
        		}
        	}
        });
	}
}
