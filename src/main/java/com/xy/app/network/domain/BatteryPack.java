/*
 * Carries a battery pack, with its specification and detail list, between screens as a Parcelable,
 * and also serves as a multi-type list row. writeToParcel and the Parcel constructor walk the same
 * eight fields in the same order. mType is the one field left out, so a pack read back from a
 * parcel reports item type 0.
 */
package com.xy.app.network.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.Specification;

import java.util.List;

public class BatteryPack implements Parcelable, MultiItemEntity {
    /**
     * Lets Android rebuild packs, and arrays of them, from a parcel.
     */
    public static final Creator<BatteryPack> CREATOR = new Creator<BatteryPack>() {
        @Override
        public BatteryPack createFromParcel(Parcel in) {
            return new BatteryPack(in);
        }

        @Override
        public BatteryPack[] newArray(int size) {
            return new BatteryPack[size];
        }
    };
    private String id;
    private String batteryPackCode;
    private String batteryPackName;
    private Specification specifications;
    private String batteryPackUrl;
    private int mType;
    /**
     * Each entry is parcelled through BatteryPackDetail.CREATOR.
     */
    private List<BatteryPackDetail> leaseBatteryPackDetailList;
    private int voltage;
    private int electricity;

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public BatteryPack() {
    }

    /**
     * Reads must mirror writeToParcel field for field; inserting or reordering one read shifts
     * every later value.
     */
    protected BatteryPack(Parcel in) {
        id = in.readString();
        batteryPackCode = in.readString();
        batteryPackName = in.readString();
        specifications = in.readParcelable(Specification.class.getClassLoader());
        batteryPackUrl = in.readString();
        // A null list written by writeTypedList reads back as null, not as an empty list.
        leaseBatteryPackDetailList = in.createTypedArrayList(BatteryPackDetail.CREATOR);
        voltage = in.readInt();
        electricity = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBatteryPackCode() {
        return batteryPackCode;
    }

    public void setBatteryPackCode(String batteryPackCode) {
        this.batteryPackCode = batteryPackCode;
    }

    public String getBatteryPackName() {
        return batteryPackName;
    }

    public void setBatteryPackName(String batteryPackName) {
        this.batteryPackName = batteryPackName;
    }

    public Specification getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Specification specifications) {
        this.specifications = specifications;
    }

    public String getBatteryPackUrl() {
        return batteryPackUrl;
    }

    public void setBatteryPackUrl(String batteryPackUrl) {
        this.batteryPackUrl = batteryPackUrl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public List<BatteryPackDetail> getLeaseBatteryPackDetailList() {
        return leaseBatteryPackDetailList;
    }

    public void setLeaseBatteryPackDetailList(List<BatteryPackDetail> leaseBatteryPackDetailList) {
        this.leaseBatteryPackDetailList = leaseBatteryPackDetailList;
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
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(batteryPackCode);
        dest.writeString(batteryPackName);
        dest.writeParcelable(specifications, flags);
        dest.writeString(batteryPackUrl);
        // Detail entries lose their own type on the way, because BatteryPackDetail writes only its
        // battery.
        dest.writeTypedList(leaseBatteryPackDetailList);
        dest.writeInt(voltage);
        dest.writeInt(electricity);
    }

    @Override
    public int getItemType() {
        return mType;
    }

}
