/*
 * Holds one recycle order with its station, user, linked order, specification, status and detail
 * lines. It is Parcelable so it can be passed between Android components, and it is a multi-type
 * list item through getItemType. writeToParcel and the Parcel constructor handle the same ten
 * fields in the same order, and that shared order is what keeps them compatible. mType is not
 * among those fields, so a copy read back from a Parcel reports item type 0 until setType is
 * called.
 */
package com.xy.app.network.order.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.domain.Order;
import com.xy.basebusiness.domain.Specification;
import com.xy.app.network.domain.User;

import java.util.List;

public class RecycleOrder implements Parcelable, MultiItemEntity {

    //订单项类型（用于tab item 条目类型）
    private int mType;

    //类型:1 平台电池强制退役，2以旧换新
    public static final String TYPE_PLATFROM_DISUSED = "1";
    public static final String TYPE_TRADE_IN = "2";

    //废旧单号
    private String billCode;
    //id
    private String id;
    //换电站
    private Network network;
    //兑换人
    private User leaseUser;
    //兑换单号
    private Order leaseOrder;
    //回收时间
    private String recycleTime;
    //电池图
    private String wasteBatteryUrl;
    //规格
    private Specification specifications;
    //状态：0未审核，1通过，-1驳回
    private String status;
    //单据详情
    private List<RecycleOrderDetail> oldBatteryRecycleOrderDetailList;
    /**
     * The list may be null, because writeTypedList and createTypedArrayList carry a null list
     * across a Parcel as null.
     */
    public List<RecycleOrderDetail> getOldBatteryRecycleOrderDetailList() {
        return oldBatteryRecycleOrderDetailList;
    }

    public void setOldBatteryRecycleOrderDetailList(List<RecycleOrderDetail> oldBatteryRecycleOrderDetailList) {
        this.oldBatteryRecycleOrderDetailList = oldBatteryRecycleOrderDetailList;
    }

    /**
     * This is declared explicitly because the Parcel constructor would otherwise leave the class
     * with no public no-argument constructor.
     */
    public RecycleOrder() {}

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public User getLeaseUser() {
        return leaseUser;
    }

    public void setLeaseUser(User leaseUser) {
        this.leaseUser = leaseUser;
    }

    public Order getLeaseOrder() {
        return leaseOrder;
    }

    public void setLeaseOrder(Order leaseOrder) {
        this.leaseOrder = leaseOrder;
    }

    public String getRecycleTime() {
        return recycleTime;
    }

    public void setRecycleTime(String recycleTime) {
        this.recycleTime = recycleTime;
    }

    public String getWasteBatteryUrl() {
        return wasteBatteryUrl;
    }

    public void setWasteBatteryUrl(String wasteBatteryUrl) {
        this.wasteBatteryUrl = wasteBatteryUrl;
    }

    public Specification getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Specification specifications) {
        this.specifications = specifications;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because moving one on
     * either side shifts every later value.
     */
    protected RecycleOrder(Parcel in) {
        billCode = in.readString();
        id = in.readString();
        // Each nested object is read with its own class's loader so its CREATOR can be found, and
        // a null written by writeParcelable comes back as null.
        network = in.readParcelable(Network.class.getClassLoader());
        leaseUser = in.readParcelable(User.class.getClassLoader());
        leaseOrder = in.readParcelable(Order.class.getClassLoader());
        recycleTime = in.readString();
        wasteBatteryUrl = in.readString();
        specifications = in.readParcelable(Specification.class.getClassLoader());
        status = in.readString();
        // The detail lines are rebuilt with RecycleOrderDetail.CREATOR, which must match the
        // writeTypedList call on the writing side.
        oldBatteryRecycleOrderDetailList = in.createTypedArrayList(RecycleOrderDetail.CREATOR);
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR to rebuild single
     * instances and arrays.
     */
    public static final Creator<RecycleOrder> CREATOR = new Creator<RecycleOrder>() {
        @Override
        public RecycleOrder createFromParcel(Parcel in) {
            return new RecycleOrder(in);
        }

        @Override
        public RecycleOrder[] newArray(int size) {
            return new RecycleOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billCode);
        dest.writeString(id);
        dest.writeParcelable(network, flags);
        dest.writeParcelable(leaseUser, flags);
        dest.writeParcelable(leaseOrder, flags);
        dest.writeString(recycleTime);
        dest.writeString(wasteBatteryUrl);
        dest.writeParcelable(specifications, flags);
        dest.writeString(status);
        dest.writeTypedList(oldBatteryRecycleOrderDetailList);
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
