/*
 * Plain data holder for an agent's profile: identity and contact details, licence image URLs,
 * credit code, bank account, receiving bank, WeChat authorisation state and WeChat profile. Every
 * field is private with a matching getter and setter, and toString returns agencyName. The
 * withdrawal screen reads this object through UserManager to decide which withdrawal methods may
 * proceed.
 */
package com.xy.basebusiness.domain;

/**
 * 运营中心基本信息
 */
public class Agent {

    private String id;
    private String agencyName;
    private String agencyDetail;
    private String realName;
    private String mobile;
    private String idNumber;
    private String detailAddress;
    private String detailUrl;
    private String positiveUrl;
    private String businessLicenseUrl;
    private String creditCode;
    /**
     * The withdrawal screen masks this number for display and stops a bank withdrawal when the
     * masked result is empty.
     */
    private String accountNo;
    /**
     * Shown in the withdrawal confirmation beside the masked card number, as the account holder.
     */
    private String accountName;
    /**
     * 收款银行
     */
    private WxBankCode wxbankcode;
    /**
     * 微信授权状态：0 未授权，1 已授权未关注，2 已完成
     */
    private Integer zdy1;
    /**
     * When this name is empty, the withdrawal screen refuses a WeChat withdrawal before any
     * request is sent.
     */
    private String wechatName;
    private String wechatHeadUrl;

    public Agent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyDetail() {
        return agencyDetail;
    }

    public void setAgencyDetail(String agencyDetail) {
        this.agencyDetail = agencyDetail;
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

    /**
     * Returned raw and unmasked; the withdrawal screen masks it before showing it.
     */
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

    /**
     * Null until set, since the field has no default.
     */
    public WxBankCode getWxbankcode() {
        return wxbankcode;
    }

    public void setWxbankcode(WxBankCode wxbankcode) {
        this.wxbankcode = wxbankcode;
    }

    /**
     * Boxed, so it is null until set; unboxing it without a check would throw.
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
        // Returns null if agencyName was never set.
        return agencyName;
    }
}
