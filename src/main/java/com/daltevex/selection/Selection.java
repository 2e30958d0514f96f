package com.daltevex.selection;

/**
 * Selection of rows.
 */
public interface Selection<R> {
}
