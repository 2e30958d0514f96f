package com.daltevex.interval;

/**
 * Listener told when the start or end of an interval moves.
 */
public interface IntervalListener {

    /**
     * Called after start and end are stored, and only when at least one of them changed.
     */
    void intervalChanged(IntervalEvent event);
}
