package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.List;

/**
 * Data frame over a subset of the rows of another.
 */
public class SubsetDataFrame<R, C, V> extends DataFrame<R, C, V> {

    /**
     * This is a DataFrame over exactly the given rows.
     */
    public SubsetDataFrame(List<R> rows) {
        super(rows);
    }
}
