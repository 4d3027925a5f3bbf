/*
 * Wraps one battery model inside a pack's detail list and is parcelled through its Parcel
 * constructor and writeToParcel. Only the battery crosses a parcel and mType does not, so rebuilt
 * details report item type 0.
 */
package com.xy.app.network.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.BatteryModel;

public class BatteryPackDetail implements Parcelable, MultiItemEntity {
    public static final Creator<BatteryPackDetail> CREATOR = new Creator<BatteryPackDetail>() {
        @Override
        public BatteryPackDetail createFromParcel(Parcel in) {
            return new BatteryPackDetail(in);
        }

        @Override
        public BatteryPackDetail[] newArray(int size) {
            return new BatteryPackDetail[size];
        }
    };
    private BatteryModel battery;
    /**
     * Kept only in memory, so it must be set again after unparcelling if rows depend on it.
     */
    private int mType;

    public BatteryPackDetail() {
    }

    protected BatteryPackDetail(Parcel in) {
        // Must mirror writeToParcel, and a null battery reads back as null.
        battery = in.readParcelable(BatteryModel.class.getClassLoader());
    }

    public BatteryModel getBattery() {
        return battery;
    }

    public void setBattery(BatteryModel battery) {
        this.battery = battery;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(battery, flags);
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
