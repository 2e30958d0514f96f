package com.daltevex.format;

/**
 * Format of the values of an axis.
 */
public interface CPFormat {
}
