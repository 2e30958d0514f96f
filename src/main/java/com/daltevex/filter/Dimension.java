package com.daltevex.filter;

import com.daltevex.molap.series.Series;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Filters rows by the original values of a series, with the dimension itself as the source on the
 * filter.
 */
public class Dimension<Row> {
    private final Iterable<Row> rows;
    private final Series<Row, ?> series;
    private final MutableFilter<Row> filter;

    public Dimension(Iterable<Row> rows, Series<Row, ?> series, MutableFilter<Row> filter) {
        this.rows = rows;
        this.series = series;
        this.filter = filter;
    }

    /**
     * Keeps the rows whose value lies between start and end, both included, in either order, and
     * filters every other row, rows with no value included.
     *
     * @param start one end of the range
     * @param end   the other end of the range
     */
    public void filterRange(Object start, Object end) {
        // Start and end must not be null: the comparator calls getClass on them.
        final Comparator<Object> comparator = new UniversalComparator();
        // Ordering the ends first lets callers pass them either way round. For example, start
        // "pear" and end "apple" give low "apple" and high "pear".
        final boolean ascending = comparator.compare(start, end) <= 0;
        final Object low = ascending ? start : end;
        final Object high = ascending ? end : start;
        final List<Row> toFilter = new ArrayList<Row>();
        final List<Row> toUnfilter = new ArrayList<Row>();
        for (Row row : rows) {
            final Object value = series.get(row);
            // A row with no value is always filtered, and null never reaches the comparator.
            final boolean condition = value == null
                || comparator.compare(value, low) < 0 || comparator.compare(value, high) > 0;
            // Only rows whose state changes are collected, so setFiltered receives just the
            // difference.
            if (condition && !filter.isFiltered(row, this)) {
                toFilter.add(row);
            } else if (!condition && filter.isFiltered(row, this)) {
                toUnfilter.add(row);
            }
        }
        // Empty lists skip setFiltered, which would otherwise create an empty set for this source.
        if (toFilter.size() > 0) {
            filter.setFiltered(toFilter, true, this);
        }
        if (toUnfilter.size() > 0) {
            filter.setFiltered(toUnfilter, false, this);
        }
    }

    /**
     * Unfilters every row that this dimension filtered.
     */
    public void filterAll() {
        final List<Row> toUnfilter = new ArrayList<Row>();
        for (Row row : rows) {
            if (filter.isFiltered(row, this)) {
                toUnfilter.add(row);
            }
        }
        if (toUnfilter.size() > 0) {
            filter.setFiltered(toUnfilter, false, this);
        }
    }
}
