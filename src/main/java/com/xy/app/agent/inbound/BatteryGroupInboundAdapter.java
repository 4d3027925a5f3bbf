/*
 * Renders the inbound screen's rows in three layouts, one registered for each item type: the add
 * placeholder, a scanned battery group and an expanded battery pack. Tapping a group row collapses
 * or expands it; the first expansion fetches the pack for the group's code from the server and
 * adds it as the group's child before expanding, and later expansions reuse it. A child row lists
 * the pack's details in a nested list bound by BatteryItemAdapter.
 */
package com.xy.app.agent.inbound;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.domain.BatteryPack;
import com.xy.baselibrary.net.RestClient;

import java.util.List;

public class BatteryGroupInboundAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public BatteryGroupInboundAdapter(List<MultiItemEntity> data) {
        super(data);
        // A row's view type is the value its item's getItemType returns, so each constant here
        // picks one layout.
        addItemType(BatteryGroupExpandableItem.ITEM_DEFAULT, R.layout.agent_item_group_add);
        addItemType(BatteryGroupExpandableItem.ITEM_PARENT, R.layout.agent_item_battery_group);
        addItemType(BatteryGroupExpandableItem.ITEM_CHILD, R.layout.agent_item_battery_container);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case BatteryGroupExpandableItem.ITEM_PARENT:
                final BatteryGroupExpandableItem groupItem = (BatteryGroupExpandableItem) item;
                helper.setText(R.id.text_battery_group_name, groupItem.getBatteryGroup().getGroupName());
                // Voltage and ampere-hour strings must both be non-null for concat; "12" and "20"
                // give " (12V | 20AH)".
                helper.setText(R.id.text_spec, " (" + groupItem.getBatteryGroup().getGroupVoltage().concat("V")
                        + " | " + groupItem.getBatteryGroup().getGroupAmpereHour().concat("AH") + ")");
                // The icon's selected state follows the model flag on each bind, so a recycled
                // view shows this group's tick.
                ImageView checkBoxIv = helper.getView(R.id.iv_check_box);
                if (groupItem.isCheckBoxSelected()) {
                    checkBoxIv.setSelected(true);
                } else {
                    checkBoxIv.setSelected(false);
                }
                // Taps on the check box go to the adapter's child-click listener, not to the row
                // listener below.
                helper.addOnClickListener(R.id.iv_check_box);
                if (groupItem.isExpanded()) {
                    helper.setImageResource(R.id.icon_right, R.drawable.down);
                } else {
                    helper.setImageResource(R.id.icon_right, R.drawable.next);
                }
                // A new row listener is set on every bind, replacing the one left by the holder's
                // previous item.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 修正position
                        int pos = helper.getAdapterPosition();
                        // Expanded state is checked at tap time, so one listener handles both
                        // collapsing and expanding.
                        if (groupItem.isExpanded()) {
                            helper.setImageResource(R.id.icon_right, R.drawable.next);
                            collapse(pos);
                        } else {
                            // The pack is requested only when getSubItem(0) yields null; once
                            // added, it is reused on later expansions.
                            final BatteryPack batteryPack = groupItem.getSubItem(0);
                            if (batteryPack == null) {
                                // The group code fills the batteryPackCode placeholder in the
                                // path, and the loader is tied to the row's context.
                                RestClient.builder()
                                        .url("/api/app/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}")
                                        .params("batteryPackCode", groupItem.getBatteryGroup().getGroupCode())
                                        .loader(helper.itemView.getContext())
                                        .success(new SimpleSuccessImpl() {
                                            @Override
                                            public void onHandleSuccess(JSONObject data) {
                                                BatteryPack batteryPack = data.toJavaObject(BatteryPack.class);
                                                // Tagging the fetched pack ITEM_CHILD makes it
                                                // render with the child layout once expanded.
                                                batteryPack.setType(BatteryGroupExpandableItem.ITEM_CHILD);
                                                groupItem.addSubItem(batteryPack);
                                                helper.setImageResource(R.id.icon_right, R.drawable.down);
                                                // Expands at the position read when the row was
                                                // tapped, not at the time the response arrives.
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
                BatteryPack batteryPack = (BatteryPack) item;
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                // Each bind of a child row builds a new BatteryItemAdapter over the pack's detail
                // list.
                BatteryItemAdapter infoAdapter = new BatteryItemAdapter(R.layout.agent_item_inbound_battery_info, batteryPack.getLeaseBatteryPackDetailList());
                // A recycled row keeps its layout manager and divider, so both are set up only once.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
                }
                recyclerView.setAdapter(infoAdapter);
                break;
        }
    }
}
