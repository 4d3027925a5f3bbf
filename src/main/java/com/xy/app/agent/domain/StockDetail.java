/*
 * Holds one specification's stock line for an agent: id, specification label, voltage, current,
 * stock, the count being delivered and the quota. It is a row in a multi-type list, and
 * getItemType returns mType so the adapter can choose its layout. All the counts are plain ints
 * that default to 0.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StockDetail implements MultiItemEntity {

    /**
     * id : 特征:id
     * specificationsId : 具体型号(例如 72V 20A)
     * voltage : 电压
     * electricity : 电流
     * stock : 运营商库存
     * distribution : 派件中
     * quotaNum : 配额
     */

    private String id;
    private String specificationsId;
    private int voltage;
    private int electricity;
    /**
     * stock, distribution and quotaNum are separate counts; this class never sums or compares
     * them, so any totals are worked out by callers.
     */
    private int stock;
    private int distribution;
    private int quotaNum;
    /**
     * The row type starts at 0 unless setType is called, and getItemType reports it unchanged.
     */
    private int mType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecificationsId() {
        return specificationsId;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getDistribution() {
        return distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public int getQuotaNum() {
        return quotaNum;
    }

    public void setQuotaNum(int quotaNum) {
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
