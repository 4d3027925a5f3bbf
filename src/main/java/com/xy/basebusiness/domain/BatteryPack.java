/*
 * Battery pack record, used both as a list row and as a Parcelable passed between Android
 * components. The Parcel carries id, code, name, specification, image URL, detail list, voltage
 * and electricity in a fixed order. mType and checkBoxSelected are not written, so a pack rebuilt
 * from a Parcel has type 0 (ITEM_DEFAULT) and checkBoxSelected true, whatever the sender held.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 电池包
 */
public class BatteryPack implements Parcelable, MultiItemEntity {

    /**
     * Values for mType, read back by getItemType to choose the row layout.
     */
    public static final int ITEM_DEFAULT = 0;
    public static final int ITEM_INFO = 1;

    /**
     * 电池包ID
     */
    private String id;
    /**
     * 电池包code 编号
     */
    private String batteryPackCode;
    /**
     * 电池包名称
     */
    private String batteryPackName;
    /**
     * 电池包规格 电池组 安时数*数量 电压
     */
    private Specification specifications;
    /**
     * 电池图片Url
     */
    private String batteryPackUrl;
    /**
     * 类型
     */
    private int mType;

    /**
     * 电池包明细
     */
    private List<BatteryPackDetail> leaseBatteryPackDetailList;
    /**
     * 电池电压
     */
    private int voltage;
    /**
     * 电池电量
     */
    private int electricity;
    /**
     * Whether a scanned pack is ticked for sending; ticked once scanned. Kept off the wire.
     */
    @JSONField(serialize = false)
    private boolean checkBoxSelected = true;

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

    public boolean isCheckBoxSelected() {
        return checkBoxSelected;
    }

    public void setCheckBoxSelected(boolean checkBoxSelected) {
        this.checkBoxSelected = checkBoxSelected;
    }

    //Parcelable
    public BatteryPack() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; any mismatch shifts every later field.
     * Field initializers still run, so checkBoxSelected becomes true here.
     */
    protected BatteryPack(Parcel in) {
        this.id = in.readString();
        this.batteryPackCode = in.readString();
        this.batteryPackName = in.readString();
        // Uses Specification's class loader to rebuild the object written by writeParcelable. A
        // null specification written there comes back as null.
        this.specifications = in.readParcelable(Specification.class.getClassLoader());
        this.batteryPackUrl = in.readString();
        // Pairs with writeTypedList below and uses BatteryPackDetail's CREATOR for each element. A
        // null list written there reads back as null rather than empty.
        this.leaseBatteryPackDetailList = in.createTypedArrayList(BatteryPackDetail.CREATOR);
        this.voltage = in.readInt();
        this.electricity = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled content holds no file descriptors.
        return 0;
    }

    /**
     * Adding a field means adding it at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.batteryPackCode);
        dest.writeString(this.batteryPackName);
        dest.writeParcelable(this.specifications, flags);
        dest.writeString(this.batteryPackUrl);
        dest.writeTypedList(this.leaseBatteryPackDetailList);
        dest.writeInt(this.voltage);
        dest.writeInt(this.electricity);
    }

    /**
     * Android looks up this static CREATOR to rebuild packs and arrays of packs from a Parcel.
     */
    public static final Creator<BatteryPack> CREATOR = new Creator<BatteryPack>() {
        @Override
        public BatteryPack createFromParcel(Parcel source) {
            return new BatteryPack(source);
        }

        @Override
        public BatteryPack[] newArray(int size) {
            return new BatteryPack[size];
        }
    };
}
