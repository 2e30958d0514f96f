package com.daltevex.high_d.axis;

/**
 * Listener told when an axis model changes, such as when its interval or bounds move.
 */
public interface AxisListener {

    /**
     * Called after the axis changed.
     */
    void axisChanged();
}
