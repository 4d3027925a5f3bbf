/*
 * Holds one row of a battery list for a multi-type adapter: number, deposit, installation fee,
 * voltage and ampere-hour as strings, plus a verification flag. getItemType and getType both
 * return mType, which selects the row layout.
 */
package com.xy.app.network.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Battery implements MultiItemEntity {
    /**
     * The two row kinds set through setType: an add row and an info row.
     */
    public static final int ITEM_ADD = 0;
    public static final int ITEM_INFO = 1;
    private String mBatteryNo;
    private String mDeposit;
    private String mInstallationFee;
    private String mVoltage;
    private String mAmpereHour;
    private int mType;
    /**
     * Starts false and changes only through setVerifySuccess.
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

    public boolean isVerifySuccess() {
        return isVerifySuccess;
    }

    public void setVerifySuccess(boolean verifySuccess) {
        isVerifySuccess = verifySuccess;
    }

    /**
     * Returns the same mType that getType returns.
     */
    @Override
    public int getItemType() {
        return mType;
    }
}
