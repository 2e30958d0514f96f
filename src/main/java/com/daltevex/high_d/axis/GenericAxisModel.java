package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Categorical axis: each distinct Comparable value of the first series is given an integer
 * coordinate, from 0 up to distinct count - 1.
 */
public class GenericAxisModel <Row, C> extends DefaultAxisModel<Row, C> {

    private List<Object> list;
    private Map<Object, Integer> index;

    public GenericAxisModel(DataFrame<Row, C, ?> dataFrame, DataFrame<?, C, ?> dataFrameOfColumnLabelAnnotations, SubsetDataFrame<Row, C, ?> dataFrameOfCellValueAnnotations, C column, SingleSelection<Row> probingSelection, Selection<Row> highlightSelection, MutableFilter<Row> filterSelection) {
        super(dataFrame, dataFrameOfColumnLabelAnnotations, dataFrameOfCellValueAnnotations, column, probingSelection, highlightSelection, filterSelection);
    }

    /**
     * Returns <code>true</code> if the axis model is for numerical values.
     *
     * @return <code>true</code> if the axis model is for numerical values
     * @see AxisModel#getMean()
     * @see AxisModel#getStdDev()
     */
    @Override
    public boolean isNumerical() {
        return false;
    }

    /**
     * Gets the number value of the row. Return <code>null</code> if the cell is undefined.
     * <p/>
     * The numerical value must always be greater than the minimum and smaller than the maximum for the axis model to
     * work correctly.
     *
     * @param row the row
     * @return the numerical value of the row
     */
    @Override
    public Number getValue(Row row) {
        // Uses layer 0 only.
        return getValue(0, row);
    }

    /**
     * Gets the number value of the layer and row. Return <code>null</code> if the cell is undefined.
     * <p/>
     * The numerical value must always be greater than the minimum and smaller than the maximum for the axis model to
     * work correctly.
     *
     * @param layer the layer to access, from 0 to {@link #getLayerCount()}
     * @param row   the row
     * @return the numerical value of the layer and row
     */
    @Override
    public Number getValue(int layer, Row row) {
        // Returns null for values that were absent when the index was built, such as null or
        // non-Comparable values, or values added since.
        final Map<Object, Integer> index = getIndex();
        final Object v = series[layer].get(row);
        assert index != null;
        return index.get(v);
    }

    /**
     * Returns the minimum.
     * <p/>
     * This function allows linear scales to be immediately calculated.
     *
     * @return the minimum
     */
    @Override
    public double getMinimum() {
        // The categorical coordinates always start at 0.
        return 0;
    }

    @Override
    public double getMean() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getStdDev() {
        throw new UnsupportedOperationException();
    }

    /**
     * Calculates the maximum.
     * <p/>
     * This function allows linear scales to be immediately calculated.
     *
     * @return the maximum
     */
    @Override
    public double getMaximum() {
        // With an empty index this gives -1, which is smaller than the minimum.
        return getIndex().size() - 1;
    }

    /**
     * Returns a formatted representation of the minimum value.
     * <p/>
     * The minimum is formatted with its string representation.
     *
     * @return a formatted representation of the minimum value
     */
    @Override
    public String getFormattedMinimum() {
        final String label;
        final List<Object> l;
        final Object value;
        // The lookup is guarded by the empty check, because an empty list has no element 0.
        if ((value = (l = getList()).size() > 0 ? l.get(Math.max(0, (int) getMinimum())) : null) != null) {
            if ((label = value.toString()) != null) {
                return label;
            }
        }
        return null;
    }

    /**
     * Returns a formatted representation of the maximum value.
     * <p/>
     * The maximum is formatted with its string representation.
     *
     * @return a formatted representation of the maximum value
     */
    @Override
    public String getFormattedMaximum() {
        final String label;
        final List<Object> l;
        final Object value;
        // The index is clamped by the index size, which matches the list size, because the two are
        // built together.
        if ((value = (l = getList()).size() > 0 ? l.get(Math.min(getIndex().size() - 1, (int) getMaximum())) : null) != null) {
            if ((label = value.toString()) != null) {
                return label;
            }
        }
        return null;
    }

    /**
     * Gets the formatted value. <code>null</code> can be returned to handle undefined values in a custom way.
     *
     * @param row the row
     * @return the formatted value
     */
    @Override
    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    /**
     * Gets the formatted value at the specified layer and row. <code>null</code> can be returned to handle undefined
     * values in a custom way.
     *
     * @param layer layer index
     * @param row   row
     * @return the formatted value
     */
    @Override
    public String getFormattedValue(int layer, Row row) {
        final String label;
        final Object value;
        if ((value = series[layer].get(row)) != null) {
            if ((label = value.toString()) != null) {
                return label;
            }
        }
        return null;
    }

    /**
     * Returns the formatted value at the specified coordinate.
     *
     * @param value the coordinate to format
     * @return the formatted value
     */
    @Override
    public String getFormattedValue(double value) {
        final String label;
        final List<Object> l;
        // Clamping keeps out-of-range coordinates on the first or last category. The cast then
        // truncates, so 2.7 maps to category 2. With no category there is no value.
        value = Math.min(Math.max(value, getMinimum()), getMaximum());
        final Object v;
        if ((v = (l = getList()).size() > 0 ? l.get((int) value) : null) != null) {
            if ((label = v.toString()) != null) {
                return label;
            }
        }
        return null;
    }

    /**
     * Returns the original value at the specified coordinate, rounding the coordinate down.
     *
     * @param value the coordinate
     * @return the original floor value
     */
    @Override
    public Object getOriginalFloorValue(double value) {
        // Clamps first, then floors, so -1.5 becomes 0 and 2.7 becomes 2. With no category there
        // is no value.
        value = Math.min(Math.max(value, getMinimum()), getMaximum());
        final List<Object> l;
        return (l = getList()).size() > 0 ? l.get((int) Math.floor(value)) : null;
    }

    /**
     * Returns the original value at the specified coordinate, rounding the coordinate up.
     *
     * @param coordinate the coordinate
     * @return the original ceil value
     */
    @Override
    public Object getOriginalCeilValue(double coordinate) {
        // Clamps first, then ceils, so 2.2 becomes 3, but 5.1 with a maximum of 5 stays 5. With
        // no category there is no value.
        coordinate = Math.min(Math.max(coordinate, getMinimum()), getMaximum());
        final List<Object> l;
        return (l = getList()).size() > 0 ? l.get((int) Math.ceil(coordinate)) : null;
    }

    /**
     * The index is built lazily on first use and then reused, so later data changes are not picked
     * up here.
     */
    private List<Object> getList() {
        if (index == null) {
            createIndex();
        }
        return list;
    }

    private Map<Object, Integer> getIndex() {
        if (index == null) {
            createIndex();
        }
        return index;
    }

    private void createIndex() {
        // Uses descending order, so coordinate 0 holds the largest value. The TreeSet also removes
        // duplicates and null values.
        final Set<Object> set = new TreeSet<Object>(Collections.reverseOrder(new UniversalComparator()));
        for (Row row : dataFrame.rows()) {
            final Series series;
            Object value;
            // Only series[0] defines the categories, so values appearing only in other layers get
            // no coordinate.
            if ((series = this.series[0]) != null) {
                if ((value = series.get(row)) != null && value instanceof Comparable) {
                    set.add(value);
                }
            }
        }
        list = new ArrayList<Object>(set);
        index = new HashMap<Object, Integer>();
        int i = 0;
        // Positions in the list become coordinates. For example, a list of C, B, A gives C=0, B=1
        // and A=2.
        for (Object o : list) {
            index.put(o, i++);
        }
    }
}
