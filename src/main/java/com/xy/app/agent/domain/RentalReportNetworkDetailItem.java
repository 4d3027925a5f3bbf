/*
 * Summarizes one network's rental report: the total count, today's rentals and a list of
 * per-specification detail sub-items. It is a row in a multi-type list; getItemType returns mType
 * so header rows and sub-item rows can each get their own layout.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RentalReportNetworkDetailItem implements MultiItemEntity {

    /**
     * total : 48
     * todayRent : 1
     * subItemList : [{"nowRent":48,"specifications":{"id":"8a9081636460332901646161d5f20000","specificationsId":"72V 20A"},"type":0},{"nowRent":0,"specifications":{"id":"8a90816364766eae016476fad8ab0009","specificationsId":"72V 30A"},"type":0},{"nowRent":0,"specifications":{"id":"8a90816364766eae016476fb94110020","specificationsId":"72V 48A"},"type":0},{"nowRent":0,"specifications":{"id":"8a90816364766eae016476fbf54d0027","specificationsId":"72V 60A"},"type":0}]
     * type : 0
     */

    private int total;
    /**
     * todayRent is stored on its own and is not worked out from the sub-items.
     */
    private int todayRent;
    private int mType;
    private List<RentalReportNetworkDetailSubItem> mSubItemList;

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

    /**
     * Returns null when nothing was set. The stored list is the caller's own object, so adding to
     * it changes what this item returns.
     */
    public List<RentalReportNetworkDetailSubItem> getSubItemList() {
        return mSubItemList;
    }

    public void setSubItemList(List<RentalReportNetworkDetailSubItem> subItemList) {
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
