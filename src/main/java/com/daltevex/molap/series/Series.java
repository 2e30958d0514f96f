package com.daltevex.molap.series;

import java.util.Map;

/**
 * Values of one layer of a column, by row.
 */
public class Series<R, V> {
    /**
     * A row missing from the map and a row mapped to null both read as no value.
     */
    private final Map<R, V> values;

    public Series(Map<R, V> values) {
        this.values = values;
    }

    /**
     * Returns the value of the row, or <code>null</code> if the row has none.
     *
     * @param row the row
     * @return the value of the row, or <code>null</code>
     */
    public V get(R row) {
        return values.get(row);
    }
}
