/*
 * Holds one specification line of a network rental detail: the current rent count, a number,
 * voltage and current. mType is its row type in a multi-type list, and getItemType reports it
 * unchanged.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RentalReportNetworkDetailSubItem implements MultiItemEntity {

    /**
     * nowRent : 48
     * type : 0
     */

    private int nowRent;
    /**
     * number is stored apart from nowRent; this class never compares or sums the two.
     */
    private int number;
    private int voltage;
    private int electricity;
    /**
     * Defaults to 0 until setType changes it; the adapter uses it to pick this line's layout.
     */
    private int mType;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNowRent() {
        return nowRent;
    }

    public void setNowRent(int nowRent) {
        this.nowRent = nowRent;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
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
