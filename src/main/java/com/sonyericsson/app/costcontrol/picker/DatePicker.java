package com.sonyericsson.app.costcontrol.picker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;

import java.util.Calendar;

public class DatePicker extends NumberPicker {

    /** Intent action defining this picker */
    public static final String INTENT_ACTION_PICK =
            "com.sonyericsson.app.costcontrol.picker.datepicker.action.PICK";

    /** Int extra describing which month that is approached. Month should be from Calendar.XXX */
    public static final String EXTRA_MONTH =
            "com.sonyericsson.app.costcontrol.intent.extra.datepicker.MONTH";

    /** Int extra describing which year that is approached */
    public static final String EXTRA_YEAR =
            "com.sonyericsson.app.costcontrol.intent.extra.datepicker.YEAR";

    /** String array extra describing what weekday names to use */
    public static final String EXTRA_WEEKDAY_NAMES =
            "com.sonyericsson.app.costcontrol.intent.extra.datepicker.WEEKDAY_NAMES";

    private int mTo = 31;
    private int mTodaysDate = 0;

    /**
     * From and to replaced by month and year
     * {@inheritDoc}
     */
    @Override
    protected PickerPopulator getPickerPopulator(Intent i) {
        int m = i.getIntExtra(EXTRA_MONTH, Calendar.JANUARY);
        int y = i.getIntExtra(EXTRA_YEAR, 2010);
        boolean leadingZeroes = i.getBooleanExtra(
                EXTRA_LEADING_ZEROES, true);
        String[] weekdayNames = i.getStringArrayExtra(EXTRA_WEEKDAY_NAMES);
        if (weekdayNames == null) {
            throw new IllegalArgumentException("EXTRA_WEEKDAY_NAMES must be supplied");
        } else if (weekdayNames.length != 7) {
            throw new IllegalArgumentException("EXTRA_WEEKDAY_NAMES must be an array of length 7");
        }
        Calendar c = Calendar.getInstance();
        // Today is highlighted only when the picked month and year are the current ones; otherwise
        // 0 means no highlight.
        if (y == c.get(Calendar.YEAR) && m == c.get(Calendar.MONTH)) {
            //do not override with default value
            mTodaysDate = c.get(Calendar.DAY_OF_MONTH);
        }
        // Fixing the day to 1 lets DAY_OF_WEEK give the weekday of the month's first day.
        c.set(y, m, 1);
        mTo = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        int start = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs SUNDAY=1..SATURDAY=7, so Monday becomes 0 and Sunday -1, wrapped to 6;
        // weekdayNames must start at Monday.
        start -= 2; // -2 to translate to 0 = monday
        if (start < 0) {
            start = 6;
        }
        String[] texts = new String[mTo];
        String[] wDays = new String[mTo];
        for (int n = 0; n < texts.length; n++) {
            final int num = n + 1;
            // With leading zeroes, day 7 reads "07"; the today check parses this back with
            // Integer.parseInt.
            texts[n] = (leadingZeroes && num < 10 ? "0" : "") + (num);
            wDays[n] = weekdayNames[start];
            start = (start + 1) % 7;
        }

        mPopulator = new DatePickerPopulator(texts, wDays);
        return mPopulator;
    }

    /**
     * This has the name of the sent in numbers, handling the weekdays too
     */
    private class DatePickerPopulator extends AbstractPickerPopulator {

        private String[] mTexts = null;
        private String[] mWeekdays = null;

        /**
         * @param texts
         *      The texts, put in the same list order as the numbers will
         *      be inserted.
         * @param weekdays
         *      The weekdays, put in the same list order as the numbers will
         *      be inserted.
         */
        public DatePickerPopulator(String[] texts, String[] weekdays) {
            super();
            mTexts = texts;
            mWeekdays = weekdays;
        }

        @Override
        public String getValue(int i) {
            // Values are 1-based day numbers, so day 1 is array index 0.
            return mTexts[i - 1] + " " + mWeekdays[i - 1];
        }

        @Override
        public int getElementCount() {
            return mTexts.length;
        }

        @Override
        public View getView(Context context, int i, View convertView) {
            // Positions may exceed the element count, so they wrap, as in an endlessly repeating
            // list.
            int dataPosition = i % getElementCount();

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.date_picker_list_item, null);
            }

            TextView dateTextView = (TextView) convertView.findViewById(R.id.picker_item_date);
            TextView dayTextView = (TextView) convertView.findViewById(R.id.picker_item_day);

            dateTextView.setText(mTexts[dataPosition]);
            dayTextView.setText(mWeekdays[dataPosition]);


            // We need to set the "numeral" value that corresponds to each list item here
            convertView.setTag(dataPosition + 1);

            int color;
            // Today's colour takes precedence over the selection colour.
            if (mTodaysDate != 0
                    && mTodaysDate == Integer.parseInt(mTexts[dataPosition])) {
                color = getResources().getColor(R.color.picker_date_today);
            } else if (dataPosition == mSelected) {
                color = getResources().getColor(R.color.picker_selected_item);
            } else {
                color = getResources().getColor(R.color.picker_unselected_item);
            }
            dateTextView.setTextColor(color);
            dayTextView.setTextColor(color);

            return convertView;
        }

        @Override
        public int valueToPosition(int value) {
            return value - 1;
        }
    }

}
