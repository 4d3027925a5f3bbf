/*
 * Binds the battery inbound list, mapping three row types to layouts: the add placeholder, a
 * battery group header, and a child row holding a nested list of pack details. Tapping an open
 * header collapses it. Tapping a closed header loads the pack from the server once by the group
 * code, stores it as the group's child and expands; later taps reuse that stored child. The
 * checkbox click is only registered here and is handled by the owning screen's child-click
 * listener.
 */
package com.xy.app.network.inbound;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.BatteryPack;
import com.xy.baselibrary.net.RestClient;

import java.util.List;

public class BatteryGroupInboundAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public BatteryGroupInboundAdapter(List<MultiItemEntity> data) {
        super(data);

        // The switch in convert has no ITEM_DEFAULT case, so this layout is shown without any
        // binding.
        addItemType(BatteryGroupExpandableItem.ITEM_DEFAULT, R.layout.item_inbound_group_add);
        addItemType(BatteryGroupExpandableItem.ITEM_PARENT, R.layout.item_battery_group);
        addItemType(BatteryGroupExpandableItem.ITEM_CHILD, R.layout.item_battery_container);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case BatteryGroupExpandableItem.ITEM_PARENT:
                // 电池组
                final BatteryGroupExpandableItem groupItem = (BatteryGroupExpandableItem) item;
                helper.setText(R.id.text_battery_group_name, groupItem.getBatteryGroup().getGroupName());
                // Builds for example " (48V | 20AH)" from voltage "48" and ampere-hour "20";
                // concat needs both strings to be non-null.
                helper.setText(R.id.text_spec, " (" + groupItem.getBatteryGroup().getGroupVoltage().concat("V") + " | " +
                        groupItem.getBatteryGroup().getGroupAmpereHour().concat("AH") + ")");

                final ImageView checkBoxIv = helper.getView(R.id.iv_check_box);
                // Selected state is set on every bind because recycled views keep the previous
                // row's state.
                if (groupItem.isCheckBoxSelected()) {
                    checkBoxIv.setSelected(true);
                }else{
                    checkBoxIv.setSelected(false);
                }
                // Routes checkbox clicks to the adapter's child-click listener instead of toggling
                // them here.
                helper.addOnClickListener(R.id.iv_check_box);


                if (groupItem.isExpanded()) {
                    helper.setImageResource(R.id.icon_right, R.drawable.down);
                } else {
                    helper.setImageResource(R.id.icon_right, R.drawable.next);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Position is read at click time and reused inside the async callback to
                        // expand the same row.
                        int pos = helper.getAdapterPosition();
                        if (groupItem.isExpanded()) {
                            helper.setImageResource(R.id.icon_right, R.drawable.next);
                            collapse(pos);
                        } else {
                            // 通过批次码获取电池列表信息
                            final BatteryPack batteryPack = groupItem.getSubItem(0);
                            if (batteryPack == null) {
                                // On success the pack is typed ITEM_CHILD so it binds with the
                                // container layout, is attached as the child, and the row expands;
                                // without a success callback the row stays collapsed.
                                RestClient.builder()
                                        .url("/api/app/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}")
                                        .params("batteryPackCode", groupItem.getBatteryGroup().getGroupCode())
                                        .loader(helper.itemView.getContext())
                                        .success(new SimpleSuccessImpl() {
                                            @Override
                                            public void onHandleSuccess(JSONObject data) {
                                                BatteryPack batteryPack = data.toJavaObject(BatteryPack.class);
                                                batteryPack.setType(BatteryGroupExpandableItem.ITEM_CHILD);
                                                groupItem.addSubItem(batteryPack);
                                                helper.setImageResource(R.id.icon_right, R.drawable.down);
                                                expand(pos);
                                            }
                                        }).build().get();

                            } else {
                                helper.setImageResource(R.id.icon_right, R.drawable.down);
                                expand(pos);
                            }

                        }

                    }
                });
                break;
            case BatteryGroupExpandableItem.ITEM_CHILD:
                // 电池信息列表
                BatteryPack batteryPack = (BatteryPack)item;
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                // A fresh inner adapter is built on each bind from the pack's detail list, so
                // nested rows match the pack being shown.
                BatteryItemAdapter infoAdapter = new BatteryItemAdapter(R.layout.item_inbound_battery_info, batteryPack.getLeaseBatteryPackDetailList());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(infoAdapter);
                // The tag marks a RecyclerView that already has its divider, so rebinding a
                // recycled view does not stack extra dividers.
                if (recyclerView.getTag(R.id.recycler_view) == null) {
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
                    recyclerView.setTag(R.id.recycler_view, Boolean.TRUE);
                }

                break;
        }
    }
}
