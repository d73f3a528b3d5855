package com.sonyericsson.app.costcontrol.picker;

/**
 * Calculates scroll positions over time.
 */
public interface Scroller {

    /**
     * Sets up the scroller with the current position and a velocity.
     * @param currentY The Scroller's current Y-coordinate
     * @param velocity The initial velocity of the scroller.
     */
    public void startScroll(int currentY, float velocity);

    /**
     * Calculates the next scroller Y-coordinate
     * @return True if the calculation has succeeded, false otherwise.
     */
    public boolean calculateNext();

    /**
     * @return True if the current Scroller is finished, false otherwise.
     */
    public boolean isFinished();

    /**
     * @return The current Y-coordinate of the Scroller.
     */
    public int getCurrentY();

    /**
     * Interrupts the current scroller.
     */
    public void finish();

}
