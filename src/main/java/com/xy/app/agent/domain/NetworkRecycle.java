/*
 * Carries one network's recycle figures: specification, network id and name, contact details,
 * address, and the platform and user waste counts. It serves as a row in a multi-type list, where
 * getItemType returns mType to choose the row layout. Instances can also pass between screens
 * through Android's Parcel mechanism. The Parcel constructor and writeToParcel must handle the
 * same nine fields in the same order.
 */
package com.xy.app.agent.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NetworkRecycle implements MultiItemEntity, Parcelable {

    /**
     * These are string codes for wait and already recycled. They are separate from the int mType
     * and are never stored in this class.
     */
    public static final String TYPE_WAIT_RECYCLE = "0";
    public static final String TYPE_ALREADY_RECYCLE = "1";
    /**
     * specificationsId : 具体描述(e.g. 72V 20A)
     * realName : 运营商名称
     * detailAddress : 网点地址
     * platformNum : 平台废弃数量
     * userNum : 运营商废弃数量
     */

    private String specificationsId;
    private String networkId;
    private String realName;
    private String networkName;
    private String mobile;
    private String detailAddress;
    private int platformNum;
    private int userNum;
    /**
     * Holds the list row type for getItemType, which returns it unchanged. It starts at 0 unless
     * setType is called.
     */
    private int mType;

    public NetworkRecycle() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: six strings, then three
     * ints. If a field is added or moved on one side only, every later value is read into the
     * wrong field.
     */
    protected NetworkRecycle(Parcel in) {
        specificationsId = in.readString();
        networkId = in.readString();
        realName = in.readString();
        networkName = in.readString();
        mobile = in.readString();
        detailAddress = in.readString();
        platformNum = in.readInt();
        userNum = in.readInt();
        mType = in.readInt();
    }

    /**
     * Android uses this creator to rebuild an object, or to size an array, when a NetworkRecycle
     * comes back out of a Parcel.
     */
    public static final Creator<NetworkRecycle> CREATOR = new Creator<NetworkRecycle>() {
        @Override
        public NetworkRecycle createFromParcel(Parcel in) {
            return new NetworkRecycle(in);
        }

        @Override
        public NetworkRecycle[] newArray(int size) {
            return new NetworkRecycle[size];
        }
    };

    public String getSpecificationsId() {
        return specificationsId;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public int getPlatformNum() {
        return platformNum;
    }

    public void setPlatformNum(int platformNum) {
        this.platformNum = platformNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and read back as null, so unset text fields survive the
        // round trip.
        dest.writeString(specificationsId);
        dest.writeString(networkId);
        dest.writeString(realName);
        dest.writeString(networkName);
        dest.writeString(mobile);
        dest.writeString(detailAddress);
        dest.writeInt(platformNum);
        dest.writeInt(userNum);
        // mType is written last, so a restored object keeps the same list row type it had before.
        dest.writeInt(mType);
    }
}
