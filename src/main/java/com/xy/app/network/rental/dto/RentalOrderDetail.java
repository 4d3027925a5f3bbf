/*
 * Holds the full detail of a rental order, including its network, specification, user, battery
 * code, a list of per-battery lease details and the money amounts, and carries it across Android
 * components as a Parcelable. The Parcel constructor reads fifteen fields in the same order that
 * writeToParcel writes them: strings, two nested Parcelables, a typed list of LeaseOrderDetail,
 * and three doubles at the end. The list is rebuilt through LeaseOrderDetail.CREATOR, so both
 * classes must keep their parcel layouts in step. Getters and setters hand out and store the same
 * references, with no copying.
 */
package com.xy.app.network.rental.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.xy.basebusiness.domain.Network;
import com.xy.basebusiness.domain.Specification;

import java.util.List;

/**
 * @Name: RentalOrderDetail
 * @Description: 租赁订单详情
 */
public class RentalOrderDetail implements Parcelable {

    private String id;//订单ID
    private String orderCode;//订单号
    private Network leasenetwork;//网点
    private String userId;//用户ID
    private String userType;
    private Specification leasespecifications;//型号
    private String status;//订单状态
    private String batteryCode;//电池编号
    private String operatordate;//操作时间
    /**
     * One entry per leased battery. Each entry is parcelled through LeaseOrderDetail's own
     * writeToParcel and CREATOR.
     */
    private List<LeaseOrderDetail> leaseOrderDetailList;
    private String leaseType;//政策类型
    private String orderTenancy;//租期
    /**
     * The money amounts are plain doubles, so an amount the parcel never set reads as 0.0, not
     * null.
     */
    private double orderDeposit;//押金
    private double orderRent;//租金
    private double serviceCost;//服务费

    public RentalOrderDetail() {
    }

    /**
     * The read order must match writeToParcel exactly. The three doubles come last, so a change to
     * any earlier field shifts them into wrong values.
     */
    protected RentalOrderDetail(Parcel in) {
        id = in.readString();
        orderCode = in.readString();
        leasenetwork = in.readParcelable(Network.class.getClassLoader());
        userId = in.readString();
        userType = in.readString();
        // Specification's class loader rebuilds the nested model. A null value is read back as
        // null.
        leasespecifications = in.readParcelable(Specification.class.getClassLoader());
        status = in.readString();
        batteryCode = in.readString();
        operatordate = in.readString();
        // createTypedArrayList returns null when a null list was written. Otherwise it returns a
        // new ArrayList built with LeaseOrderDetail.CREATOR, so the getter may return null after
        // unparcelling.
        leaseOrderDetailList = in.createTypedArrayList(LeaseOrderDetail.CREATOR);
        leaseType = in.readString();
        orderTenancy = in.readString();
        orderDeposit = in.readDouble();
        orderRent = in.readDouble();
        serviceCost = in.readDouble();
    }

    /**
     * The public static CREATOR field that Android looks up to rebuild this class from a parcel or
     * a Bundle.
     */
    public static final Creator<RentalOrderDetail> CREATOR = new Creator<RentalOrderDetail>() {
        @Override
        public RentalOrderDetail createFromParcel(Parcel in) {
            return new RentalOrderDetail(in);
        }

        @Override
        public RentalOrderDetail[] newArray(int size) {
            return new RentalOrderDetail[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fifteen fields in the constructor's read order: nine values up to operatordate,
     * then the typed list, then two strings and three doubles.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderCode);
        dest.writeParcelable(leasenetwork, flags);
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeParcelable(leasespecifications, flags);
        dest.writeString(status);
        dest.writeString(batteryCode);
        dest.writeString(operatordate);
        // writeTypedList marks a null list so that the reader gets null back. Each element goes
        // through LeaseOrderDetail.writeToParcel.
        dest.writeTypedList(leaseOrderDetailList);
        dest.writeString(leaseType);
        dest.writeString(orderTenancy);
        dest.writeDouble(orderDeposit);
        dest.writeDouble(orderRent);
        dest.writeDouble(serviceCost);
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Specification getLeasespecifications() {
        return leasespecifications;
    }

    public void setLeasespecifications(Specification leasespecifications) {
        this.leasespecifications = leasespecifications;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBatteryCode() {
        return batteryCode;
    }

    public void setBatteryCode(String batteryCode) {
        this.batteryCode = batteryCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object and in any later parcel.
     */
    public List<LeaseOrderDetail> getLeaseOrderDetailList() {
        return leaseOrderDetailList;
    }

    /**
     * Stores the caller's list reference as it is. Null is allowed and survives a parcel round
     * trip as null.
     */
    public void setLeaseOrderDetailList(List<LeaseOrderDetail> leaseOrderDetailList) {
        this.leaseOrderDetailList = leaseOrderDetailList;
    }

    public String getOperatordate() {
        return operatordate;
    }

    public void setOperatordate(String operatordate) {
        this.operatordate = operatordate;
    }

    public String getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    public String getOrderTenancy() {
        return orderTenancy;
    }

    public void setOrderTenancy(String orderTenancy) {
        this.orderTenancy = orderTenancy;
    }

    public double getOrderDeposit() {
        return orderDeposit;
    }

    public void setOrderDeposit(double orderDeposit) {
        this.orderDeposit = orderDeposit;
    }

    public double getOrderRent() {
        return orderRent;
    }

    public void setOrderRent(double orderRent) {
        this.orderRent = orderRent;
    }

    public double getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(double serviceCost) {
        this.serviceCost = serviceCost;
    }
}
