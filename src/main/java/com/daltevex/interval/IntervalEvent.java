package com.daltevex.interval;

import java.util.EventObject;

/**
 * Event of a move of the start or end of an interval, with the old and new start and end.
 */
public class IntervalEvent extends EventObject {
    /**
     * The old values are kept because the interval already holds the new ones when listeners run.
     * Comparing old with new shows which end moved.
     */
    private final double oldStart;
    private final double oldEnd;
    private final double newStart;
    private final double newEnd;

    public IntervalEvent(Object source, double oldStart, double oldEnd, double newStart, double newEnd) {
        super(source);
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.newStart = newStart;
        this.newEnd = newEnd;
    }

    public double getOldStart() {
        return oldStart;
    }

    public double getOldEnd() {
        return oldEnd;
    }

    public double getNewStart() {
        return newStart;
    }

    public double getNewEnd() {
        return newEnd;
    }
}
