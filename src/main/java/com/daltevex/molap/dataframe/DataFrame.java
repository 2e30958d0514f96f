package com.daltevex.molap.dataframe;

import com.daltevex.molap.series.Series;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows and, for each column, its series, one per layer.
 */
public class DataFrame<R, C, V> {
    private final List<R> rows;
    /**
     * A put replaces the column's layers. The varargs array is stored as given. getSeries returns
     * null for a column that was never put.
     */
    private final Map<C, Series<R, V>[]> columns = new HashMap<C, Series<R, V>[]>();

    public DataFrame(List<R> rows) {
        // The row list is kept, not copied. IntervalFilteringTest adds rows after construction.
        this.rows = rows;
    }

    public Iterable<R> rows() {
        return rows;
    }

    /**
     * Sets the series of the column, one per layer.
     *
     * @param column the column
     * @param layers the series, layer 0 first
     */
    @SafeVarargs
    public final void put(C column, Series<R, V>... layers) {
        columns.put(column, layers);
    }

    public Series<R, V>[] getSeries(C column) {
        return columns.get(column);
    }
}
