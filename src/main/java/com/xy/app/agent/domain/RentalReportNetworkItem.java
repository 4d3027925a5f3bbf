/*
 * Summarizes rentals across an agent's networks: the total, today's rentals and a list of
 * per-specification sub-items. The class works like RentalReportNetworkDetailItem, but its
 * sub-items are RentalReportNetworkSubItem, and getItemType returns mType for multi-type list
 * rows.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RentalReportNetworkItem implements MultiItemEntity {
    /**
     * total : 139
     * todayRent : 1
     * subItemList : [{"num":48,"specifications":{"id":"8a9081636460332901646161d5f20000","specificationsId":"72V 20A"},"type":0},{"num":32,"specifications":{"id":"8a90816364766eae016476fad8ab0009","specificationsId":"72V 30A"},"type":0},{"num":57,"specifications":{"id":"8a90816364766eae016476fb94110020","specificationsId":"72V 48A"},"type":0},{"num":0,"specifications":{"id":"8a90816364766eae016476fbf54d0027","specificationsId":"72V 60A"},"type":0},{"num":2,"specifications":{"id":"9d77efdf34a98ad80134a99ac6c70000","specificationsId":"72V 20A"},"type":0}]
     * type : 0
     */
    private int total;
    /**
     * Stored on its own, not worked out from the sub-item counts.
     */
    private int todayRent;
    private int mType;
    /**
     * Stays null until setSubItemList is called; getSubItemList returns it unchanged, so callers
     * must handle null.
     */
    private List<RentalReportNetworkSubItem> mSubItemList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTodayRent() {
        return todayRent;
    }

    public void setTodayRent(int todayRent) {
        this.todayRent = todayRent;
    }

    public List<RentalReportNetworkSubItem> getSubItemList() {
        return mSubItemList;
    }

    public void setSubItemList(List<RentalReportNetworkSubItem> subItemList) {
        mSubItemList = subItemList;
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
