package com.xy.baselibrary.recycler.multiple;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Adapter over MultipleItemEntity rows. Subclasses register a layout per view type with
 * addItemType and bind rows in convert.
 */
public abstract class BaseMultipleRecyclerAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    protected BaseMultipleRecyclerAdapter(DataConverter converter) {
        super(converter.convert());
    }
}
