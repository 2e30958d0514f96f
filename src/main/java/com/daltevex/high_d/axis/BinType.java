package com.daltevex.high_d.axis;

/**
 * Kind of binning of an axis.
 */
public enum BinType {
}
