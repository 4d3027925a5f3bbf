/*
 * Battery transfer record between two swap networks, used as a list row and as a Parcelable.
 * getStatusDesc turns the three status codes into display labels and any other code into "未知". The
 * Parcel carries only id, code, both networks, status, time and mType. A rebuilt order therefore
 * has agency, number and the item list null.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TransferOrder implements MultiItemEntity, Parcelable {

    /**
     * 待调出
     */
    public static final String STATUS_WAIT_TRANSFER = "1";
    /**
     * 待接收
     */
    public static final String STATUS_WAIT_RECEIVE = "2";
    /**
     * 已完成
     */
    public static final String STATUS_FINISH = "3";

    private String id;
    /**
     * 调出换电网点
     */
    private Network outNetwork;
    /**
     * 调入换电网点
     */
    private Network inNetwork;
    /**
     * 运营中心基本信息
     */
    private Agent agency;
    /**
     * 状态
     */
    private String status;
    /**
     * 电池数量
     */
    private Integer number;
    /**
     * 时间
     */
    private String time;

    /**
     * 流水单号
     */
    private String code;

    /**
     * 调拨流水详情
     */
    private List<TransferOrderItem> mItemList;

    /**
     * 类型
     */
    private int mType;

    /**
     * Compares by string value through a String switch. For example, "2" gives 待接收 and "4" falls
     * to the default 未知. A null status throws NullPointerException, because switching on a String
     * dereferences it.
     */
    public static String getStatusDesc(String status) {
        String desc;
        switch (status) {
            case STATUS_FINISH:
                desc = "已完成";
                break;
            case STATUS_WAIT_RECEIVE:
                desc = "待接收";
                break;
            case STATUS_WAIT_TRANSFER:
                desc = "待调出";
                break;
            default:
                desc = "未知";
                break;
        }
        return desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Agent getAgency() {
        return agency;
    }

    public void setAgency(Agent agency) {
        this.agency = agency;
    }

    public Network getOutNetwork() {
        return outNetwork;
    }

    public void setOutNetwork(Network outNetwork) {
        this.outNetwork = outNetwork;
    }

    public Network getInNetwork() {
        return inNetwork;
    }

    public void setInNetwork(Network inNetwork) {
        this.inNetwork = inNetwork;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Boxed Integer, so it can be null; unboxing it into an int would then throw.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<TransferOrderItem> getItemList() {
        return mItemList;
    }

    public void setItemList(List<TransferOrderItem> itemList) {
        mItemList = itemList;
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

    //Parcelable
    public TransferOrder() {
    }

    /**
     * Reads in the same order writeToParcel writes, field for field.
     */
    protected TransferOrder(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.outNetwork = in.readParcelable(Network.class.getClassLoader());
        this.inNetwork = in.readParcelable(Network.class.getClassLoader());
        this.status = in.readString();
        this.time = in.readString();
        // mType is carried across, so a rebuilt order keeps its row layout.
        this.mType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeParcelable(this.outNetwork, flags);
        dest.writeParcelable(this.inNetwork, flags);
        dest.writeString(this.status);
        dest.writeString(this.time);
        dest.writeInt(this.mType);
    }

    /**
     * Android uses this static CREATOR to rebuild orders and arrays of orders from a Parcel.
     */
    public static final Creator<TransferOrder> CREATOR = new Creator<TransferOrder>() {
        @Override
        public TransferOrder createFromParcel(Parcel source) {
            return new TransferOrder(source);
        }

        @Override
        public TransferOrder[] newArray(int size) {
            return new TransferOrder[size];
        }
    };
}
