/*
 * Row model for a multi-type list adapter, holding a record's id, stock, quota number, network
 * name and mobile, all as strings. getItemType returns the value stored by setType, which the
 * adapter uses to pick a row layout.
 */
package com.xy.app.platform.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NetworkStock implements MultiItemEntity {

    private String id;
    private String stock;
    private String quotaNum;
    private String networkName;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQuotaNum() {
        return quotaNum;
    }

    public void setQuotaNum(String quotaNum) {
        this.quotaNum = quotaNum;
    }

    /**
     * Defaults to 0 until setType is called. getType and getItemType both return this same value.
     */
    private int mType;//标记是哪种类型

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
