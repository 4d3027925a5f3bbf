/*
 * Pairs a list of Battery details with an item type for the multi-type adapter; getItemType
 * returns whatever setType stored, which is 0 until set.
 */
package com.xy.app.agent.inbound;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.Battery;

import java.util.List;

public class BatteryContainer implements MultiItemEntity {

    /*电池包明细*/
    private List<Battery> mInfoList;

    private int mType;

    public List<Battery> getInfoList() {
        return mInfoList;
    }

    public void setInfoList(List<Battery> infoList) {
        mInfoList = infoList;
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
