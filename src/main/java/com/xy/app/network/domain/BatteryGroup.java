/*
 * Holds one battery group row for a multi-type list: code, name, voltage and ampere-hour as
 * strings, with mType serving as both getType and getItemType.
 */
package com.xy.app.network.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BatteryGroup implements MultiItemEntity {
    private String mGroupCode;
    private String mGroupName;
    private String mGroupVoltage;
    private String mGroupAmpereHour;
    /**
     * This class defines no named values for it, and it stays 0 until setType is called.
     */
    private int mType;

    public String getGroupCode() {
        return mGroupCode;
    }

    public void setGroupCode(String groupCode) {
        mGroupCode = groupCode;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupVoltage() {
        return mGroupVoltage;
    }

    public void setGroupVoltage(String groupVoltage) {
        mGroupVoltage = groupVoltage;
    }

    public String getGroupAmpereHour() {
        return mGroupAmpereHour;
    }

    public void setGroupAmpereHour(String groupAmpereHour) {
        mGroupAmpereHour = groupAmpereHour;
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
