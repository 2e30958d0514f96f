package com.daltevex.properties;

/**
 * Property whose value can be changed.
 */
public interface MutableProperty<T> {
}
