/*
 * Builds small data frames with a categorical column and checks the coordinates, formatted values
 * and floor or ceil lookups that GenericAxisModel gives for them. The first test mixes strings, a
 * number, a plain object and missing cells over two layers. The second leaves no category at all
 * and expects null lookups rather than an exception.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class GenericAxisModelTest {

    @Test
    public void categoricalAxisOverADataFrameColumn() {
        final Map<String, Object> first = new HashMap<String, Object>();
        first.put("r0", "pear");
        first.put("r1", "apple");
        first.put("r2", "pear");
        // A plain Object is expected to get no coordinate, just like r3, which has no cell at all.
        first.put("r4", new Object());
        first.put("r5", 7);
        first.put("r6", "fig");
        // The second layer reuses the first layer's coordinates: fig is 1 in both, while plum,
        // which layer 0 lacks, has no coordinate yet still formats as plum.
        final Map<String, Object> second = new HashMap<String, Object>();
        second.put("r0", "plum");
        second.put("r1", "fig");
        final DataFrame<String, String, Object> dataFrame = new DataFrame<String, String, Object>(
            Arrays.asList("r0", "r1", "r2", "r3", "r4", "r5", "r6"));
        dataFrame.put("fruit", new Series<String, Object>(first), new Series<String, Object>(second));
        final GenericAxisModel<String, String> model = new GenericAxisModel<String, String>(
            dataFrame, null, null, "fruit", null, null, new MutableFilter<String>());

        // Descending: strings sort after numbers, so pear, fig, apple, then 7.
        assertEquals(0, model.getValue("r0"));
        assertEquals(2, model.getValue("r1"));
        assertEquals(0, model.getValue("r2"));
        assertNull(model.getValue("r3"));
        assertNull(model.getValue("r4"));
        assertEquals(3, model.getValue("r5"));
        assertEquals(1, model.getValue("r6"));
        assertNull(model.getValue(1, "r0"));
        assertEquals(1, model.getValue(1, "r1"));
        assertEquals(0, model.getMinimum(), 0);
        assertEquals(3, model.getMaximum(), 0);

        assertEquals("pear", model.getFormattedMinimum());
        assertEquals("7", model.getFormattedMaximum());
        assertEquals("apple", model.getFormattedValue("r1"));
        assertNull(model.getFormattedValue("r3"));
        assertEquals("plum", model.getFormattedValue(1, "r0"));
        // The expected results round the coordinate, then hold it to 0..3: 2.7 floors to 2, apple;
        // -5 rises to 0, pear; 9 floors past the last index to 3, which is 7.
        assertEquals("apple", model.getFormattedFloorValue(2.7));
        assertEquals("pear", model.getFormattedCeilValue(-5));
        assertEquals("7", model.getFormattedFloorValue(9));
        assertEquals("fig", model.getOriginalFloorValue(1.5));
        assertEquals("apple", model.getOriginalCeilValue(1.5));
        // The original ceil value is the Integer 7, while the formatted one is the string "7".
        assertEquals(7, model.getOriginalCeilValue(9));
        try {
            model.getMean();
            fail("the mean of a categorical axis is refused");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void axisWithNoCategoriesGivesNoValueAtAnyCoordinate() {
        final Map<String, Object> values = new HashMap<String, Object>();
        // The only cell holds a plain Object, so the axis has no category and every coordinate
        // lookup is expected to give null.
        values.put("r0", new Object());
        final DataFrame<String, String, Object> dataFrame = new DataFrame<String, String, Object>(
            Arrays.asList("r0", "r1"));
        dataFrame.put("fruit", new Series<String, Object>(values));
        final GenericAxisModel<String, String> model = new GenericAxisModel<String, String>(
            dataFrame, null, null, "fruit", null, null, new MutableFilter<String>());

        assertNull(model.getFormattedFloorValue(0));
        assertNull(model.getOriginalFloorValue(0.5));
        assertNull(model.getOriginalCeilValue(0.5));
    }
}
