/*
 * Row model for a multi-type list adapter describing one stock line: id and specificationsId as
 * strings, and voltage, electricity, stock, distribution and quotaNum as ints. The sample in the
 * field comment shows the expected data shape. The adapter's item type is kept separately in mType
 * and changes only through setType.
 */
package com.xy.app.platform.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StockDetail implements MultiItemEntity {

    /**
     * id : 1111
     * specificationsId : 222
     * voltage : 2000
     * electricity : 20
     * stock : 50
     * distribution : 50
     * quotaNum : 50
     * type : 2
     */

    private String id;
    private String specificationsId;
    /**
     * These are primitive ints, so a value never set reads as 0 rather than null, unlike the
     * String ids.
     */
    private int voltage;
    private int electricity;
    private int stock;
    private int distribution;
    private int quotaNum;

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

    /**
     * Starts at 0 and is changed only by setType. It is independent of the numeric stock fields
     * above.
     */
    private int mType;//标记是哪种类型

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Returns the same value as getType; this is the method the MultiItemEntity interface exposes
     * to the adapter.
     */
    @Override
    public int getItemType() {
        return mType;
    }
}
