/*
 * Wraps one BatteryModel as a detail entry of a battery pack, usable as a list row and as a
 * Parcelable. Only the battery is parceled, so an instance rebuilt from a Parcel always has mType
 * 0. BatteryPack reads its detail list back through this class's CREATOR.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 电池包明细
 */
public class BatteryPackDetail implements Parcelable, MultiItemEntity {

    private BatteryModel battery;

    /**
     * 类型
     */
    private int mType;

    public BatteryModel getBattery() {
        return battery;
    }

    public void setBattery(BatteryModel battery) {
        this.battery = battery;
    }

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

    //Parcelable
    public BatteryPackDetail() {
    }

    /**
     * Reads back the single value written in writeToParcel, using BatteryModel's class loader.
     */
    protected BatteryPackDetail(Parcel in) {
        this.battery = in.readParcelable(BatteryModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.battery, flags);
    }

    /**
     * Used by BatteryPack's createTypedArrayList for each element of its detail list.
     */
    public static final Creator<BatteryPackDetail> CREATOR = new Creator<BatteryPackDetail>() {
        @Override
        public BatteryPackDetail createFromParcel(Parcel source) {
            return new BatteryPackDetail(source);
        }

        @Override
        public BatteryPackDetail[] newArray(int size) {
            return new BatteryPackDetail[size];
        }
    };
}
