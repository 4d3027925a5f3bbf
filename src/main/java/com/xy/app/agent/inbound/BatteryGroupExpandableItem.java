/*
 * Wraps one BatteryGroup as a list row whose children are BatteryPack items fetched when it
 * expands. Its view type is read from the group's type, so a group must be set before the adapter
 * binds the row. The tick flag starts true, so a scanned group counts on submit until it is
 * unticked.
 */
package com.xy.app.agent.inbound;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.BatteryGroup;
import com.xy.basebusiness.domain.BatteryPack;

/**
 * 可展开item
 */
public class BatteryGroupExpandableItem extends AbstractExpandableItem<BatteryPack> implements MultiItemEntity {

    private BatteryGroup mBatteryGroup;
    private boolean isCheckBoxSelected = true;

    /**
     * View types shared by the adapter's layouts and by the delegate's tap and spacing logic.
     */
    public static final int ITEM_DEFAULT = 0;
    public static final int ITEM_PARENT = 1;
    public static final int ITEM_CHILD = 2;

    private int mLevel;

    public BatteryGroup getBatteryGroup() {
        return mBatteryGroup;
    }

    public void setBatteryGroup(BatteryGroup batteryGroup) {
        mBatteryGroup = batteryGroup;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public boolean isCheckBoxSelected() {
        return isCheckBoxSelected;
    }

    public void setCheckBoxSelected(boolean checkBoxSelected) {
        isCheckBoxSelected = checkBoxSelected;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public int getItemType() {
        return mBatteryGroup.getType();
    }
}
