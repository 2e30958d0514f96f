package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.Dimension;
import com.daltevex.properties.MutableProperty;

/**
 * Model of one axis of a high-dimensional view: iterates the rows, maps each to a coordinate and
 * formats coordinates and values.
 */
public interface AxisModel<Row, Column> extends Iterable<Row> {

    /**
     * Listeners are told after the interval or the bounds change.
     */
    void addAxisListener(AxisListener listener);

    void removeAxisListener(AxisListener listener);

    /**
     * Returns <code>true</code> if the axis model is for numerical values.
     *
     * @return <code>true</code> if the axis model is for numerical values
     */
    boolean isNumerical();

    /**
     * Gets the number value of the row. Return <code>null</code> if the cell is undefined.
     *
     * @param row the row
     * @return the numerical value of the row
     */
    Number getValue(Row row);

    /**
     * Gets the number value of the layer and row. Return <code>null</code> if the cell is undefined.
     *
     * @param layer the layer to access, from 0 to {@link #getLayerCount()}
     * @param row   the row
     * @return the numerical value of the layer and row
     */
    Number getValue(int layer, Row row);

    /**
     * Returns the number of layers.
     *
     * @return the number of layers
     */
    int getLayerCount();

    /**
     * These are coordinates. On the categorical axis in GenericAxisModelTest they run from 0 to 3.
     */
    double getMinimum();

    double getMaximum();

    /**
     * GenericAxisModelTest expects a categorical axis to throw UnsupportedOperationException here.
     */
    double getMean();

    double getStdDev();

    String getFormattedMinimum();

    String getFormattedMaximum();

    String getFormattedValue(Row row);

    String getFormattedValue(int layer, Row row);

    /**
     * In GenericAxisModelTest a coordinate past either end takes that end's value. On an axis of 0
     * to 3, a floor of 9 gives the value at 3.
     */
    String getFormattedFloorValue(double value);

    String getFormattedCeilValue(double value);

    /**
     * Returns the original value at the specified coordinate, rounding the coordinate down.
     *
     * @param value the coordinate
     * @return the original floor value
     */
    Object getOriginalFloorValue(double value);

    /**
     * Returns the original value at the specified coordinate, rounding the coordinate up.
     *
     * @param value the coordinate
     * @return the original ceil value
     */
    Object getOriginalCeilValue(double value);

    MutableProperty<Integer> getBinCount();

    MutableProperty<BinType> getBinType();

    /**
     * Returns the filter on which the axis filters rows.
     *
     * @return the filter
     */
    MutableFilter<Row> getFilter();

    /**
     * Returns the dimension that filters rows by original value, or <code>null</code> if rows are
     * filtered one by one.
     *
     * @return the dimension, or <code>null</code>
     */
    Dimension<Row> getDimension();
}
