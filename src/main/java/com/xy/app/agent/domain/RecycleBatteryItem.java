/*
 * Describes one battery specification in the recycle flow. It holds voltage, current, the recycle
 * and platform counts, the count of platform batteries scanned so far, and the packs scanned.
 * getItemType returns mType, which should be ITEM_DEFAULT or ITEM_SCAN, so one adapter can show
 * both kinds of row.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.BatteryPack;

import java.util.ArrayList;
import java.util.List;

public class RecycleBatteryItem implements MultiItemEntity {
    /**
     * A new object reports ITEM_DEFAULT, because mType starts at 0 until setType(ITEM_SCAN) is
     * called.
     */
    public static final int ITEM_DEFAULT = 0;
    public static final int ITEM_SCAN = 1;
    /**
     * electricity : 20
     * voltage : 72
     * recycleNum : 94
     * platformNum : 14
     * scanPlatformNum : 9
     * leaseBatteryPackMainList : [0]
     */
    private int electricity;
    private int voltage;
    private int recycleNum;
    private int platformNum;
    private int scanPlatformNum;
    private int mType;
    private List<BatteryPack> leaseBatteryPackMainList;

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

    public int getRecycleNum() {
        return recycleNum;
    }

    public void setRecycleNum(int recycleNum) {
        this.recycleNum = recycleNum;
    }

    public int getPlatformNum() {
        return platformNum;
    }

    public void setPlatformNum(int platformNum) {
        this.platformNum = platformNum;
    }

    public int getScanPlatformNum() {
        return scanPlatformNum;
    }

    public void setScanPlatformNum(int scanPlatformNum) {
        this.scanPlatformNum = scanPlatformNum;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * If no list was set, this creates an empty list and keeps it. Callers can then add scanned
     * packs or loop over the list without a null check. Calling the setter with null brings back
     * this lazy creation on the next get.
     */
    public List<BatteryPack> getLeaseBatteryPackMainList() {
        if (leaseBatteryPackMainList == null) {
            leaseBatteryPackMainList = new ArrayList<>();
        }
        return leaseBatteryPackMainList;
    }

    /**
     * The caller's list object itself is stored, not a copy, so later changes made through either
     * reference show in both.
     */
    public void setLeaseBatteryPackMainList(List<BatteryPack> leaseBatteryPackMainList) {
        this.leaseBatteryPackMainList = leaseBatteryPackMainList;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
