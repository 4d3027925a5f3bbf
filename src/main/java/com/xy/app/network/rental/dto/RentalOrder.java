/*
 * Carries a new or old rental order, with its network, battery model, type codes, status and
 * operation time, through Android parcels. writeToParcel and the Parcel constructor handle the
 * same eight fields in the same order, so the two methods must change together. Nested objects are
 * written as Parcelables, and strings may be null on both sides.
 */
package com.xy.app.network.rental.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.xy.basebusiness.domain.BatteryModel;
import com.xy.basebusiness.domain.Network;

/**
 * @Name: RentalOrder
 * @Description: 新/老租赁订单
 */
public class RentalOrder implements Parcelable {
    /**
     * The type codes are Strings, so compare them with equals. For example, "1".equals(orderType)
     * picks a new rental and "2" picks an old one.
     */
    public static final String TYPE_NEW_RENTAL = "1";// 新租
    public static final String TYPE_OLD_RENTAL = "2";// 老租

    private String id;// 订单编号
    private String orderCode;// 订单号
    private Network leasenetwork;// 网点信息
    private String orderType;// 订单类型
    private String leaseType;// 租赁类型：租金vs租赁
    /**
     * Typed BatteryModel here, while RentalOrderDetail holds a Specification under the same name.
     * A parcel written by one class cannot be read by the other.
     */
    private BatteryModel leasespecifications;
    private String status;// 租赁状态,订单状态
    private String operatordate;// 操作时间

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, orderCode, network,
     * orderType, leaseType, battery model, status, operatordate. Reordering either method shifts
     * every later field.
     */
    protected RentalOrder(Parcel in) {
        id = in.readString();
        orderCode = in.readString();
        // Network's class loader is needed to rebuild the nested Parcelable. A null network
        // written by writeParcelable is read back as null.
        leasenetwork = in.readParcelable(Network.class.getClassLoader());
        orderType = in.readString();
        leaseType = in.readString();
        leasespecifications = in.readParcelable(BatteryModel.class.getClassLoader());
        status = in.readString();
        operatordate = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds
     * RentalOrder from a parcel or a Bundle.
     */
    public static final Creator<RentalOrder> CREATOR = new Creator<RentalOrder>() {
        @Override
        public RentalOrder createFromParcel(Parcel in) {
            return new RentalOrder(in);
        }

        @Override
        public RentalOrder[] newArray(int size) {
            return new RentalOrder[size];
        }
    };


    /**
     * No-argument constructor for building an order field by field through the setters. Every
     * field starts as null.
     */
    public RentalOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Network getLeasenetwork() {
        return leasenetwork;
    }

    public void setLeasenetwork(Network leasenetwork) {
        this.leasenetwork = leasenetwork;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    public BatteryModel getLeasespecifications() {
        return leasespecifications;
    }

    public void setLeasespecifications(BatteryModel leasespecifications) {
        this.leasespecifications = leasespecifications;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperatordate() {
        return operatordate;
    }

    public void setOperatordate(String operatordate) {
        this.operatordate = operatordate;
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
        // Mirrors the read order in the Parcel constructor. A field added here must be read at the
        // same position there.
        dest.writeString(id);
        dest.writeString(orderCode);
        dest.writeParcelable(leasenetwork, flags);
        dest.writeString(orderType);
        dest.writeString(leaseType);
        dest.writeParcelable(leasespecifications, flags);
        dest.writeString(status);
        dest.writeString(operatordate);
    }
}
