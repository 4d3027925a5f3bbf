/*
 * Data holder for a battery group: code, name, voltage and amp-hour rating as strings, plus a raw
 * string field. No type constants are defined here. mType defaults to 0 and is returned by
 * getItemType for a multi-type list.
 */
package com.xy.basebusiness.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BatteryGroup implements MultiItemEntity {

    /**
     * 电池组编码
     */
    private String mGroupCode;

    /**
     * 电池组名称
     */
    private String mGroupName;

    /**
     * 电池组电压
     */
    private String mGroupVoltage;

    /**
     * 电池组安时数
     */
    private String mGroupAmpereHour;

    /**
     * 类型
     */
    private int mType;

    /**
     * 原始信息
     */
    private String mRaw;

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

    public String getRaw() {
        return mRaw;
    }

    public void setRaw(String raw) {
        mRaw = raw;
    }

    /**
     * Same value as getType, so setType picks the row layout.
     */
    @Override
    public int getItemType() {
        return mType;
    }

}
