/*
 * Holds one quota line and travels between screens as a Parcelable. The nested BatteryModel goes
 * through writeParcelable, so it must itself be Parcelable. The three fields are written and read
 * in the same order: lease, unitPrice, number.
 */
package com.xy.app.network.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.xy.basebusiness.domain.BatteryModel;

/**
 * One line of a quota application: the battery model, its unit price and the number bought.
 */
public class QuotaDetail implements Parcelable {

    private BatteryModel lease;
    private double unitPrice;
    private int number;

    public QuotaDetail() {
    }

    public BatteryModel getLease() {
        return lease;
    }

    public void setLease(BatteryModel lease) {
        this.lease = lease;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    protected QuotaDetail(Parcel in) {
        // The class loader lets the parcel find BatteryModel's CREATOR. A null lease written by
        // writeParcelable is read back as null.
        lease = in.readParcelable(BatteryModel.class.getClassLoader());
        unitPrice = in.readDouble();
        number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lease, flags);
        dest.writeDouble(unitPrice);
        dest.writeInt(number);
    }

    public static final Creator<QuotaDetail> CREATOR = new Creator<QuotaDetail>() {
        @Override
        public QuotaDetail createFromParcel(Parcel in) {
            return new QuotaDetail(in);
        }

        @Override
        public QuotaDetail[] newArray(int size) {
            return new QuotaDetail[size];
        }
    };
}
