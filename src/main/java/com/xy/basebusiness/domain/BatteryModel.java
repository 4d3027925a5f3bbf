/*
 * Holds one battery's id, code, voltage and capacity, and carries it between Android components as
 * a Parcelable. writeToParcel writes the four fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. toString builds the label shown in lists.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电池：编号与规格
 */
public class BatteryModel implements Parcelable {

    /**
     * Id and batteryCode are separate strings, and either may be null: writeString and readString
     * carry null through the parcel.
     */
    private String id;
    /**
     * 电池编号
     */
    private String batteryCode;
    /**
     * 电压(V)
     */
    private int voltage;
    /**
     * 安时数(AH)
     */
    private int electricity;

    public BatteryModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBatteryCode() {
        return batteryCode;
    }

    public void setBatteryCode(String batteryCode) {
        this.batteryCode = batteryCode;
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
    protected BatteryModel(Parcel in) {
        // Parcel keeps no field names, so the reads must follow the writes exactly. Swapping the
        // two int reads would silently exchange voltage and electricity, for example turning 60V
        // 20AH into 20V 60AH.
        id = in.readString();
        batteryCode = in.readString();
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
        dest.writeString(batteryCode);
        dest.writeInt(voltage);
        dest.writeInt(electricity);
    }

    /**
     * Android looks this static field up by name to rebuild a BatteryModel from a Parcel, so
     * unparcelling fails without it.
     */
    public static final Creator<BatteryModel> CREATOR = new Creator<BatteryModel>() {
        @Override
        public BatteryModel createFromParcel(Parcel in) {
            return new BatteryModel(in);
        }

        @Override
        public BatteryModel[] newArray(int size) {
            return new BatteryModel[size];
        }
    };
}
