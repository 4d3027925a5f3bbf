/*
 * Holds the replace-order data from the server. BatteryReplaceDelegate builds it from JSON through
 * the no-argument constructor and the getter and setter pairs, then reads the spec, pack code,
 * cost and battery list. It is also Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types. That order differs from
 * declaration order: electricity before voltage, and the times after them. Any field added must be
 * written and read at matching positions, or every later field is misread.
 */
package com.xy.app.network.replace.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.xy.basebusiness.domain.BatteryModel;

import java.util.List;

public class ReplaceOrder implements Parcelable {

    private String orderTenancy;
    private String networkName;
    private long startTime;
    private long endTime;
    private String detailAddress;
    /**
     * Compared by exact int equality with the voltage parsed from a scanned QR code.
     */
    private int specificationsVoltage;
    /**
     * Compared by exact int equality with the scanned capacity.
     */
    private int specificationsElectricity;
    private String specificationsId;
    /**
     * Formatted for display and sent back unchanged as the installCost parameter of the verify
     * request.
     */
    private double installCost;
    private String batterypackId;
    /**
     * Each element becomes one row in the replacement screen's list.
     */
    private List<BatteryModel> batteryList;
    /**
     * This value, not the screen's argument, identifies the order in the verify request.
     */
    private String orderCode;
    /**
     * Must equal the scanned QR code's code string for verification to proceed.
     */
    private String batterypackCode;

    public String getOrderTenancy() {
        return orderTenancy;
    }

    public void setOrderTenancy(String orderTenancy) {
        this.orderTenancy = orderTenancy;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public int getSpecificationsVoltage() {
        return specificationsVoltage;
    }

    public void setSpecificationsVoltage(int specificationsVoltage) {
        this.specificationsVoltage = specificationsVoltage;
    }

    public int getSpecificationsElectricity() {
        return specificationsElectricity;
    }

    public void setSpecificationsElectricity(int specificationsElectricity) {
        this.specificationsElectricity = specificationsElectricity;
    }

    public String getSpecificationsId() {
        return specificationsId;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public double getInstallCost() {
        return installCost;
    }

    public void setInstallCost(double installCost) {
        this.installCost = installCost;
    }

    public String getBatterypackId() {
        return batterypackId;
    }

    public void setBatterypackId(String batterypackId) {
        this.batterypackId = batterypackId;
    }

    public List<BatteryModel> getBatteryList() {
        return batteryList;
    }

    public void setBatteryList(List<BatteryModel> batteryList) {
        this.batteryList = batteryList;
    }

    public String getBatterypackCode() {
        return batterypackCode;
    }

    public void setBatterypackCode(String batterypackCode) {
        this.batterypackCode = batterypackCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public ReplaceOrder() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes. Swapping two reads of the same type
     * would silently exchange their values.
     */
    protected ReplaceOrder(Parcel in) {
        orderTenancy = in.readString();
        networkName = in.readString();
        detailAddress = in.readString();
        specificationsElectricity = in.readInt();
        specificationsId = in.readString();
        installCost = in.readDouble();
        specificationsVoltage = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        batterypackId = in.readString();
        // Pairs with writeTypedList and rebuilds each element through BatteryModel.CREATOR.
        batteryList = in.createTypedArrayList(BatteryModel.CREATOR);
        orderCode = in.readString();
        batterypackCode = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ReplaceOrder> CREATOR = new Creator<ReplaceOrder>() {
        @Override
        public ReplaceOrder createFromParcel(Parcel in) {
            return new ReplaceOrder(in);
        }

        @Override
        public ReplaceOrder[] newArray(int size) {
            return new ReplaceOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This sequence defines the wire layout that the Parcel constructor reads back.
        dest.writeString(orderTenancy);
        dest.writeString(networkName);
        dest.writeString(detailAddress);
        dest.writeInt(specificationsElectricity);
        dest.writeString(specificationsId);
        dest.writeDouble(installCost);
        dest.writeInt(specificationsVoltage);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(batterypackId);
        dest.writeTypedList(batteryList);
        dest.writeString(orderCode);
        dest.writeString(batterypackCode);
    }
}
