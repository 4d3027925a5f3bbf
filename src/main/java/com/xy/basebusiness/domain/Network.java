/*
 * Holds a battery-swap network point's record: its identity, location, owner contact details,
 * image URLs, settlement account with its bank, and WeChat authorization state. The record travels
 * between screens as a Parcelable. writeToParcel writes all 21 fields in declaration order, and
 * the Parcel constructor reads them back in that same order. The bank goes in as a nested
 * Parcelable and the authorization state as a nullable value. toString returns only the name, for
 * display.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 换电网点
 */
public class Network implements Parcelable {

    private String id;
    private String networkNo;
    private String networkName;
    private String networkDetail;
    private String registerTime;
    /**
     * Coordinates are kept as strings, so code that plots or compares them must parse them first
     * and cope with null values.
     */
    private String longitude;
    private String latitude;
    private String realName;
    private String mobile;
    private String idNumber;
    private String detailAddress;
    private String detailUrl;
    private String positiveUrl;
    private String businessLicenseUrl;
    private String creditCode;
    private String accountNo;
    private String accountName;
    /**
     * 收款银行
     */
    private WxBankCode wxbankcode;
    /**
     * 微信授权状态：0 未授权，1 已授权未关注，2 已完成
     */
    private Integer zdy1;
    private String wechatName;
    private String wechatHeadUrl;

    /**
     * The no-argument constructor lets callers build an empty record and fill it through the
     * setters.
     */
    public Network() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkNo() {
        return networkNo;
    }

    public void setNetworkNo(String networkNo) {
        this.networkNo = networkNo;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkDetail() {
        return networkDetail;
    }

    public void setNetworkDetail(String networkDetail) {
        this.networkDetail = networkDetail;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPositiveUrl() {
        return positiveUrl;
    }

    public void setPositiveUrl(String positiveUrl) {
        this.positiveUrl = positiveUrl;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public void setBusinessLicenseUrl(String businessLicenseUrl) {
        this.businessLicenseUrl = businessLicenseUrl;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public WxBankCode getWxbankcode() {
        return wxbankcode;
    }

    public void setWxbankcode(WxBankCode wxbankcode) {
        this.wxbankcode = wxbankcode;
    }

    /**
     * The result may be null, and unboxing null into an int throws NullPointerException, so check
     * for null before comparing it with 0, 1 or 2.
     */
    public Integer getZdy1() {
        return zdy1;
    }

    public void setZdy1(Integer zdy1) {
        this.zdy1 = zdy1;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getWechatHeadUrl() {
        return wechatHeadUrl;
    }

    public void setWechatHeadUrl(String wechatHeadUrl) {
        this.wechatHeadUrl = wechatHeadUrl;
    }

    /**
     * The name, as list dialogs show each item.
     */
    @Override
    public String toString() {
        // This returns null when no name is set, and string concatenation then shows the text
        // "null".
        return networkName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Network(Parcel in) {
        // Strings carry no names inside a Parcel. A new field therefore needs its read here and
        // its write in writeToParcel at the same position, or every later field shifts.
        id = in.readString();
        networkNo = in.readString();
        networkName = in.readString();
        networkDetail = in.readString();
        registerTime = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        realName = in.readString();
        mobile = in.readString();
        idNumber = in.readString();
        detailAddress = in.readString();
        detailUrl = in.readString();
        positiveUrl = in.readString();
        businessLicenseUrl = in.readString();
        creditCode = in.readString();
        accountNo = in.readString();
        accountName = in.readString();
        // Passing WxBankCode's class loader lets Parcel find that class's CREATOR. A bank that was
        // written as null comes back as null.
        wxbankcode = in.readParcelable(WxBankCode.class.getClassLoader());
        // readValue pairs with writeValue, which records a type tag, so a null zdy1 survives the
        // round trip; readInt could not carry null.
        zdy1 = (Integer) in.readValue(Integer.class.getClassLoader());
        wechatName = in.readString();
        wechatHeadUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Readers depend on this exact sequence, so any change here needs the same change in the
        // Parcel constructor.
        dest.writeString(id);
        dest.writeString(networkNo);
        dest.writeString(networkName);
        dest.writeString(networkDetail);
        dest.writeString(registerTime);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(realName);
        dest.writeString(mobile);
        dest.writeString(idNumber);
        dest.writeString(detailAddress);
        dest.writeString(detailUrl);
        dest.writeString(positiveUrl);
        dest.writeString(businessLicenseUrl);
        dest.writeString(creditCode);
        dest.writeString(accountNo);
        dest.writeString(accountName);
        // The flags are passed on to the bank's own writeToParcel.
        dest.writeParcelable(wxbankcode, flags);
        dest.writeValue(zdy1);
        dest.writeString(wechatName);
        dest.writeString(wechatHeadUrl);
    }

    /**
     * Android finds this static field by name when it unparcels a Network, including when the
     * Network is nested inside another Parcelable.
     */
    public static final Creator<Network> CREATOR = new Creator<Network>() {
        @Override
        public Network createFromParcel(Parcel in) {
            return new Network(in);
        }

        @Override
        public Network[] newArray(int size) {
            return new Network[size];
        }
    };
}
