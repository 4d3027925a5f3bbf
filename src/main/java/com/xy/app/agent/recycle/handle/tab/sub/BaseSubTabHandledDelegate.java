/*
 * Shared base for the four handled sub-lists: it supplies the layout, the row adapter and the
 * total header, and it registers each page on EventBus for the life of its view. Subclasses
 * implement initData to query one status and pass the parsed total and items to refreshInterface.
 * They also declare the @Subscribe handler, because EventBus registration needs at least one
 * subscriber method, and this base has none.
 */
package com.xy.app.agent.recycle.handle.tab.sub;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleOrderItem;
import com.xy.app.agent.recycle.handle.tab.RecycleHandleItemAdapter;
import com.xy.basebusiness.common.tab.TabListDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已处置电池。
 */
public abstract class BaseSubTabHandledDelegate extends TabListDelegate<RecycleOrderItem> {

    TextView mTotalTv;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        mTotalTv = (TextView) $(R.id.tv_total);
        super.init(savedInstanceState, rootView);
        EventBus.getDefault().register(this);
    }

    /**
     * Renders the total the same way as the pending list: for 0, the text is "总计：0组" with "0"
     * colored. itemList then replaces the adapter's data.
     */
    protected void refreshInterface(int total, List<RecycleOrderItem> itemList) {
        String prefix = "总计：";
        String count = String.valueOf(total);
        String suffix = "组";
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + count + suffix);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), prefix.length(), prefix.length() + count.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTotalTv.setText(builder);
        mAdapter.setNewData(itemList);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_base_sub_tab_handled;
    }

    @Override
    protected BaseQuickAdapter<RecycleOrderItem, BaseViewHolder> setAdapter() {
        return new RecycleHandleItemAdapter(R.layout.agent_item_recycle_handle, new ArrayList<RecycleOrderItem>());
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in init, so no reload is triggered after the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return null;
    }
}
