package com.daltevex.interval;

/**
 * Listener told when the minimum or maximum of a bounded interval changes.
 */
public interface BoundedIntervalListener {

    /**
     * Called after the bound is stored, once per set call, even when the bound is unchanged.
     */
    void boundedIntervalChanged(BoundedIntervalEvent event);
}
