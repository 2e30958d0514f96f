package com.daltevex.filter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which rows each source, such as an axis model or a dimension, has filtered.
 */
public class MutableFilter<Row> {
    /**
     * Each source keeps its own set, found by equals and hashCode. A row filtered by two sources
     * stays filtered by one after the other unfilters it.
     */
    private final Map<Object, Set<Row>> filteredBySource = new HashMap<Object, Set<Row>>();

    /**
     * Returns <code>true</code> if the source has filtered the row.
     *
     * @param row    the row
     * @param source the source that filters
     * @return <code>true</code> if the source has filtered the row
     */
    public boolean isFiltered(Row row, Object source) {
        final Set<Row> filtered = filteredBySource.get(source);
        return filtered != null && filtered.contains(row);
    }

    /**
     * Filters or unfilters the rows for the source.
     *
     * @param rows     the rows
     * @param filtered <code>true</code> to filter the rows, <code>false</code> to unfilter them
     * @param source   the source that filters
     */
    public void setFiltered(Collection<Row> rows, boolean filtered, Object source) {
        // The set is created even when unfiltering. Adding a row twice keeps it once.
        Set<Row> set = filteredBySource.get(source);
        if (set == null) {
            set = new HashSet<Row>();
            filteredBySource.put(source, set);
        }
        if (filtered) {
            set.addAll(rows);
        } else {
            set.removeAll(rows);
        }
    }
}
