/*
 * Represents a lease order that is shown as a multi-type list row and passed between screens as a
 * Parcelable. The TYPE_ constants are int codes and the STATUS_ constants are string codes.
 * orderType is held as an int and status as a string, while the row layout comes from mItemType, a
 * separate field. The Parcel constructor and writeToParcel cover all thirteen fields in one fixed
 * order.
 */
package com.xy.app.network.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.BatteryModel;
import com.xy.basebusiness.domain.Network;

public class Order implements MultiItemEntity, Parcelable {
    /**
     * Order kind codes, where the values skip 4 and 5 and recycle uses -1.
     */
    public static final int TYPE_RECYCLE = -1;
    public static final int TYPE_CHECKED = 0;
    public static final int TYPE_RENTAL = 1;
    public static final int TYPE_REPLACE = 2;
    public static final int TYPE_EVICTION = 3;
    public static final int TYPE_QUOTA = 6;
    /**
     * Default for mItemType, which stays 0 until setItemType is called.
     */
    public static final int ITEM_DEFAULT = 0;
    /**
     * 待入库
     */
    public static final String STATUS_RENTAL_WAIT_INBOUND = "-1";
    /**
     * 待支付
     */
    public static final String STATUS_RENTAL_WAIT_PAYED = "1";
    /**
     * 租赁待安装
     */
    public static final String STATUS_RENTAL_WAIT_INSTALLED = "2";
    /**
     * 待确认
     */
    public static final String STATUS_RENTAL_WAIT_CONFIRMED = "3";

    /**
     * 安装中
     */
    public static final String STATUS_RENTAL_INSTALLING = "7";
    /**
     * 租赁已结束
     */
    public static final String STATUS_RENTAL_FINISHED = "4";
    /**
     * 已取消
     */
    public static final String STATUS_CANCLED = "5";
    /**
     * 订单已关闭
     */
    public static final String STATUS_RENTAL_CLOSED = "8";

    /**
     * Rebuilds orders, and arrays of them, from a parcel through the protected constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
    private String orderCode;
    private String mSpec;
    private String mPeriod;
    private String status;
    /**
     * Written to the parcel, so the row type survives a round trip, unlike in BatteryPack.
     */
    private int mItemType;
    private String id;
    private String operatordate;
    private int orderType;
    private User user;
    private BatteryModel leasespecifications;
    private Network leasenetwork;
    private String leaseType;
    private BatteryPack leasebatterypackmain;

    /**
     * Needed because the Parcel constructor removes the implicit no-argument constructor.
     */
    public Order() {
    }

    /**
     * Field order here must match writeToParcel exactly. It differs from the declaration order, so
     * follow writeToParcel, not the field list.
     */
    protected Order(Parcel in) {
        id = in.readString();
        orderCode = in.readString();
        mSpec = in.readString();
        mPeriod = in.readString();
        status = in.readString();
        operatordate = in.readString();
        // orderType and the later mItemType are both ints, so swapping their reads would silently
        // swap their values with no error.
        orderType = in.readInt();
        leasespecifications = in.readParcelable(BatteryModel.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        leasenetwork = in.readParcelable(Network.class.getClassLoader());
        leaseType = in.readString();
        mItemType = in.readInt();
        leasebatterypackmain = in.readParcelable(BatteryModel.class.getClassLoader());
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSpec() {
        return mSpec;
    }

    public void setSpec(String spec) {
        mSpec = spec;
    }

    public String getPeriod() {
        return mPeriod;
    }

    public void setPeriod(String period) {
        mPeriod = period;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * No getter pairs with this setter, so the value is read through getItemType.
     */
    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getOperatordate() {
        return operatordate;
    }

    public void setOperatordate(String operatordate) {
        this.operatordate = operatordate;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public BatteryModel getLeasespecifications() {
        return leasespecifications;
    }

    public void setLeasespecifications(BatteryModel leasespecifications) {
        this.leasespecifications = leasespecifications;
    }

    public Network getLeasenetwork() {
        return leasenetwork;
    }

    public void setLeasenetwork(Network leasenetwork) {
        this.leasenetwork = leasenetwork;
    }

    public String getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    public BatteryPack getLeasebatterypackmain() {
        return leasebatterypackmain;
    }

    public void setLeasebatterypackmain(BatteryPack leasebatterypackmain) {
        this.leasebatterypackmain = leasebatterypackmain;
    }

    /**
     * Returns mItemType, not orderType, so the row layout is independent of the order kind.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderCode);
        dest.writeString(mSpec);
        dest.writeString(mPeriod);
        dest.writeString(status);
        dest.writeString(operatordate);
        dest.writeInt(orderType);
        dest.writeParcelable(leasespecifications, flags);
        // user, leasespecifications and leasenetwork go through writeParcelable, and a null one is
        // written as null and read back as null.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(leasenetwork, flags);
        dest.writeString(leaseType);
        dest.writeInt(mItemType);
        dest.writeParcelable(leasebatterypackmain, flags);
    }
}
