/*
 * Wraps one battery model so that it can sit in a rental order detail's list and be passed between
 * Android components as a Parcelable. The parcel holds one nested parcelable, written by
 * writeToParcel and read back by the Parcel constructor in the same position.
 */
package com.xy.app.network.rental.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.xy.basebusiness.domain.BatteryModel;

/**
 * @Name: LeaseOrderDetail
 * @Description: 电池详情信息
 */
public class LeaseOrderDetail implements Parcelable {
    private BatteryModel leasebattery;

    public LeaseOrderDetail() {
    }

    protected LeaseOrderDetail(Parcel in) {
        // Uses BatteryModel's class loader so the nested object can be rebuilt. A null battery
        // written by writeParcelable comes back as null.
        leasebattery = in.readParcelable(BatteryModel.class.getClassLoader());
    }

    public static final Creator<LeaseOrderDetail> CREATOR = new Creator<LeaseOrderDetail>() {
        @Override
        public LeaseOrderDetail createFromParcel(Parcel in) {
            return new LeaseOrderDetail(in);
        }

        @Override
        public LeaseOrderDetail[] newArray(int size) {
            return new LeaseOrderDetail[size];
        }
    };

    public BatteryModel getLeasebattery() {
        return leasebattery;
    }

    public void setLeasebattery(BatteryModel leasebattery) {
        this.leasebattery = leasebattery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(leasebattery, flags);
    }
}
