/*
 * Represents a quota application, with its network, detail lines and approval note and date, as a
 * multi-type list row that can be passed in a Parcel. Four STATUS_ string codes are defined, with
 * none for "4", and payStatus is a separate string from status. The Parcel constructor and
 * writeToParcel cover all eleven fields, mType included, in one fixed order.
 */
package com.xy.app.network.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.Network;

import java.util.List;

public class Quota implements MultiItemEntity, Parcelable {
    /**
     * 已完成
     */
    public static final String STATUS_FINISHED = "1";
    /**
     * 已驳回
     */
    public static final String STATUS_REJECTED = "2";
    /**
     * 审核中
     */
    public static final String STATUS_AUDITING = "3";
    /**
     * 待充值
     */
    public static final String STATUS_WAIT_PAYED = "5";

    /**
     * Rebuilds quotas, and arrays of them, from a parcel.
     */
    public static final Creator<Quota> CREATOR = new Creator<Quota>() {
        @Override
        public Quota createFromParcel(Parcel in) {
            return new Quota(in);
        }

        @Override
        public Quota[] newArray(int size) {
            return new Quota[size];
        }
    };
    private String id;
    private String quotaApplyCode;
    private String quotaApplyTime;
    /**
     * Kept apart from status, and this class defines no constants for its values.
     */
    private String payStatus;
    private String payVoucherUrl;
    private String status;
    /**
     * Row type for the list adapter, and it is parcelled, so it survives a round trip.
     */
    private int mType;
    private Network network;
    private List<QuotaDetail> leaseQuotaApplyDetailList;
    private String approvenote;
    private String approvedate;

    /**
     * Needed because the Parcel constructor removes the implicit no-argument constructor.
     */
    public Quota() {
    }

    /**
     * Reads must follow writeToParcel exactly, so mType is read after the detail list rather than
     * where it is declared.
     */
    protected Quota(Parcel in) {
        id = in.readString();
        quotaApplyCode = in.readString();
        quotaApplyTime = in.readString();
        payStatus = in.readString();
        payVoucherUrl = in.readString();
        status = in.readString();
        network = in.readParcelable(Network.class.getClassLoader());
        // Each detail is rebuilt through QuotaDetail.CREATOR, and a list written as null reads
        // back as null.
        leaseQuotaApplyDetailList = in.createTypedArrayList(QuotaDetail.CREATOR);
        mType = in.readInt();
        approvenote = in.readString();
        approvedate = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuotaApplyCode() {
        return quotaApplyCode;
    }

    public void setQuotaApplyCode(String quotaApplyCode) {
        this.quotaApplyCode = quotaApplyCode;
    }

    public String getQuotaApplyTime() {
        return quotaApplyTime;
    }

    public void setQuotaApplyTime(String quotaApplyTime) {
        this.quotaApplyTime = quotaApplyTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayVoucherUrl() {
        return payVoucherUrl;
    }

    public void setPayVoucherUrl(String payVoucherUrl) {
        this.payVoucherUrl = payVoucherUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public List<QuotaDetail> getLeaseQuotaApplyDetailList() {
        return leaseQuotaApplyDetailList;
    }

    public void setLeaseQuotaApplyDetailList(List<QuotaDetail> leaseQuotaApplyDetailList) {
        this.leaseQuotaApplyDetailList = leaseQuotaApplyDetailList;
    }

    public String getApprovenote() {
        return approvenote;
    }

    public void setApprovenote(String approvenote) {
        this.approvenote = approvenote;
    }

    public String getApprovedate() {
        return approvedate;
    }

    public void setApprovedate(String approvedate) {
        this.approvedate = approvedate;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Returns the same mType that getType returns.
     */
    @Override
    public int getItemType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(quotaApplyCode);
        dest.writeString(quotaApplyTime);
        dest.writeString(payStatus);
        dest.writeString(payVoucherUrl);
        dest.writeString(status);
        dest.writeParcelable(network, flags);
        // writeTypedList writes the list size, then each detail through its own writeToParcel.
        dest.writeTypedList(leaseQuotaApplyDetailList);
        dest.writeInt(mType);
        dest.writeString(approvenote);
        dest.writeString(approvedate);
    }
}
