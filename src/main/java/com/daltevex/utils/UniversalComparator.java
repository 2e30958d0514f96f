package com.daltevex.utils;

import java.util.Comparator;

/**
 * Orders any two non-null values: numbers by their double values, two values of one Comparable
 * class by their natural order, and any other pair by class name.
 */
public class UniversalComparator implements Comparator<Object> {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        // Numbers of different classes compare by value: 7 and 7.0 give 0.
        if (o1 instanceof Number && o2 instanceof Number) {
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        // o1 must not be null here, or getClass throws NullPointerException.
        if (o1.getClass() == o2.getClass() && o1 instanceof Comparable) {
            return ((Comparable<Object>) o1).compareTo(o2);
        }
        // "java.lang.Integer" sorts before "java.lang.String", so numbers order before strings.
        return o1.getClass().getName().compareTo(o2.getClass().getName());
    }
}
