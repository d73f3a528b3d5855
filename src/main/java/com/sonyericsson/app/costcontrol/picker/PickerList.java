package com.sonyericsson.app.costcontrol.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;

/**
 * A floating list, for selection.
 * The list can be scrolled with a finger or by scrolling in a fling gesture.
 * If all items fit, the list is centered and not scrolled.
 * <p>
 * A method is provided by which any item can be selected for centering.
 * </p>
 * <p>
 * All items are measured to the width of the list.
 * </p>
 */
public class PickerList extends View {

    /** Tag used for debugging */
    private static final String LOG_TAG = "PickerList";

    /** Current scrolling amount */
    private int mYOffset = 0;

    /** Index that limits the fling distance, or -1 */
    private int mOriginIndex = -1;

    /** The list of items. */
    private ItemAdapter mAdapter;

    /** Background drawn behind the items */
    private Drawable mBackgroundDrawable;

    /** The scrolling selection marker */
    private Drawable mMarker;

    /** Whether or not the list fits on screen */
    private boolean mAllItemsVisible = false;

    /** Padding of the background drawable */
    private Rect mPadding;

    /** Tracking scrolling velocity */
    private VelocityTracker mVelocityTracker;

    /** Scrolling algorithm */
    private DynamicDampeningScroller mScroller;

    /** Runs the fling scroll steps */
    private Handler mHandler = new Handler();

    /** Scroll offset when the touch started */
    private int mTempYOffset;

    /** Y-coordinate for down event */
    private int mDownY;

    /** Distance moved */
    private int mDistanceMoved;

    /** The currently visible item views in this list*/
    private LinkedList<Item> mVisibleItems = new LinkedList<Item>();

    /** Stores detached items for reuse */
    private Queue<Item> mReusePool = new LinkedList<Item>();

    /** Index of the item drawn with the selection marker */
    private int mHighlightIndex = -1;

    /** Canned layout params for all items */
    private ViewGroup.LayoutParams mLayoutParameters = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /** Index to center on at layout */
    private int mDelayedCenterIndex = -1;

    /** Screen y-coordinate to center on at layout */
    private int mDelayedCenterY = -1;

    /** Whether or not the list wraps around */
    private boolean mIsWrappable;

    /** Intercepted item clicks */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Whether or not the next fill may reposition the list so that
     * its ends line up with the edges of the view.
     */
    private boolean mInitialFill = true;

    /**
     * Previous event
     */
    private float mLastEventY;

    /** Whether or not the touch down stopped a running scroll */
    private boolean mHaltedScroll;

    /** An interface for item clicks */
    public interface OnItemClickListener {
        /**
         * Notifies the implementor of a clicked item.
         * @param index the index of the clicked item.
         * @param view the view of the clicked item.
         */
        public void onItemClicked(int index, View view);
    }

    /** A interface for modeling a picker list */
    public interface ItemAdapter {
        /**
         * Returns a view for rendering. This view will be recycled across
         * rendering passes.
         *
         * @param index The index of the items
         * @param recycledView A view that can be recycled.
         * @return A view.
         */
        public View getView(int index, View recycledView);

        /**
         * Binds a view to a new index.
         *
         * @param v The view to bind.
         * @param newIndex The new index of the view.
         * @return The view itself.
         */
        public View bindView(View v, int newIndex);

        /**
         * @return The number of items in the list
         */
        public int getCount();
    }

    private static class Item {
        /** Index of this item */
        int index;

        /** The view of this item */
        View v;
    }

    /**
     * @param context The context that this list is running in.
     */
    public PickerList(Context context) {
        super(context);
        init();
    }

    /**
     * @param context The context that this list is running in.
     * @param attrs   The xml attributes used to define this list.
     */
    public PickerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context The context that this list is running in.
     * @param attrs   The xml attributes used to define this list.
     * @param defStyle Custom definition style.
     */
    public PickerList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the adapter for this picker list.
     * @param itemAdapter The adapter to set
     */
    public void setItemAdapter(ItemAdapter itemAdapter) {
        mAdapter = itemAdapter;
    }

    /**
     * @param originIndex The index to anchor the list on.
     */
    public void setOriginIndex(int originIndex) {
        mOriginIndex = originIndex;
    }

    /**
     * Centers a particular item on a given point.
     * @param index The index of the item
     * @param y The y-coordinate to focus on
     */
    public void centerItemOn(int index, int y) {
        // Stored so that onLayout can re-center once the view has a width. Until then focusItem
        // returns early.
        mDelayedCenterIndex = index;
        mDelayedCenterY = y;
        focusItem(index, y, Gravity.CENTER);
    }

    /**
     * Visibility is recalculated on every invalidate, so scrolled-out items are recycled and gaps
     * are filled before drawing.
     */
    @Override
    public void invalidate() {
        recalculateVisibility();
        super.invalidate();
    }

    /**
     * @param isWrappable Whether or not the list wraps around.
     */
    public void setWrappable(boolean isWrappable) {
        mIsWrappable = isWrappable;
    }

    /**
     * @return Whether or not the list is wrappable.
     */
    public boolean isWrappable() {
        return mIsWrappable;
    }

    /**
     * @param onItemClickListener The listener that is given item clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * @return Item click listener
     */
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * @param highlightIndex The index to highlight with selection background.
     */
    public void setHighlightIndex(int highlightIndex) {
        mHighlightIndex = highlightIndex;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int oldTop = mYOffset;
        boolean isHandled = true;
        boolean changed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker.clear();
                mTempYOffset = mYOffset;
                mDownY = (int) event.getY();
                mDistanceMoved = 0;
                mVelocityTracker.addMovement(event);
                mHaltedScroll = !mScroller.isFinished();
                mScroller.finish();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the offset at touch-down plus the finger's travel since
                // touch-down, not an accumulation of per-move deltas.
                setDY((int)(mTempYOffset + event.getY() - mDownY));
                // mLastEventY holds the previous event's y, set at the end of every event, so this
                // sums the absolute travel used for click detection.
                mDistanceMoved += Math.abs(event.getY() - mLastEventY);
                changed = trimY();
                if (changed) {
                    // After clamping at an end, the baseline is reset so that reversing direction
                    // moves the list immediately instead of first undoing the overshoot.
                    mTempYOffset = mYOffset;
                }
                mVelocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_UP:
                setDY((int)(mTempYOffset + event.getY() - mDownY));
                mDistanceMoved += Math.abs(event.getY() - mLastEventY);
                changed = trimY();
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float yVelocity = mVelocityTracker.getYVelocity();
                // A fling needs more than 100 px/s and must not have hit an end of the list on
                // this release. Otherwise the scroller would start from a clamped position and be
                // trimmed at once.
                if (Math.abs(yVelocity) > 100f && !changed) {
                    mScroller.setMaxDistance(getMaxScrollDistance(yVelocity));
                    mScroller.startScroll(mYOffset, yVelocity);
                    // Each step re-posts itself until the scroller finishes or trimY hits an end.
                    // finish() from ACTION_DOWN or from hiding the window ends the chain.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mScroller.calculateNext();
                            setDY(mScroller.getCurrentY());
                            boolean trimmed = trimY();
                            if (trimmed) {
                                mScroller.finish();
                            }
                            if (!mScroller.isFinished()) {
                                mHandler.post(this);
                            }
                            invalidate();
                        }
                    });
                } else if (!mHaltedScroll && mDistanceMoved < 10) {
                    //For short and not very aggressive scrolling, it is safe to assume for click
                    dispatchClickedItem(event.getY());
                }
                break;
            default:
                isHandled = false;
                break;
        }
        mLastEventY = event.getY();
        if (isHandled) {
            if (oldTop != mYOffset) {
                invalidate();
            }
        } else {
            isHandled = super.onTouchEvent(event);
        }
        return isHandled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBackgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        mBackgroundDrawable.draw(canvas);
        for (Item i : mVisibleItems) {
            canvas.save();
            canvas.translate(0, mYOffset + i.v.getTop());
            if (i.index == mHighlightIndex) {
                i.v.invalidate();
                // The marker extends past the item by the bottom padding dimension.
                int height = i.v.getHeight() + getResources().getDimensionPixelOffset(
                        R.dimen.number_picker_list_item_padding_bottom);
                mMarker.setBounds(0, 0, getWidth(), height);
                mMarker.draw(canvas);
            }
            canvas.translate(i.v.getLeft(), 0);
            // Clipping keeps each item from drawing over its neighbours.
            canvas.clipRect(0, 0, i.v.getWidth(), i.v.getHeight());
            i.v.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, ignoring the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDelayedCenterIndex != -1) {
            focusItem(mDelayedCenterIndex, mDelayedCenterY, Gravity.CENTER);
        } else {
            focusItem(0, 0, Gravity.TOP);
            expandToFill(mInitialFill);
        }
    }

    /**
     * True if the view overlaps the visible window [-mYOffset, -mYOffset + height) at its top or
     * bottom, or spans it entirely.
     */
    private boolean isVisible(View v) {
        int start = -mYOffset;
        int stop = -mYOffset + getHeight();
        return v.getTop() >= start && v.getTop() < stop
                || v.getBottom() >= start && v.getBottom() < stop
                || v.getTop() < start && v.getBottom() >= stop;
    }

    private void init() {
        mBackgroundDrawable = getResources().
          getDrawable(R.drawable.semc_time_picker_expanded_list_bg);
        mPadding = new Rect();
        mBackgroundDrawable.getPadding(mPadding);
        // Horizontal padding follows the background's padding, so items are inset from its edges.
        // Vertical padding is left at zero.
        setPadding(mPadding.left, 0, mPadding.right, 0);
        mMarker = getResources().getDrawable(R.drawable.semc_time_picker_expanded_list_sel);
        // The zero-inset wrapper keeps the marker a separate drawable from the resource's own
        // instance.
        mMarker = new InsetDrawable(mMarker, 0, 0, 0, 0);
        mVelocityTracker = VelocityTracker.obtain();
        mScroller = new DynamicDampeningScroller();
    }

    private void dispatchClickedItem(float y) {
        Log.v(LOG_TAG, "finding clicked item for coordinate " + y);
        Item clickedItem = null;
        for (Item i : mVisibleItems) {
            if (i.v.getTop() + mYOffset <= y && i.v.getBottom() + mYOffset > y) {
                clickedItem = i;
                break;
            }
        }
        if (clickedItem != null && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(clickedItem.index, clickedItem.v);
        }
    }

    private void setDY(int dy) {
        // When all items fit, the list stays centered and the offset is frozen.
        if (!mAllItemsVisible) {
            mYOffset = dy;
            trimY();
        }
    }

    /**
     * Clamps mYOffset so that a non-wrapping list never scrolls past item 0 or the last item.
     * Returns true when clamped, and always true when every item fits, so no fling is started.
     */
    private boolean trimY() {
        boolean trimmed;
        if (mAllItemsVisible) {
            trimmed = true;
        } else if (mVisibleItems.size() == 0) {
            trimmed = false;
        } else {
            trimmed = false;
            if (!isWrappable()) {
                Item firstItem = mVisibleItems.getFirst();
                if (firstItem.index == 0) {
                    int minY = -firstItem.v.getTop();
                    // The offset is negated relative to item tops. Scrolling toward the start
                    // raises mYOffset, so values at or above minY would expose space above item 0.
                    if (mYOffset >= minY) {
                        mYOffset = minY;
                        // Returns at once so that the top bound wins if both ends are in view.
                        return true;
                    }
                }
                Item lastItem = mVisibleItems.getLast();
                if (lastItem.index + 1 == mAdapter.getCount()) {
                    int maxY = -(lastItem.v.getBottom() - getHeight());
                    if (mYOffset <= maxY) {
                        mYOffset = maxY;
                        trimmed = true;
                    }
                }
            }
        }
        return trimmed;
    }

    private int getListLength() {
        // Estimated as the visible items' average height times the item count, since off-screen
        // items are never measured.
        return getAverageVisibleItemHeight() * mAdapter.getCount();
    }

    private int getMaxScrollDistance(float velocity) {
        int maxDistance;

        if (mOriginIndex != -1) {
            if (mVisibleItems.size() == 0) {
                maxDistance = 0;
            } else {
                int averageItemHeight = getAverageVisibleItemHeight();
                int startIndex = mVisibleItems.getFirst().index;
                int stopIndex = mVisibleItems.getLast().index;
                // With an origin, a fling is limited to roughly the distance back to the origin
                // index plus half the visible span, but only when moving toward it.
                if (startIndex > mOriginIndex && velocity > 0) {
                    maxDistance = (startIndex - mOriginIndex) * averageItemHeight
                            + (stopIndex - startIndex) * averageItemHeight / 2;
                } else if (stopIndex < mOriginIndex && velocity < 0) {
                    maxDistance = (mOriginIndex - stopIndex) * averageItemHeight
                            + (stopIndex - startIndex) * averageItemHeight / 2;
                } else {
                    maxDistance = getListLength();
                }
            }
        } else {
            // Without an origin, a fling covers at most half of the estimated list length.
            maxDistance = getListLength() / 2;
        }
        return maxDistance;
    }

    /**
     * Moves items that have scrolled fully out of view, from either end, into the reuse pool. Then
     * it either refills the view or, if nothing is left, re-anchors from an estimated index.
     */
    private void recalculateVisibility() {
        Item anchorItem = null;
        int vcount = mVisibleItems.size();
        int heights = 0;
        if (vcount > 0) {
            anchorItem = mVisibleItems.getFirst();
        }
        //starting from the top, find the first viewable item, and hide all above
        ListIterator<Item> li = mVisibleItems.listIterator();
        Item v;
        while (li.hasNext()) {
            v = li.next();
            if (isVisible(v.v)) {
                break;
            }
            heights += v.v.getHeight();
            li.remove();
            mReusePool.offer(v);
        }
        //starting from the bottom, find the first viewable item, and hide all below
        if (mVisibleItems.size() > 0) {
            li = mVisibleItems.listIterator(mVisibleItems.size());
            while (li.hasPrevious()) {
                v = li.previous();
                if (isVisible(v.v)) {
                    break;
                }
                li.remove();
                mReusePool.offer(v);
            }
        }
        if (mVisibleItems.isEmpty()) {
            // Estimate which item is now at the top from the average item height
            if (anchorItem != null) {
                // Only reached when the list was non-empty before and every item scrolled out of
                // view, so vcount is at least 1. The average is taken over the removed items'
                // heights. Example: 3 items totalling 150 px give 50 px, and an anchor shown 200 px
                // above the view maps to 4 items forward.
                int averageHeight = heights / vcount;
                // A zero average height (all removed items had zero height) would divide by zero
                // here.
                int deltaY = (anchorItem.v.getTop() + mYOffset) / averageHeight;
                int newTop = anchorItem.index - deltaY;
                focusItem(newTop, 0, Gravity.TOP);
            }
        } else {
            expandToFill(mInitialFill);
        }
    }

    private void clearAllVisibleItems() {
        while (!mVisibleItems.isEmpty()) {
            mReusePool.offer(mVisibleItems.remove());
        }
    }

    private int getAverageVisibleItemHeight() {
        int averageHeight = 0;
        for (Item v : mVisibleItems) {
            averageHeight += v.v.getHeight();
        }
        averageHeight = averageHeight == 0 ? 0 : averageHeight / mVisibleItems.size();
        return averageHeight;
    }

    /**
     * Positions the item at the given position.
     * The gravity is used to indicate which part of a given item should
     * be placed at the given position.
     *
     * @param index the index to move into view
     * @param y The y-coordinate, relative to the screen,
     *          to position the floating list
     */
    private void focusItem(int index, int y, int gravity) {
        // Before the first layout the width is 0, so children could not be measured. onLayout
        // repeats the delayed centering later.
        if (mAdapter == null || getWidth() == 0) {
            return;
        }
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        // The y argument is in screen coordinates and is converted to this view's coordinates
        // here.
        final int relativeY = y - xy[1];
        // Every visible item is discarded, and the list is rebuilt around the single focused item
        // by expandToFill.
        clearAllVisibleItems();
        Item insertItem = getItemView(index);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        //Measure
        insertItem.v.measure(childWidthSpec, childHeightSpec);
        final int h = insertItem.v.getMeasuredHeight();
        int top;
        //Apply gravity
        switch (gravity) {
            case Gravity.TOP:
                top = -mYOffset + relativeY;
                break;
            case Gravity.CENTER:
                top = -mYOffset + relativeY - h / 2;
                break;
            case Gravity.BOTTOM:
                top = -mYOffset + relativeY - h;
                break;
            //Fail if not recognized.
            default:
                // Only TOP, CENTER and BOTTOM are accepted.
                throw new IllegalArgumentException();
        }
        //Apply measures
        insertItem.v.layout(getPaddingLeft(), top, getPaddingLeft()
                + insertItem.v.getMeasuredWidth(), insertItem.v.getMeasuredHeight() + top);
        //Add view as first visible
        mVisibleItems.addFirst(insertItem);
        // This invalidate triggers recalculateVisibility, which expands the list around the new
        // item.
        invalidate();
    }

    /**
     * Fills up this list with views pulled from the adapter.
     * @param expandAll whether the list may be repositioned so that its
     *                  ends line up with the edges of this view.
     */
    private void expandToFill(boolean expandAll) {
        // Repositioning to line up the ends is allowed only once, on the first fill. Later fills
        // keep the user's scroll position.
        mInitialFill = false;
        //This signals whether or not the 'bottom' has been reached for
        //both ends of the array
        boolean lastReached = false;
        boolean firstReached = false;
        if (mAdapter == null) {
            return;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Assumes at least one visible item. Callers reach this only after focusItem added one or
        // the list is non-empty.
        Item first = mVisibleItems.getFirst();
        Item insertItem;
        int top;

        // Extend up
        while (true) {
            // Unless wrapping, filling stops at item 0. In wrap mode getItemView folds index -1
            // back to the end.
            if (!mIsWrappable && first.index == 0) {
                firstReached = true;
                break;
            }
            if (first.v.getTop() <= -mYOffset) {
                break;
            }
            insertItem = getItemView(first.index - 1);
            insertItem.v.measure(childWidthSpec, childHeightSpec);
            top = first.v.getTop() - insertItem.v.getMeasuredHeight();
            insertItem.v.layout(getPaddingLeft(), top,
                    getPaddingLeft() + insertItem.v.getMeasuredWidth(),
                    top + insertItem.v.getMeasuredHeight());
            mVisibleItems.addFirst(insertItem);
            first = insertItem;
        }
        Item last = mVisibleItems.getLast();
        // Extend down
        while (true) {
            if (!mIsWrappable && last.index + 1 == mAdapter.getCount()) {
                lastReached = true;
                break;
            }
            if (last.v.getBottom() >= -mYOffset + getHeight()) {
                break;
            }
            insertItem = getItemView(last.index + 1);
            insertItem.v.measure(childWidthSpec, childHeightSpec);
            top = last.v.getBottom();
            insertItem.v.layout(getPaddingLeft(), top,
                    getPaddingLeft() + insertItem.v.getMeasuredWidth(),
                    top + insertItem.v.getMeasuredHeight());
            mVisibleItems.addLast(insertItem);
            last = insertItem;
        }
        // Only the first non-wrapping fill adjusts the offset; later calls and wrapping lists keep
        // it.
        if (mIsWrappable || mAllItemsVisible || !expandAll) {
            return;
        }
        // If the entire list is visible, center the list
        if (firstReached && lastReached) {
            mAllItemsVisible = true;
            int itemRange = mVisibleItems.getLast().v.getBottom()
                    - mVisibleItems.getFirst().v.getTop();
            // Centers the whole list. Example: a 400 px view with 300 px of items gives a 50 px
            // margin above and below.
            int shiftHeight = (getHeight() - itemRange) / 2;
            mYOffset = -mVisibleItems.getFirst().v.getTop() + shiftHeight;
            return;
        }
        // If extending upwards, position the top element at 0 and reexecute
        if (firstReached) {
            if (mYOffset != -mVisibleItems.getFirst().v.getTop()) {
                mYOffset = -mVisibleItems.getFirst().v.getTop();
                // Recursing after the shift fills the space that opened at the other end. The
                // equality check stops the recursion once the offset is stable.
                expandToFill(expandAll);
            }
            return;
        }
        // If extending downwards, position the last element at the bottom and reexecute
        if (lastReached) {
            int yOffset = getHeight() - mVisibleItems.getLast().v.getBottom();
            if (mYOffset != yOffset) {
                mYOffset = yOffset;
                expandToFill(expandAll);
            }
            return;
        }
    }

    /**
     * Executes a new view with a view to be reused, anything
     * else is up to the callee.
     * @param index The index to use when loading the view.
     * @return the new view. The view will not be attached to
     *              the view system, but have appropriate layout parameters.
     */
    private Item getItemView(int index) {
        if (index < 0) {
            // Absorb into the count magnitude
            index = (mAdapter.getCount() + (index % mAdapter.getCount())) % mAdapter.getCount();
        } else {
            // Wrapping indexes past the end back to the start. A count of zero throws
            // ArithmeticException here, and in the branch above.
            index = index % mAdapter.getCount();
        }
        // Reuses a detached Item and passes its old view to the adapter, so an adapter may return
        // the same view rebound to the new index.
        Item i = mReusePool.poll();
        if (i == null) {
            i = new Item();
        }
        i.index = index;
        i.v = mAdapter.getView(i.index, i.v);
        i.v.setLayoutParams(mLayoutParameters);
        mAdapter.bindView(i.v, i.index);
        return i;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE && mScroller != null) {
            mScroller.finish();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Detaches the background and marker drawables from this view.
     */
    public void recycleDrawable() {
        // Both callbacks are cleared so that the drawables no longer refer back to this view.
        if (mBackgroundDrawable != null && mMarker != null) {
            mBackgroundDrawable.setCallback(null);
            unscheduleDrawable(mBackgroundDrawable);
            mMarker.setCallback(null);
            unscheduleDrawable(mMarker);
        }
    }
}
