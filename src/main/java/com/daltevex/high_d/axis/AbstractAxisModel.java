/*
 * Base class for axis models that keeps a list of axis listeners, forwards interval changes to
 * them, and turns the range of a bounded interval into row filtering. registerInterval attaches
 * two listeners to an interval. When the model has a dimension, the interval's bounds become
 * original values through getOriginalCeilValue and getOriginalFloorValue and go to filterRange, or
 * to filterAll at full range. Without a dimension, rows are marked filtered or unfiltered in the
 * model's MutableFilter, either incrementally from the bounds an event reports or by
 * fullProcessing, which rescans every row against the current interval. Subclasses supply
 * getFormattedValue(double) and the value, filter and dimension accessors these listeners call.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.properties.MutableProperty;

import java.util.ArrayList;
import java.util.List;

abstract public class AbstractAxisModel <Row, Column> implements AxisModel<Row,Column> {
    private boolean ghostNaN = true;
    private boolean keepOutOfRange = false;
    private final List<AxisListener> listeners = new ArrayList<AxisListener>();
    private CPFormat format;

    public CPFormat getFormat() {
        return format;
    }

    public void setFormat(CPFormat format) {
        this.format = format;
    }

    @Override
    public void addAxisListener(AxisListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeAxisListener(AxisListener listener) {
        // The assertion flags removing a listener that was never added; with assertions disabled
        // List.remove just returns false. Only the first occurrence is removed, so a listener
        // added twice stays registered once.
        assert listeners.contains(listener);
        listeners.remove(listener);
    }

    /**
     * Listeners are notified in registration order. A listener must not add or remove axis
     * listeners from axisChanged, since the for-each over the ArrayList would then throw
     * ConcurrentModificationException.
     */
    protected void fireAxisChanged() {
        for (AxisListener listener : listeners) {
            listener.axisChanged();
        }
    }

    /**
     * Returns the formatted value at the specified coordinate.
     *
     * @param value the value to format
     * @return the formatted value
     */
    abstract protected String getFormattedValue(double value);

    @Override
    public String getFormattedFloorValue(double value) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedCeilValue(double value) {
        // Delegates to the floor variant, so floor and ceil text both come from
        // getFormattedValue(value) unless a subclass overrides one of them.
        return getFormattedFloorValue(value);
    }

    /**
     * Adds the interval listeners that notify the {@link AxisListener}s.
     *
     * @param interval interval to listen to
     */
    protected void addIntervalListener(BoundedInterval interval) {
        // Both kinds of interval event end in the same fireAxisChanged call and the event contents
        // are dropped, so axis listeners must query the model for the new state.
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            @Override
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                fireAxisChanged();
            }
        });
        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                fireAxisChanged();
            }
        });
    }

    @Override
    public MutableProperty<Integer> getBinCount() {
        return null;
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return null;
    }

    /**
     * Each call attaches two new listeners, so registering the same interval twice makes every
     * change be processed twice.
     */
    protected void registerInterval(final BoundedInterval interval) {
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                // With a dimension, filtering is handed to it and the model's own MutableFilter is
                // not touched on this path.
                if (getDimension() != null) {
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                    } else {
                        final Object start;
                        final Object end;
                        // Start is rounded up and end rounded down, so the range shrinks to
                        // original values the interval fully covers; with GenericAxisModel, start
                        // 2.2 and end 4.8 give the categories at positions 3 and 4. On an inverted
                        // scale the end plays the role of the start.
                        if (!interval.isInvertedScale()) {
                            start = getOriginalCeilValue(interval.getStart());
                            end = getOriginalFloorValue(interval.getEnd());
                        } else {
                            start = getOriginalCeilValue(interval.getEnd());
                            end = getOriginalFloorValue(interval.getStart());
                        }
                        getDimension().filterRange(start, end);
                    }
                } else
                if (!interval.isInvertedScale()) {
                    final double newStart = event.getNewStart();
                    final double newEnd = event.getNewEnd();
                    final double oldStart = event.getOldStart();
                    final double oldEnd = event.getOldEnd();
                    // True when the start-versus-end order flips, e.g. old 2..8 becoming 9..8
                    // after dragging start past end. The band between the bounds then switches
                    // from kept to excluded, so the incremental deltas no longer apply and every
                    // row is rescanned.
                    final boolean startInversion = oldStart <= oldEnd && newStart > newEnd
                        || oldStart >= oldEnd && newStart < newEnd;
                    // Positive when the start moved to smaller values: old start 5 and new start 3
                    // give 2. toEnd below measures the end the same way.
                    final double fromStart = oldStart - event.getNewStart();
                    final double toEnd = oldEnd - event.getNewEnd();
                    if (startInversion) {
                        fullProcessing(interval);
                    } else {
                        // An interval event is expected to move at least one bound; if neither
                        // moved, both passes below are skipped and nothing changes.
                        assert fromStart != 0 || toEnd != 0;

                        // When start <= end the rows between the bounds are kept; otherwise, as in
                        // fullProcessing, the rows between end and start are the ones filtered
                        // out. The boundary tests differ by case so that a value equal to the new
                        // bound ends in the same state fullProcessing would give it.
                        final boolean positive = interval.getStart() <= interval.getEnd();
                        final AxisModel<Row, Column> model = AbstractAxisModel.this;
                        final MutableFilter<Row> filter = model.getFilter();

                        final List<Row> toFilter = new ArrayList<Row>();
                        final List<Row> toUnfilter = new ArrayList<Row>();

                        boolean condition;
                        // Example with start <= end: start moves from 5 to 3, so filtered rows
                        // with values 3 or 4 are collected for unfiltering, while a row at 2 stays
                        // filtered.
                        if (fromStart > 0) {
                            // Remove from filter these filtered values with changed position to the inside.
                            for (Row row : model) {
                                // Rows without a value are skipped on the incremental path and
                                // keep their current filtered state.
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        condition = v <= oldStart && v >= newStart;
                                    } else {
                                        condition = v <= oldStart && v > newStart;
                                    }
                                    if (condition) {
                                        // Checking the current state keeps rows that are already
                                        // unfiltered out of the batch.
                                        if (filter.isFiltered(row, model)) {
                                            toUnfilter.add(row);
                                        }
                                    }
                                }
                            }
                        } else if (fromStart < 0) {
                            // Add to filter these values with changed position to the outside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        // Start moved up: with start <= end, values from the old
                                        // start up to but excluding the new start fall below the
                                        // range; with start > end the excluded band grows to
                                        // include the new start itself.
                                        condition = v >= oldStart && v < newStart;
                                    } else {
                                        condition = v >= oldStart && v <= newStart;
                                    }
                                    if (condition) {
                                        if (!filter.isFiltered(row, model)) {
                                            toFilter.add(row);
                                        }
                                    }
                                }
                            }
                        }

                        // At most one start pass and one end pass run, each over every row of the
                        // model, so each event costs time linear in the row count.
                        if (toEnd > 0) {
                            // Add to filter these values with changed position to the outside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        // End moved down: with start <= end, values above the new
                                        // end up to the old end leave the range, e.g. end 8 to 6
                                        // filters 7 and 8 but not 6.
                                        condition = v <= oldEnd && v > newEnd;
                                    } else {
                                        condition = v <= oldEnd && v >= newEnd;
                                    }
                                    if (condition) {
                                        if (!filter.isFiltered(row, model)) {
                                            toFilter.add(row);
                                        }
                                    }
                                }
                            }
                        } else if (toEnd < 0) {
                            // Remove from filter these filtered values with changed position to the inside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        // End moved up: values above the old end up to and
                                        // including the new end enter the range; in the start >
                                        // end case the old end leaves the excluded band while the
                                        // new end stays in it.
                                        condition = v > oldEnd && v <= newEnd;
                                    } else {
                                        condition = v >= oldEnd && v < newEnd;
                                    }
                                    if (condition) {
                                        if (filter.isFiltered(row, model)) {
                                            toUnfilter.add(row);
                                        }
                                    }
                                }
                            }
                        }

                        // Rows to filter are applied before rows to unfilter, each as one batch,
                        // and an empty list leads to no setFiltered call.
                        if (toFilter.size() > 0) {
                            filter.setFiltered(toFilter, true, model);
                        }
                        if (toUnfilter.size() > 0) {
                            filter.setFiltered(toUnfilter, false, model);
                        }
                    }
                } else {
                    // On an inverted scale the event's start and end are swapped here, so the code
                    // below repeats the non-inverted logic with the end acting as the start.
                    final double newStart = event.getNewEnd();
                    final double newEnd = event.getNewStart();
                    final double oldStart = event.getOldEnd();
                    final double oldEnd = event.getOldStart();
                    // Same order-flip test as the non-inverted branch on the swapped bounds; the
                    // test is symmetric, so the swap does not change its result.
                    final boolean startInversion = oldStart >= oldEnd && newStart < newEnd
                            || oldStart <= oldEnd && newStart > newEnd;
                    // Equals oldStart - newStart in the swapped terms, so it is positive when the
                    // event's end moved to smaller values.
                    final double fromStart = oldStart - event.getNewEnd();
                    final double toEnd = oldEnd - event.getNewStart();
                    if (startInversion) {
                        fullProcessing(interval);
                    } else {
                        assert fromStart != 0 || toEnd != 0;

                        // Equivalent to the swapped start being at most the swapped end, matching
                        // the positive flag of the non-inverted branch.
                        final boolean positive = interval.getStart() >= interval.getEnd();
                        final AxisModel<Row, Column> model = AbstractAxisModel.this;
                        final MutableFilter<Row> filter = model.getFilter();

                        final List<Row> toFilter = new ArrayList<Row>();
                        final List<Row> toUnfilter = new ArrayList<Row>();

                        boolean condition;
                        if (fromStart > 0) {
                            // Remove from filter these filtered values with changed position to the inside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        condition = v <= oldStart && v >= newStart;
                                    } else {
                                        condition = v <= oldStart && v > newStart;
                                    }
                                    if (condition) {
                                        if (filter.isFiltered(row, model)) {
                                            toUnfilter.add(row);
                                        }
                                    }
                                }
                            }
                        } else if (fromStart < 0) {
                            // Add to filter these values with changed position to the outside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        condition = v >= oldStart && v < newStart;
                                    } else {
                                        condition = v >= oldStart && v <= newStart;
                                    }
                                    if (condition) {
                                        if (!filter.isFiltered(row, model)) {
                                            toFilter.add(row);
                                        }
                                    }
                                }
                            }
                        }

                        if (toEnd > 0) {
                            // Add to filter these values with changed position to the outside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        condition = v <= oldEnd && v > newEnd;
                                    } else {
                                        condition = v <= oldEnd && v >= newEnd;
                                    }
                                    if (condition) {
                                        if (!filter.isFiltered(row, model)) {
                                            toFilter.add(row);
                                        }
                                    }
                                }
                            }
                        } else if (toEnd < 0) {
                            // Remove from filter these filtered values with changed position to the inside.
                            for (Row row : model) {
                                final Number value;
                                if ((value = model.getValue(row)) != null) {
                                    final double v = value.doubleValue();
                                    if (positive) {
                                        condition = v > oldEnd && v <= newEnd;
                                    } else {
                                        condition = v >= oldEnd && v < newEnd;
                                    }
                                    if (condition) {
                                        if (filter.isFiltered(row, model)) {
                                            toUnfilter.add(row);
                                        }
                                    }
                                }
                            }
                        }

                        if (toFilter.size() > 0) {
                            filter.setFiltered(toFilter, true, model);
                        }
                        if (toUnfilter.size() > 0) {
                            filter.setFiltered(toUnfilter, false, model);
                        }
                    }
                }
            }
        });
        // A bounded-interval event takes the same dimension path, but without a dimension it
        // always rescans every row, because this event's values are not used for incremental
        // deltas.
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                if (getDimension() != null) {
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                    } else {
                        final Object start;
                        final Object end;
                        if (!interval.isInvertedScale()) {
                            start = getOriginalCeilValue(interval.getStart());
                            end = getOriginalFloorValue(interval.getEnd());
                        } else {
                            start = getOriginalCeilValue(interval.getEnd());
                            end = getOriginalFloorValue(interval.getStart());
                        }
                        getDimension().filterRange(start, end);
                    }
                } else {
                    fullProcessing(interval);
                }
            }
        });
    }

    /**
     * Recomputes every row's filtered state from the current interval alone, independent of any
     * event, and sends only the rows whose state has to change.
     */
    private void fullProcessing(BoundedInterval interval) {
        // Full range needs both bounds to equal the limits exactly, compared with ==, so a bound a
        // tiny fraction inside its limit counts as not full.
        final boolean fullRangeStart = interval.getStart() == interval.getMinimum();
        final boolean fullRangeEnd = interval.getEnd() == interval.getMaximum();
        final boolean fullRange = fullRangeStart && fullRangeEnd;
        final boolean positive = interval.getStart() <= interval.getEnd();
        final List<Row> toFilter = new ArrayList<Row>();
        final List<Row> toUnfilter = new ArrayList<Row>();
        final AxisModel<Row, Column> model = AbstractAxisModel.this;
        final MutableFilter<Row> filter = getFilter();
        for (Row row : model) {
            final Number value;
            if ((value = model.getValue(row)) != null) {
                final boolean condition;
                final double v = value.doubleValue();
                // A non-inverted scale with start <= end filters values outside [start, end], and
                // with start > end it filters values inside [end, start]; an inverted scale
                // reverses both rules.
                if (!interval.isInvertedScale()) {
                    if (positive) {
                        // Example: start 2 and end 8 on a non-inverted scale filter the values 1
                        // and 9 and keep 2 and 8.
                        condition = v < interval.getStart() || v > interval.getEnd();
                    } else {
                        condition = v <= interval.getStart() && v >= interval.getEnd();
                    }
                } else {
                    if (positive) {
                        condition = v >= interval.getStart() && v <= interval.getEnd();
                    } else {
                        condition = v > interval.getStart() || v < interval.getEnd();
                    }
                }
                // Rows already in the right state are left out, so setFiltered only receives real
                // changes.
                if (condition && !filter.isFiltered(row, model)) {
                    toFilter.add(row);
                } else if (!condition && filter.isFiltered(row, model)) {
                    toUnfilter.add(row);
                }
            } else {
                // Rows without a value are kept only at full range and filtered for any narrower
                // interval.
                if (!fullRange) {
                    if (!filter.isFiltered(row, model)) {
                        toFilter.add(row);
                    }
                } else {
                    if (filter.isFiltered(row, model)) {
                        toUnfilter.add(row);
                    }
                }
            }
        }
        if (toFilter.size() > 0) {
            filter.setFiltered(toFilter, true, model);
        }
        if (toUnfilter.size() > 0) {
            filter.setFiltered(toUnfilter, false, model);
        }
    }
}
