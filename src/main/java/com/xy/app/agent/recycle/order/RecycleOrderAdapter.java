/*
 * Adapts a list of RecycleOrder objects to RecyclerView rows inflated from a caller-supplied
 * layout resource, using BaseQuickAdapter for view holding and data storage.
 */
package com.xy.app.agent.recycle.order;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.domain.RecycleOrder;

import java.util.List;

public class RecycleOrderAdapter extends BaseQuickAdapter<RecycleOrder, BaseViewHolder> {
    /**
     * The list passed here becomes the base adapter's row source; the owning screen later
     * refreshes it through setNewData.
     */
    public RecycleOrderAdapter(@LayoutRes int layoutResId, @Nullable List<RecycleOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleOrder item) {

    }
}
