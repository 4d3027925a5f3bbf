/*
 * Wraps a list of Battery entries with a caller-set type, and getItemType returns that same type,
 * so a multi-type adapter picks the row layout from whatever setType stored.
 */
package com.xy.app.network.inbound;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.domain.Battery;

import java.util.List;

public class BatteryContainer implements MultiItemEntity {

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
