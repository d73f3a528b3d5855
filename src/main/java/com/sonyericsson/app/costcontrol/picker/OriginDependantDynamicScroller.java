package com.sonyericsson.app.costcontrol.picker;

import android.os.SystemClock;

/**
 * This {@link Scroller} uses an origin to calculate the necessary acceleration to stop. The
 * acceleration is heavily dependent on how far away from the origin the current value is.
 *
 */
public class OriginDependantDynamicScroller implements Scroller {

    private float currentY;

    private float currentVelocity;

    private long currentTime;

    private float dampeningFactor = 250.0f;

    private float deltaFactor = 0.001f;

    private int origin;

    private boolean finished;

    @Override
    public boolean calculateNext() {
        // Once finished, the position stays frozen until startScroll is called.
        if (finished) {
            return true;
        }
        float delta = getDelta();
        double expDelta = Math.exp(Math.abs(delta) * deltaFactor);
	// Deceleration decays exponentially with distance from the origin, so scrolling far from it
	// coasts longer. With the defaults, 1000 px away gives 250/e ≈ 92 px/s². It points along the
	// velocity, so it always slows the scroll.
	double acceleration = dampeningFactor / expDelta * Math.signum(currentVelocity);

        long newTime = SystemClock.elapsedRealtime();
	long timeDiff = newTime - currentTime;
        currentTime = newTime;

	float tmpVelocity = currentVelocity;
        currentVelocity -= (double)timeDiff * acceleration / 1000.0f;
        // A sign change means the velocity overshot zero, so it is clamped to zero to stop without
        // reversing. A zero start velocity has no deceleration and never finishes on its own.
        if (Math.signum(tmpVelocity) != Math.signum(currentVelocity)) {
            currentVelocity = 0.0f;
            finished = true;
        }
        // The new velocity is applied over the elapsed interval, in px/s times ms/1000.
        currentY += currentVelocity * timeDiff / 1000.0f;
        return finished;
    }

    @Override
    public void finish() {
        // One last step brings the position up to date before stopping.
        calculateNext();
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public int getCurrentY() {
        return (int)currentY;
    }

    @Override
    public void startScroll(final int startY, final float startVelocity) {
        finished = false;
        currentY = startY;
	currentVelocity = startVelocity;
        currentTime = SystemClock.elapsedRealtime();
    }

    private float getDelta() {
        return currentY - origin;
    }

    /**
     * Sets the origin that serves as center of the axis.
     *
     * @param origin The origin.
     */
    public void setOrigin(final int origin) {
        this.origin = origin;
    }

    /**
     * Sets the dampening factor.
     *
     * @param dampeningFactor Dampening factor.
     */
    public void setDampeningFactor(final float dampeningFactor) {
        this.dampeningFactor = dampeningFactor;
    }

    /**
     * Sets the delta factor.
     *
     * @param deltaFactor Delta factor.
     */
    public void setDeltaFactor(final float deltaFactor) {
        this.deltaFactor = deltaFactor;
    }
}
