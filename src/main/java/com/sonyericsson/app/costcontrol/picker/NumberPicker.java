package com.sonyericsson.app.costcontrol.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.util.Log;

/**
 * A basic activity for showing a number selection dialog. This activity shows a list with
 * a number of selectable elements. The list is populated using an implementation of
 * {@link PickerPopulator}.
 *
 */
public class NumberPicker extends Activity {

    /**
     * Field for an int specifying what is selected when the picker is shown.
     */
    public static final String EXTRA_SELECTED = "com.sonyericsson.app.costcontrol.intent.extra.alarm"
            + ".SELECTED";

    /**
     * Field for an int specifying the interval step (defaults to 1).
     */
    public static final String EXTRA_STRIDE = "com.sonyericsson.app.costcontrol.intent.extra.alarm"
            + ".STRIDE";

    /**
     * Field for an array of two ints specifying the interval.
     */
    public static final String EXTRA_INTERVAL = "com.sonyericsson.app.costcontrol.intent.extra."
            + "alarm.INTERVAL";

    /**
     * Boolean to create a wide variant of the number picker.
     */
    public static final String EXTRA_WIDE = "com.sonyericsson.app.costcontrol.intent.extra.alarm"
            + ".WIDE";

    /**
     * Boolean to create a semi-wide variant of the number picker.
     */
    public static final String EXTRA_SEMIWIDE = "com.sonyericsson.app.costcontrol."
            + "intent.extra.picker.SEMIWIDE";

    /**
     * Boolean to make the list wrap when scrolling.
     */
    public static final String EXTRA_WRAP = "com.sonyericsson.app.costcontrol.intent.extra.alarm"
            + ".WRAP";

    /**
     * Int to specify the origin.
     */
    public static final String EXTRA_ORIGIN = "com.sonyericsson.app.costcontrol.intent.extra."
            + "picker.ORIGIN";

    /**
     * Boolean to specify whether leading zeroes are shown.
     */
    public static final String EXTRA_LEADING_ZEROES = "com.sonyericsson.app.costcontrol.intent.e"
            + "xtra.picker.LEADING_ZEROES";

    /**
     * Extra to specify the horizontal centering offset.
     */
    public static final String EXTRA_ALIGN_HORIZONTAL_CENTER = "com.sonyericsson.app.costcontrol."
            + "intent.extra.alarm.ALIGN_OFFSET";

    /**
     * Extra to specify the vertical offset from the middle of the picker list.
     */
    public static final String EXTRA_VERTICAL_OFFSET = "com.sonyericsson.app.costcontrol.intent."
            + "extra.alarm.VERTICAL_OFFSET";

    /**
     * Field for an array of strings to display in the picker.
     */
    public static final String EXTRA_DISPLAY_INTERVAL = "com.sonyericsson.app.costcontrol.intent.e"
            + "xtra.alarm.DISPLAY_INTERVAL";

    /**
     * Number picker intent action.
     */
    public static final String INTENT_ACTION_PICK = "com.sonyericsson.app.costcontrol.picker.intent."
            + "action.PICK";

    /**
     * Maximum shown number of elements in the picker list.
     */
    protected static final int MAX_LIST_ELEMENTS = 7;

    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_WIDE = 1;

    private static final int TYPE_SEMI_WIDE = 2;

    /**
     * Interface for populating a NumberPicker.
     */
    public interface PickerPopulator {

        /**
         * Returns the view associated with an item at the specified position.
         *
         * @param c Context.
         * @param position Item position.
         * @param convertView View to be recycled.
         * @return The view.
         */
        View getView(Context c, int position, View convertView);

        /**
         * Returns a value for the item at the specified position as a string.
         *
         * @param position Item position.
         * @return Value as a string.
         */
        String getValue(int position);

        /**
         * Returns the number of elements in this list.
         *
         * @return Number of elements.
         */
        int getElementCount();

        /**
         * Converts a value into an absolute position in the list.
         *
         * @param value Value to convert.
         * @return Position.
         */
        int valueToPosition(int value);
    }

    /**
     * Basic implementation of {@link PickerPopulator}.
     */
    public abstract class AbstractPickerPopulator implements PickerPopulator {

        private int mType = TYPE_NORMAL;

        /**
         * Constructor.
         */
        public AbstractPickerPopulator() {

        }

        /**
         * Constructor.
         * @param type Type of list item. 0,1,2 -> Normal, wide, semi-wide
         */
        public AbstractPickerPopulator(int type) {
            mType = type;
        }

        /**
         * {@inheritDoc}
         * This implementation uses the function {@link AbstractPickerPopulator#getValue(int)} to
         * construct a view.
         *
         */
        @Override
        public View getView(Context c, int position, View convertView) {
            // Positions may exceed the element count when the list wraps, so they are folded back
            // into range. With 12 elements, position 14 shows element 2.
            position = position % getElementCount();
            if (convertView == null) {
                // Only a freshly inflated view picks its layout from mType. A recycled convertView
                // is reused as it stands, whatever layout it was built with.
                switch (mType) {
                    case TYPE_WIDE:
                        convertView = LayoutInflater.from(c).inflate(
                                R.layout.wide_number_picker_list_item, null);
                        break;
                    case TYPE_SEMI_WIDE:
                        convertView = LayoutInflater.from(c).inflate(
                                R.layout.semi_wide_number_picker_list_item, null);
                        break;
                    default:
                        convertView = LayoutInflater.from(c).inflate(
                                R.layout.number_picker_list_item, null);
                        break;
                }
            }
            String label = getValue(position);
            TextView v = (TextView)convertView.findViewById(R.id.number_picker_text);
            v.setText(label);
            // The highlight color depends on mSelected of the enclosing activity at bind time. A
            // view bound before mSelected changes keeps its old color until it is bound again.
            if (position == mSelected) {
                v.setTextColor(getResources().getColor(R.color.picker_selected_item));
            } else {
                v.setTextColor(getResources().getColor(R.color.picker_unselected_item));
            }
            // The tag holds the folded position. The click handler reads it back to look up the
            // chosen value.
            convertView.setTag(position);
            return convertView;
        }

        @Override
        public int valueToPosition(int value) {
            // By default a value is its own position. Subclasses with an offset or a stride
            // override this.
            return value;
        }

        @Override
        public abstract String getValue(int position);
    }

    /**
     * A populator for arrays of strings.
     */
    private class ArrayPickerPopulator extends AbstractPickerPopulator {

        /**
         * Array of strings.
         */
        String[] mArray;

        /**
         * Constructs an array picker populator from an array of strings.
         *
         * @param array The array.
         * @param type Type of list item. 0,1,2 -> Normal, wide, semi-wide
         */
        public ArrayPickerPopulator(final String[] array, final int type) {
            super(type);
            mArray = array;
        }

        @Override
        public String getValue(int position) {
            // The position must already be in range; getView folds it before calling.
            return mArray[position];
        }

        @Override
        public int getElementCount() {
            return mArray.length;
        }
    }

    /**
     * A {@link PickerPopulator} for populating the picker using an interval and a stride.
     */
    private class IntervalPickerPopulator extends AbstractPickerPopulator {

        /**
         * Lower bound.
         */
        int mFrom;

        /**
         * Upper bound.
         */
        int mTo;

        /**
         * Step.
         */
        int mStride;

        /**
         * Whether to add leading zeroes or not.
         */
        boolean mLeadingZeroes;

        /**
         * Maximum number of digits, used to add proper amount of leading zeroes.
         */
        private int mMaxDigits;

        /**
         * Constructs an interval picker populator from the bounds of the interval, and the stride.
         *
         * @param from Lower interval bound.
         * @param to Upper interval bound.
         * @param stride Stride between each element.
         * @param leadingZeroes Whether or not to add leading zeroes.
         */
        public IntervalPickerPopulator(final int from, final int to, final int stride,
                final boolean leadingZeroes) {
            this.mFrom = from;
            this.mTo = to;
            this.mStride = stride;
            this.mLeadingZeroes = leadingZeroes;
            if (mLeadingZeroes) {
                int fromDigit = getDigits(from);
                int toDigit = getDigits(to);
                // The width comes from the longer of the two bounds. With from 0 and to 59 the
                // width is 2, so 5 is shown as "05". A minus sign counts as a character, so
                // negative values may get fewer zeroes than expected.
                mMaxDigits = Math.max(fromDigit, toDigit);
            }
        }

        /**
         * Constructs an interval picker populator from the bounds of the interval, and the stride.
         *
         * @param from Lower interval bound.
         * @param to Upper interval bound.
         * @param stride Stride between each element.
         * @param leadingZeroes Whether or not to add leading zeroes.
         * @param type Type of list item. 0,1,2 -> Normal, wide, semi-wide
         */
        public IntervalPickerPopulator(final int from, final int to, final int stride,
                final boolean leadingZeroes, final int type) {
            super(type);
            this.mFrom = from;
            this.mTo = to;
            this.mStride = stride;
            this.mLeadingZeroes = leadingZeroes;
            if (mLeadingZeroes) {
                int fromDigit = getDigits(from);
                int toDigit = getDigits(to);
                mMaxDigits = Math.max(fromDigit, toDigit);
            }
        }

        /**
         * Get digits of an int.
         * @param number The number.
         * @return digits.
         */
        private int getDigits(final int number) {
            int digits = 0;
            // The do-while counts 0 as one digit. Integer division also gives negative numbers
            // their digit count without the sign.
            int i = number;
            do {
                i /= 10;
                digits++;
            } while (i != 0);
            return digits;
        }

        @Override
        public int getElementCount() {
            // The bounds and every whole step between them. With from 0, to 10 and stride 5 this
            // gives 3: 0, 5 and 10. A stride of 0 throws ArithmeticException.
            return (mTo - mFrom) / mStride + 1;
        }

        @Override
        public String getValue(int position) {
            // The value may pass mTo only if the position goes beyond getElementCount.
            int value = mFrom + (mStride * position);
            String valueString = Integer.toString(value);
            if (mLeadingZeroes) {
                StringBuilder result = new StringBuilder();
                for (int i = mMaxDigits - valueString.length(); i > 0; i--) {
                    result.append('0');
                }
                valueString = result.append(valueString).toString();
            }
           return valueString;

        }

        @Override
        public int valueToPosition(int value) {
            // A value between steps rounds toward zero, to the lower step for values at or above
            // mFrom. Values below mFrom give a negative position.
            return (value - mFrom) / mStride;
        }

    }

    /**
     * The {@link PickerPopulator} for the list.
     */
    protected PickerPopulator mPopulator;

    /**
     * The {@link PickerList} object.
     */
    private PickerList list;

    /**
     * The current selected element.
     */
    protected int mSelected;

    /**
     * Vertical offset from the middle of the picker list.
     */
    private int verticalOffset;

    /**
     * Help member to handle onPause and onResume in special case.
     */
    private boolean hasPaused;

    /**
     * Returns a picker populator for the current activity.
     *
     * @param intent The Intent of the current activity.
     * @return a picker populator.
     */
    protected PickerPopulator getPickerPopulator(final Intent intent) {
        // When both an interval and a display array are given, the array wins because it is
        // checked last. With neither, this returns null.
        PickerPopulator populator = null;
        int[] interval = intent.getIntArrayExtra(EXTRA_INTERVAL);
        // The stride defaults to 1.
        int stride = intent.getIntExtra(EXTRA_STRIDE, 1);
        String[] displayInterval = intent.getStringArrayExtra(EXTRA_DISPLAY_INTERVAL);
        int type = TYPE_NORMAL;
        // The wide option takes precedence over semi-wide.
        boolean wide = intent.getBooleanExtra(EXTRA_WIDE, false);
        if (wide) {
            type = TYPE_WIDE;
        } else {
            boolean semiWide = intent.getBooleanExtra(EXTRA_SEMIWIDE, false);
            if (semiWide) {
                type = TYPE_SEMI_WIDE;
            }
        }
        if (interval != null && interval.length == 2) {
            // Leading zeroes are on unless the caller turns them off.
            boolean leadingZeroes = intent.getBooleanExtra(EXTRA_LEADING_ZEROES, true);
            populator =
                    new IntervalPickerPopulator(interval[0], interval[1], stride, leadingZeroes,
                            type);
        }
        if (displayInterval != null) {
            populator = new ArrayPickerPopulator(displayInterval, type);
        }
        return populator;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one picker may be live at a time, tracked through the application. A second
        // instance finishes at once without building a UI. The slot is cleared again in finish().
        if ((CostControlApplication.getPicker() == null)) {
            CostControlApplication.setPicker(this);
            Intent intent = getIntent();
            mPopulator = getPickerPopulator(intent);
            if (mPopulator == null) {
                // The fallback list is 00 to 10.
                mPopulator = new IntervalPickerPopulator(0, 10, 1, true);
            }

            // The extra holds a value, not a position. It is converted through the populator, so
            // an ArrayPickerPopulator treats it as an index.
            int selected = intent.getIntExtra(EXTRA_SELECTED, 0);
            selected = mPopulator.valueToPosition(selected);

            mSelected = selected;

            /**
             * Remove the background blur flag from a dialog that is displayed below the picker
             */
            if (CostControlApplication.getMain() != null) {

                if (CostControlApplication.getMain().sentAlarmDialog != null
                        && CostControlApplication.getMain().sentAlarmDialog.isShowing()) {
                    CostControlApplication.getMain().sentAlarmDialog.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                } else if (CostControlApplication.getMain().receivedAlarmDialog != null
                        && CostControlApplication.getMain().receivedAlarmDialog.isShowing()) {
                    CostControlApplication.getMain().receivedAlarmDialog.getWindow()
                            .clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                } else if (CostControlApplication.getMain().totalAlarmDialog != null
                        && CostControlApplication.getMain().totalAlarmDialog.isShowing()) {
                    CostControlApplication.getMain().totalAlarmDialog.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                } else if (CostControlApplication.getSettings() != null) {
                    if (CostControlApplication.getSettings().settingsDialog != null
                            && CostControlApplication.getSettings().settingsDialog.isShowing()) {
                        CostControlApplication.getSettings().settingsDialog.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                    }
                }
            }

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            CenteringLayout backgroundView;
            // The layout choice repeats the wide and semi-wide checks from getPickerPopulator, so
            // the list item type and the container stay in step. A DatePicker without either flag
            // also gets the semi-wide container.
            if (intent.getBooleanExtra(EXTRA_WIDE, false)) {
                setContentView(R.layout.number_picker_wide);
                backgroundView = (CenteringLayout)findViewById(R.id.number_picker_wide_bg);
                list = (PickerList)findViewById(R.id.number_picker_wide_list);
            } else if (intent.getBooleanExtra(EXTRA_SEMIWIDE, false)) {
                setContentView(R.layout.number_picker_semiwide);
                backgroundView = (CenteringLayout)findViewById(R.id.number_picker_bg);
                list = (PickerList)findViewById(R.id.number_picker_list);
            } else if (this instanceof DatePicker) {
                setContentView(R.layout.number_picker_semiwide);
                backgroundView = (CenteringLayout)findViewById(R.id.number_picker_bg);
                list = (PickerList)findViewById(R.id.number_picker_list);
            } else {
                setContentView(R.layout.number_picker);
                backgroundView = (CenteringLayout)findViewById(R.id.number_picker_bg);
                list = (PickerList)findViewById(R.id.number_picker_list);
            }
            // Tapping outside the list counts as a cancel.
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    /**
                     * Update the blur effect on a dialog that should get focus
                     */
                    updateDialogBlur();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            int alignHorizontalCenter = intent.getIntExtra(EXTRA_ALIGN_HORIZONTAL_CENTER, 0);
            backgroundView.setHorizontalCenter(alignHorizontalCenter);

            verticalOffset = intent.getIntExtra(EXTRA_VERTICAL_OFFSET, 0);

            boolean wrapList = intent.getBooleanExtra(EXTRA_WRAP, true);

            // An origin of -1 is the default when none is given.
            int origin = intent.getIntExtra(EXTRA_ORIGIN, -1);
            list.setOriginIndex(origin);

            NumberPickerListAdapter adapter = new NumberPickerListAdapter();
            list.setItemAdapter(adapter);
            list.setWrappable(wrapList);
            list.setHighlightIndex(selected);
            list.centerItemOn(selected, verticalOffset);

            list.setOnItemClickListener(new PickerList.OnItemClickListener() {
                // This guard stops a second tap from posting another result and finish before the
                // first runs. It is never reset, so only the first click counts.
                boolean isFinishing = false;

                @Override
                public void onItemClicked(final int position, final View v) {
                    if (!isFinishing) {
                        isFinishing = true;
                        Handler handler = new Handler();
                        // The result is delayed by 50 ms so the highlight set below can be seen
                        // before the activity closes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                /**
                                 * Update the blur effect on a dialog that should get focus
                                 */
                                updateDialogBlur();
                                // The tag holds a position. It becomes the parsed display string
                                // when that string is numeric, so interval pickers return the real
                                // value. Non-numeric array entries return the position instead.
                                int value = (Integer)v.getTag();
                                try {
                                    value = Integer.parseInt(mPopulator.getValue(value));
                                } catch (NumberFormatException e) {
                                    /*
                                     * Use the position as value.
                                     */
                                }
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_SELECTED, value);
                                setResult(RESULT_OK, intent);
                                finish(); // We have an item, time to finish.
                            }
                        }, 50);
                        list.setHighlightIndex(position);
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Only the instance that holds the picker slot clears it; a rejected one leaves it.
        super.finish();
        if (CostControlApplication.getPicker() == this) {
            CostControlApplication.setPicker(null);
        }
        // list is null when onCreate finished early.
        if (list != null) {
            list.recycleDrawable();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             * Update the blur effect on a dialog that should get focus
             */
            updateDialogBlur();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Log.d(this.getPackageName(), "NumberPicker onPause()");
        super.onPause();
        hasPaused = true;
    }

    @Override
    public void onResume() {
        Log.d(this.getPackageName(), "NumberPicker onResume()");
        super.onResume();

        // The first onResume follows onCreate and does nothing. Any resume after a pause restarts
        // MainActivity and closes the picker, so a picker is never shown again after being
        // backgrounded.
        if (hasPaused) {
            hasPaused = false;
            Intent updateChartIntent = new Intent(CostControlApplication.getMain(),
                    MainActivity.class);
            startActivity(updateChartIntent);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Update the blur effect on a dialog that should get focus
     */
    private void updateDialogBlur() {

        if (CostControlApplication.getMain() != null) {

            if (CostControlApplication.getMain().sentAlarmDialog != null
                    && CostControlApplication.getMain().sentAlarmDialog.isShowing()) {
                CostControlApplication.getMain().sentAlarmDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            } else if (CostControlApplication.getMain().receivedAlarmDialog != null
                    && CostControlApplication.getMain().receivedAlarmDialog.isShowing()) {
                CostControlApplication.getMain().receivedAlarmDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            } else if (CostControlApplication.getMain().totalAlarmDialog != null
                    && CostControlApplication.getMain().totalAlarmDialog.isShowing()) {
                CostControlApplication.getMain().totalAlarmDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            } else if (CostControlApplication.getSettings() != null) {
                if (CostControlApplication.getSettings().settingsDialog != null
                        && CostControlApplication.getSettings().settingsDialog.isShowing()) {
                    CostControlApplication.getSettings().settingsDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                }
            }
        }
    }

    public void performOnItemClick() {
        // This simulates a click on the current selection with a freshly inflated view. The view
        // only supplies the position tag to the click handler.
        list.getOnItemClickListener().onItemClicked(
                mSelected,
                mPopulator.getView(getBaseContext(), mSelected, null));
    }

    public void setSelectedValue(final int value) {
        // The list is recentered, but the highlight index is not updated here.
        mSelected = mPopulator.valueToPosition(value);
        list.centerItemOn(mSelected, verticalOffset);
    }

    public int getItemCount() {
        return mPopulator.getElementCount();
    }

    public String getValue(final int pos) {
        return mPopulator.getValue(pos);
    }

    public PickerList getPickerList() {
        return list;
    }

    @Override
    protected void onStop() {
        // Leaving the screen without choosing reports a cancel. The result is set after finish()
        // and before the activity is destroyed.
        if (!isFinishing()) {
            finish();
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
        }
        super.onStop();
    }

    /**
     * A {@link PickerList.ItemAdapter} for the number picker that uses a
     * {@link PickerPopulator}.
     */
    private class NumberPickerListAdapter implements PickerList.ItemAdapter {
        @Override
        public int getCount() {
            return mPopulator.getElementCount();
        }

        @Override
        public View bindView(final View view, final int position) {
            // Binding already happens in getView, so this passes the view through unchanged.
            return view;
        }

        @Override
        public View getView(final int position, final View recycledView) {
            return mPopulator.getView(getBaseContext(), position, recycledView);
        }
    }
}
