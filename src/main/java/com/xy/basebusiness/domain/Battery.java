/*
 * Data holder for one battery row in a list. getItemType returns the stored type, so a multi-type
 * adapter can draw either an add row (ITEM_ADD) or a detail row (ITEM_INFO). All values, voltage
 * and amp-hours included, are stored as strings, with no parsing or checks. mType starts at 0,
 * which equals ITEM_ADD, until setType is called.
 */
package com.xy.basebusiness.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @描述: 电池 ...
 */

public class Battery implements MultiItemEntity {

    /**
     * 添加电池
     */
    public static final int ITEM_ADD = 0;
    /**
     * 电池详情
     */
    public static final int ITEM_INFO = 1;
    /**
     * 电池编号
     */
    private String mBatteryNo;
    /**
     * 电池押金
     */
    private String mDeposit;
    /**
     * 装机费用
     */
    private String mInstallationFee;
    /**
     * 类型
     */
    private int mType;

    /**
     * 电压
     */
    private String mVoltage;
    /**
     * 安时数
     */
    private String mAmpereHour;

    /**
     * 采购流程中验证电池是否正确
     */
    private boolean isVerifySuccess;

    public String getBatteryNo() {
        return mBatteryNo;
    }

    public void setBatteryNo(String batteryNo) {
        mBatteryNo = batteryNo;
    }

    public String getDeposit() {
        return mDeposit;
    }

    public void setDeposit(String deposit) {
        mDeposit = deposit;
    }

    public String getInstallationFee() {
        return mInstallationFee;
    }

    public void setInstallationFee(String installationFee) {
        mInstallationFee = installationFee;
    }

    /**
     * Returns the same field as getType, so setType decides which row layout is used.
     */
    @Override
    public int getItemType() {
        return mType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getVoltage() {
        return mVoltage;
    }

    public void setVoltage(String voltage) {
        mVoltage = voltage;
    }

    public String getAmpereHour() {
        return mAmpereHour;
    }

    public void setAmpereHour(String ampereHour) {
        mAmpereHour = ampereHour;
    }

    /**
     * False until set, so a new battery counts as not verified.
     */
    public boolean isVerifySuccess() {
        return isVerifySuccess;
    }

    public void setVerifySuccess(boolean verifySuccess) {
        isVerifySuccess = verifySuccess;
    }
}
