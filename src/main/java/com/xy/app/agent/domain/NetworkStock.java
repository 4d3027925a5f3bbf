/*
 * Holds one network's stock line for a multi-type list: id, name, contact number, stock and full
 * quota. All of these are kept as text, and an int row type goes with them. getItemType returns
 * mType, so the adapter picks the row layout from whatever setType last stored, which is 0 by
 * default.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NetworkStock implements MultiItemEntity {

    /**
     * id : 特征:id
     * networkName : 网点名字
     * mobile : 网点联系电话
     * stock : 网点库存：95%(库存量/配额数量)
     * quotaNum : 满仓配额
     */

    private String id;
    private String networkName;
    private String mobile;
    /**
     * Kept as text, so a value such as a percentage arrives already formatted, and nothing here
     * computes it from quotaNum.
     */
    private String stock;
    private String quotaNum;
    private int mType;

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
}
