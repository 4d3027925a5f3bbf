/*
 * Wraps one BatteryModel as a detail line of a recycle order, and is Parcelable so it can travel
 * inside that order's typed list.
 */
package com.xy.app.network.order.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.xy.basebusiness.domain.BatteryModel;

public class RecycleOrderDetail implements Parcelable {

    private BatteryModel battery;

    public RecycleOrderDetail() {}

    /**
     * Reads back the single field that writeToParcel writes, and a null battery returns as null.
     */
    protected RecycleOrderDetail(Parcel in) {
        battery = in.readParcelable(BatteryModel.class.getClassLoader());
    }

    public static final Creator<RecycleOrderDetail> CREATOR = new Creator<RecycleOrderDetail>() {
        @Override
        public RecycleOrderDetail createFromParcel(Parcel in) {
            return new RecycleOrderDetail(in);
        }

        @Override
        public RecycleOrderDetail[] newArray(int size) {
            return new RecycleOrderDetail[size];
        }
    };

    public BatteryModel getBattery() {
        return battery;
    }

    public void setBattery(BatteryModel battery) {
        this.battery = battery;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(battery, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
