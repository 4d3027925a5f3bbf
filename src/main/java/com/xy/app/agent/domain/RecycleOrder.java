/*
 * Groups recycle order lines under a total. It is also a list row whose layout type comes from
 * mType through getItemType. The string status constants are never read or stored by this class,
 * so only callers give them meaning.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RecycleOrder implements MultiItemEntity {

    /**
     * These status codes run from "1" to "5" as strings, so they can be put into text such as
     * request paths without conversion.
     */
    public static final String STATUS_SUSPEND = "1";
    public static final String STATUS_HANDLED_INBOUND = "2";
    public static final String STATUS_HANDLED_OVERHAUL = "3";
    public static final String STATUS_HANDLED_SCRAP = "4";
    public static final String STATUS_HANDLED_ALL = "5";
    /**
     * total : 3
     * itemList : [{"specifications":{"id":"9d77efdf34a98ad80134a99ac6c70000","specificationsId":"72V 20A"},"platformNum":4,"type":0}]
     * type : 0
     */
    private int total;
    private List<RecycleOrderItem> itemList;
    private int mType;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null when no list was set, unlike RecycleBatteryItem, so callers must check before
     * looping.
     */
    public List<RecycleOrderItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<RecycleOrderItem> itemList) {
        this.itemList = itemList;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getItemType() {
        return mType;
    }


}
