/*
 * Runs a fling with constant deceleration. startScroll derives a duration and deceleration so that
 * the motion stops after a set distance. calculateNext, polled by the caller, maps the time
 * elapsed since the start to a current Y, which the caller reads with getCurrentY. setMaxDistance
 * must be called before startScroll, because the distance is copied there. finish computes a final
 * position and then stops the scroll.
 */
package com.sonyericsson.app.costcontrol.picker;

import android.os.SystemClock;

/**
 * A scroller that uses a formula to calculate damping.
 */
public class DynamicDampeningScroller implements Scroller {

    private static final float MINIMUM_DECELERATION = 1000f;
    private boolean mFinished = true;
    private int mStartY;
    private int mMaxDistance;
    private long mStartTime;
    private float mStartVelocity;
    private float mDuration;
    private float mAcceleration;
    private int mFixedMaxDistance;
    private int mCurrentY;

    /**
     * Set max distance allowed.
     * @param maxDistance in pixels
     */
    public void setMaxDistance(int maxDistance) {
        mFixedMaxDistance = maxDistance;
    }

    @Override
    public void startScroll(int startY, float startVelocity) {
        mFinished = false;
        mStartVelocity = startVelocity;
        mStartY = startY;
        mCurrentY = mStartY;
        // The distance takes the sign of the velocity, so a negative fling moves toward smaller Y.
        mMaxDistance = (int) (mFixedMaxDistance * Math.signum(startVelocity));
        mStartTime = SystemClock.elapsedRealtime();
        // Constant deceleration over distance d needs time 2d/v; for example, distance 300 at 1500
        // px/s gives 0.4 s and an acceleration of -3750.
        mDuration = (2 * mMaxDistance) / (startVelocity);
        mDuration = Math.abs(mDuration);
        mAcceleration = -startVelocity / mDuration;
        // A weaker deceleration is raised to 1000 and the distance is shortened to match: velocity
        // 600 over distance 300 would need 600, so the duration becomes 0.6 s and the distance
        // 180.
        if (Math.abs(mAcceleration) < MINIMUM_DECELERATION) {
            mAcceleration = MINIMUM_DECELERATION * Math.signum(mAcceleration);
            mDuration = -startVelocity / mAcceleration;
            mMaxDistance = (int) (startVelocity * mDuration / 2f);
            mDuration = Math.abs(mDuration);
        }

        // A zero velocity makes the distance zero and the duration 0/0, which is NaN, so the
        // scroll ends at once.
        if (Float.isNaN(mDuration)) {
            mFinished = true;
        }
    }

    @Override
    public boolean calculateNext() {
        if (mFinished) {
            return true;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Milliseconds are converted to seconds to match the velocity and acceleration units.
        float elapsedRealTime = (currentTime - mStartTime) / 1000f;
        if (elapsedRealTime > mDuration) {
            mFinished = true;
            elapsedRealTime = mDuration;
        }
        float currentVelocity = this.mStartVelocity + this.mAcceleration * elapsedRealTime;
        final float timeToGo = this.mDuration - elapsedRealTime;
        // Position is start plus full distance minus the distance still to cover, timeToGo times
        // velocity over two; at the end that remainder is zero.
        mCurrentY =
                (int) (this.mStartY + this.mMaxDistance - (timeToGo * currentVelocity) / 2);
        return mFinished;
    }

    @Override
    public int getCurrentY() {
        return mCurrentY;
    }

    @Override
    public void finish() {
        calculateNext();
        mFinished = true;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

}
