package com.xy.baselibrary.recycler.multiple;

import java.util.ArrayList;

/**
 * Turns source data into the rows of a BaseMultipleRecyclerAdapter.
 */
public abstract class DataConverter {

    public abstract ArrayList<MultipleItemEntity> convert();
}
