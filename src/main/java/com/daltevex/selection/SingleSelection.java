package com.daltevex.selection;

/**
 * Selection of at most one row.
 */
public interface SingleSelection<R> extends Selection<R> {
}
