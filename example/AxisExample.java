import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.GenericAxisModel;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the values in one column, drags an interval on its categorical axis from START to END, and
 * prints each row: its value, its coordinate, and whether the axis filtered it.
 * <p/>
 * Usage: <code>java -cp target/classes example/AxisExample.java START END VALUE...</code>, where an
 * empty VALUE is a row with no value.
 */
public class AxisExample {

    public static void main(String[] args) {
        final List<Integer> rows = new ArrayList<Integer>();
        final Map<Integer, String> values = new HashMap<Integer, String>();
        // Rows are numbered by their argument index, starting at 2, because args[0] and args[1]
        // are the start and end. An empty argument adds the row with no map entry, so the series
        // gives it no value.
        for (int i = 2; i < args.length; i++) {
            rows.add(i);
            if (!args[i].isEmpty()) {
                values.put(i, args[i]);
            }
        }
        final DataFrame<Integer, String, String> dataFrame = new DataFrame<Integer, String, String>(rows);
        dataFrame.put("value", new Series<Integer, String>(values));
        final MutableFilter<Integer> filter = new MutableFilter<Integer>();
        final GenericAxisModel<Integer, String> model = new GenericAxisModel<Integer, String>(
            dataFrame, null, null, "value", null, null, filter);
        // The interval spans the axis from its minimum to its maximum coordinate. It is registered
        // before the start and end move, so the model hears both moves.
        final BoundedInterval interval = new BoundedInterval(model.getMinimum(), model.getMaximum());
        model.registerInterval(interval);
        // A non-number throws NumberFormatException. Fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        interval.setStart(Double.parseDouble(args[0]));
        interval.setEnd(Double.parseDouble(args[1]));
        for (Integer row : model) {
            final String value = model.getFormattedValue(row);
            final Number coordinate = model.getValue(row);
            // A row with no value prints "(none)" in both columns.
            System.out.println((value != null ? value : "(none)") + "\t"
                + (coordinate != null ? coordinate : "(none)") + "\t"
                + (filter.isFiltered(row, model) ? "filtered" : "kept"));
        }
    }
}
