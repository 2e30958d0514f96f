package com.daltevex.interval;

import java.util.EventObject;

/**
 * Event of a change of the minimum or maximum of a bounded interval.
 */
public class BoundedIntervalEvent extends EventObject {

    /**
     * The event carries only the interval; listeners read the new bounds from it.
     */
    public BoundedIntervalEvent(Object source) {
        super(source);
    }
}
