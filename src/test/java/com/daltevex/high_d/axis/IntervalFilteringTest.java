/*
 * Drives GenericAxisModel through BoundedInterval moves and bound changes, and checks each row in
 * the shared MutableFilter against one rule. Rows whose coordinate lies between start and end are
 * kept, unless the interval is crossed. Values run 9 down to 0, so a row's number equals its
 * coordinate, which lets assertRule compare row numbers with start and end directly. The other two
 * tests cover filtering through a Dimension, and the order of filtering and axis listeners.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.Dimension;
import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IntervalFilteringTest {
    /**
     * Row 10 has no value; it also bounds the loops, so assertRule checks rows 0 to 9 only.
     */
    private static final int NO_VALUE = 10;

    private final MutableFilter<Integer> filter = new MutableFilter<Integer>();
    /**
     * JUnit builds a new instance per test, so these start empty; model() appends to rows, so call
     * it once per test or rows repeat.
     */
    private final List<Integer> rows = new ArrayList<Integer>();
    private final DataFrame<Integer, String, Integer> dataFrame = new DataFrame<Integer, String, Integer>(rows);

    /**
     * Rows 0 to 9 have the values 9 down to 0, so that row i sits at coordinate i; row 10 has no
     * value.
     */
    private GenericAxisModel<Integer, String> model() {
        final Map<Integer, Integer> values = new HashMap<Integer, Integer>();
        for (int row = 0; row <= NO_VALUE; row++) {
            rows.add(row);
            if (row != NO_VALUE) {
                values.put(row, 9 - row);
            }
        }
        dataFrame.put("value", new Series<Integer, Integer>(values));
        return new GenericAxisModel<Integer, String>(dataFrame, null, null, "value", null, null, filter);
    }

    /**
     * The rule of fullProcessing: the rows between start and end are kept, unless the interval is
     * crossed (start past end for its scale), when they are the filtered ones.
     */
    private void assertRule(GenericAxisModel<Integer, String> model, BoundedInterval interval) {
        final double start = interval.getStart();
        final double end = interval.getEnd();
        // For example, 8..7 on the 0..9 scale is crossed, filtering rows 7 and 8; on the inverted
        // 9..0 scale, 8..3 is not crossed, keeping rows 3 to 8.
        final boolean crossed = start > end != interval.isInvertedScale();
        for (int row = 0; row < NO_VALUE; row++) {
            final boolean between = row >= Math.min(start, end) && row <= Math.max(start, end);
            assertEquals("row at " + row + " on " + start + ".." + end,
                crossed == between, filter.isFiltered(row, model));
        }
    }

    /**
     * Moves the start, then the end, to each pair in turn, checking every row after each move.
     */
    private void moveThrough(GenericAxisModel<Integer, String> model, BoundedInterval interval, double[]... steps) {
        for (double[] step : steps) {
            interval.setStart(step[0]);
            assertRule(model, interval);
            interval.setEnd(step[1]);
            assertRule(model, interval);
        }
    }

    @Test
    public void filtersRowByRowAsFullProcessingDoes() {
        final GenericAxisModel<Integer, String> model = model();
        final BoundedInterval interval = new BoundedInterval(0, 9);
        model.registerInterval(interval);

        // A move leaves the row with no value alone; a bound change recomputes it with every row.
        interval.setEnd(7);
        assertFalse(filter.isFiltered(NO_VALUE, model));
        // Only the minimum moves, to -1, yet the test expects the row with no value to be
        // filtered, along with the range rule.
        interval.setMinimum(-1);
        assertRule(model, interval);
        assertTrue(filter.isFiltered(NO_VALUE, model));
        interval.setMaximum(7);
        // Start 0 and end 7 now match the bounds 0 and 7, so isFullRange holds, and the row with
        // no value is expected to be kept again.
        interval.setMinimum(0);
        assertRule(model, interval);
        assertFalse(filter.isFiltered(NO_VALUE, model));

        moveThrough(model, interval, new double[]{2, 7}, new double[]{2, 6}, new double[]{1, 6},
            new double[]{1, 7}, new double[]{0, 7},
            // Crossing, then moves while crossed.
            new double[]{8, 7}, new double[]{8, 5}, new double[]{7, 5}, new double[]{7, 6},
            new double[]{8, 6});
        assertTrue(filter.isFiltered(NO_VALUE, model));

        // Reuses the data frame rather than calling model() again; the shared filter keeps this
        // model's rows apart from the first model's because the source differs.
        final GenericAxisModel<Integer, String> inverted = new GenericAxisModel<Integer, String>(
            dataFrame, null, null, "value", null, null, filter);
        final BoundedInterval invertedInterval = new BoundedInterval(9, 0);
        inverted.registerInterval(invertedInterval);
        moveThrough(inverted, invertedInterval, new double[]{8, 3}, new double[]{2, 3},
            new double[]{1, 5}, new double[]{2, 4});
    }

    @Test
    public void filtersWholeCategoriesThroughADimension() {
        final GenericAxisModel<Integer, String> model = model();
        final Dimension<Integer> dimension = new Dimension<Integer>(
            dataFrame.rows(), dataFrame.getSeries("value")[0], filter);
        model.setDimension(dimension);
        final BoundedInterval interval = new BoundedInterval(0, 9);
        model.registerInterval(interval);

        interval.setStart(1.5);
        // Rows 2 and 3 hold values 7 and 6. With a dimension set, all filtering is expected under
        // the dimension as source, row 10 included, and none under the model.
        interval.setEnd(3.5);
        for (int row = 0; row <= NO_VALUE; row++) {
            assertEquals("row " + row, row != 2 && row != 3, filter.isFiltered(row, dimension));
            assertFalse(filter.isFiltered(row, model));
        }

        interval.setStart(0);
        // Dimension.filterRange always filters a row with no value, yet after returning to 0..9
        // every row, row 10 included, must be unfiltered.
        interval.setEnd(9);
        for (int row = 0; row <= NO_VALUE; row++) {
            assertFalse(filter.isFiltered(row, dimension));
        }
    }

    @Test
    public void tellsAxisListenersAfterFiltering() {
        final GenericAxisModel<Integer, String> model = model();
        final BoundedInterval interval = new BoundedInterval(0, 9);
        model.registerInterval(interval);
        final List<Boolean> lastRowFilteredWhenTold = new ArrayList<Boolean>();
        final AxisListener listener = new AxisListener() {
            @Override
            public void axisChanged() {
                lastRowFilteredWhenTold.add(filter.isFiltered(9, model));
            }
        };
        model.addAxisListener(listener);

        // Row 9 sits at coordinate 9, outside 0..8, so a true seen by the listener shows filtering
        // ran before it was told; the bound change then tells it again.
        interval.setEnd(8);
        interval.setMaximum(10);
        assertEquals(Arrays.asList(true, true), lastRowFilteredWhenTold);

        model.removeAxisListener(listener);
        interval.setEnd(7);
        assertEquals(2, lastRowFilteredWhenTold.size());
    }
}
