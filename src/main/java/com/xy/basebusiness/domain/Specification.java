/*
 * Carries one battery specification, an id plus integer voltage and capacity, between Android
 * components as a Parcelable. toString gives the same label format as BatteryModel.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电池规格：电压与安时数
 */
public class Specification implements Parcelable {

    /**
     * Only id can be null. The two ints default to 0, which toString shows as "0V | 0AH".
     */
    private String id;
    /**
     * 电压(V)
     */
    private int voltage;
    /**
     * 安时数(AH)
     */
    private int electricity;

    public Specification() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    /**
     * Voltage and capacity as the screens show them, e.g. 60 and 20 give "60V | 20AH".
     */
    @Override
    public String toString() {
        return voltage + "V | " + electricity + "AH";
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Specification(Parcel in) {
        // Parcel keeps no field names, so adding a field here without the matching write at the
        // same position shifts every later read.
        id = in.readString();
        voltage = in.readInt();
        electricity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(voltage);
        dest.writeInt(electricity);
    }

    /**
     * Android looks this static field up by name to rebuild a Specification from a Parcel.
     */
    public static final Creator<Specification> CREATOR = new Creator<Specification>() {
        @Override
        public Specification createFromParcel(Parcel in) {
            return new Specification(in);
        }

        @Override
        public Specification[] newArray(int size) {
            return new Specification[size];
        }
    };
}
