package com.daltevex.high_d.axis;

import com.daltevex.filter.Dimension;
import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.util.Iterator;

/**
 * Axis model over one column of a data frame: the rows are those of the data frame, and each
 * series of the column is one layer.
 */
abstract public class DefaultAxisModel <Row, C> extends AbstractAxisModel<Row, C> {
    protected final DataFrame<Row, C, ?> dataFrame;
    private final DataFrame<?, C, ?> dataFrameOfColumnLabelAnnotations;
    private final SubsetDataFrame<Row, C, ?> dataFrameOfCellValueAnnotations;
    private final C column;
    private final SingleSelection<Row> probingSelection;
    private final Selection<Row> highlightSelection;
    private final MutableFilter<Row> filterSelection;
    /**
     * Taken once, in the constructor. The column must already have been put on the data frame. A
     * later put on the column is not seen here.
     */
    protected final Series[] series;
    /**
     * This is null until setDimension is called, so rows are filtered one by one.
     */
    private Dimension<Row> dimension;

    public DefaultAxisModel(DataFrame<Row, C, ?> dataFrame, DataFrame<?, C, ?> dataFrameOfColumnLabelAnnotations, SubsetDataFrame<Row, C, ?> dataFrameOfCellValueAnnotations, C column, SingleSelection<Row> probingSelection, Selection<Row> highlightSelection, MutableFilter<Row> filterSelection) {
        this.dataFrame = dataFrame;
        this.dataFrameOfColumnLabelAnnotations = dataFrameOfColumnLabelAnnotations;
        this.dataFrameOfCellValueAnnotations = dataFrameOfCellValueAnnotations;
        this.column = column;
        this.probingSelection = probingSelection;
        this.highlightSelection = highlightSelection;
        this.filterSelection = filterSelection;
        this.series = dataFrame.getSeries(column);
    }

    @Override
    public Iterator<Row> iterator() {
        // Rows come in the data frame's list order, including rows with no value.
        return dataFrame.rows().iterator();
    }

    @Override
    public int getLayerCount() {
        return series.length;
    }

    @Override
    public MutableFilter<Row> getFilter() {
        return filterSelection;
    }

    @Override
    public Dimension<Row> getDimension() {
        return dimension;
    }

    /**
     * Sets the dimension that filters rows by original value; with none, rows are filtered one by
     * one.
     *
     * @param dimension the dimension, or <code>null</code>
     */
    public void setDimension(Dimension<Row> dimension) {
        // The tests set the dimension before registering the interval.
        this.dimension = dimension;
    }

    /**
     * Joins the interval to this axis: its changes filter rows first, then tell the axis
     * listeners.
     *
     * @param interval interval to listen to
     */
    @Override
    public void registerInterval(BoundedInterval interval) {
        super.registerInterval(interval);
        addIntervalListener(interval);
    }
}
