/*
 * One battery-pack line of a transfer order, used as a list row whose type is ITEM_DEFAULT (0) or
 * ITEM_INFO (1) via setType. isCheckBoxSelected starts true, so each item counts as selected until
 * cleared. This class is not Parcelable, although the pack it wraps is.
 */
package com.xy.basebusiness.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 调拨订单对应的详细明细
 */

public class TransferOrderItem implements MultiItemEntity {

    public static final int ITEM_DEFAULT = 0;
    public static final int ITEM_INFO = 1;

    /**
     * 所属调拨订单ID
     */
    private String id;
    /**
     * 电池包
     */
    private BatteryPack leasebatterypackmain;
    /**
     * 类型
     */
    private int mType;

    /**
     * 是否选择
     */
    private boolean isCheckBoxSelected = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BatteryPack getLeasebatterypackmain() {
        return leasebatterypackmain;
    }

    public void setLeasebatterypackmain(BatteryPack leasebatterypackmain) {
        this.leasebatterypackmain = leasebatterypackmain;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isCheckBoxSelected() {
        return isCheckBoxSelected;
    }

    public void setCheckBoxSelected(boolean checkBoxSelected) {
        isCheckBoxSelected = checkBoxSelected;
    }

    /**
     * Same field as getType, so setType picks the row layout.
     */
    @Override
    public int getItemType() {
        return mType;
    }
}
