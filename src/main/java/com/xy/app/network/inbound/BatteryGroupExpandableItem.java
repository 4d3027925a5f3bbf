/*
 * Row model for one battery group in an expandable multi-type list, holding the group, an optional
 * BatteryPack child and a check state. Its view type is read from the group's own type, so
 * changing that type changes which layout the adapter uses.
 */
package com.xy.app.network.inbound;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.domain.BatteryGroup;
import com.xy.app.network.domain.BatteryPack;

public class BatteryGroupExpandableItem extends AbstractExpandableItem<BatteryPack> implements MultiItemEntity {

    private BatteryGroup mBatteryGroup;

    private int mLevel;

    public static final int ITEM_DEFAULT = 0;

    public static final int ITEM_PARENT = 1;

    public static final int ITEM_CHILD = 2;

    /**
     * Starts true, so a newly scanned group is included in the submit unless the user unchecks it.
     */
    private boolean isCheckBoxSelected = true;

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
