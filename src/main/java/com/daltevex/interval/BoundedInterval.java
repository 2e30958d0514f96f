package com.daltevex.interval;

import java.util.ArrayList;
import java.util.List;

/**
 * Interval, from a start to an end, that the user drags between a minimum and a maximum. When the
 * minimum is larger than the maximum the scale is inverted, and the start is the larger value.
 */
public class BoundedInterval {
    /**
     * Interval listeners hear start and end moves. Bounded listeners hear minimum and maximum
     * changes.
     */
    private final List<IntervalListener> intervalListeners = new ArrayList<IntervalListener>();
    private final List<BoundedIntervalListener> boundedIntervalListeners = new ArrayList<BoundedIntervalListener>();
    private double minimum;
    private double maximum;
    private double start;
    private double end;

    /**
     * Creates an interval on its full range, from the minimum to the maximum.
     *
     * @param minimum the minimum
     * @param maximum the maximum
     */
    public BoundedInterval(double minimum, double maximum) {
        // Start and end are not checked against the bounds. With (9, 0) the scale is inverted, the
        // start is 9 and the end is 0.
        this.minimum = minimum;
        this.maximum = maximum;
        this.start = minimum;
        this.end = maximum;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    /**
     * The end is kept. A start past the end, or outside the bounds, is stored as given.
     */
    public void setStart(double start) {
        setInterval(start, end);
    }

    public void setEnd(double end) {
        setInterval(start, end);
    }

    /**
     * Start and end stay put, so isFullRange can turn false. Listeners are told even when the
     * value is unchanged.
     */
    public void setMinimum(double minimum) {
        this.minimum = minimum;
        fireBoundedIntervalChanged();
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
        fireBoundedIntervalChanged();
    }

    /**
     * Returns <code>true</code> if the start is exactly the minimum and the end exactly the maximum.
     *
     * @return <code>true</code> if the interval covers its full range
     */
    public boolean isFullRange() {
        // This is exact double equality. On 0..9 at full range, setMinimum(-1) makes it false.
        return start == minimum && end == maximum;
    }

    /**
     * Returns <code>true</code> if the minimum is larger than the maximum.
     *
     * @return <code>true</code> if the scale is inverted
     */
    public boolean isInvertedScale() {
        return minimum > maximum;
    }

    public void addIntervalListener(IntervalListener listener) {
        intervalListeners.add(listener);
    }

    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        boundedIntervalListeners.add(listener);
    }

    /**
     * Moves the start and end, and tells the interval listeners if either changed.
     */
    private void setInterval(double newStart, double newEnd) {
        final double oldStart = start;
        final double oldEnd = end;
        // NaN never equals itself, so setting a NaN start or end fires an event every time.
        if (oldStart != newStart || oldEnd != newEnd) {
            // The fields change before listeners run, so getStart and getEnd already return the
            // new values. The event carries the old ones.
            start = newStart;
            end = newEnd;
            final IntervalEvent event = new IntervalEvent(this, oldStart, oldEnd, newStart, newEnd);
            // Listeners run in the order they were added. One must not add a listener while being
            // told, because the ArrayList iterator would throw ConcurrentModificationException.
            for (IntervalListener listener : intervalListeners) {
                listener.intervalChanged(event);
            }
        }
    }

    /**
     * This fires on every setMinimum or setMaximum call.
     */
    private void fireBoundedIntervalChanged() {
        final BoundedIntervalEvent event = new BoundedIntervalEvent(this);
        for (BoundedIntervalListener listener : boundedIntervalListeners) {
            listener.boundedIntervalChanged(event);
        }
    }
}
