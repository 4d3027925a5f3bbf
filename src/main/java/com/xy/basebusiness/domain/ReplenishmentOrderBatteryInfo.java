/*
 * One line of a restocking order: a battery specification with the requested quantity and the
 * allocated quantity (quotaNum). Both counts are plain ints that default to 0 and are stored
 * independently. mType feeds getItemType for a multi-type list.
 */
package com.xy.basebusiness.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 补货订单-电池信息
 */

public class ReplenishmentOrderBatteryInfo implements MultiItemEntity {

    /**
     * ID
     */
    private String id;

    /**
     * 电池规格
     */
    private Specification specifications;

    /**
     * 申请配送数量
     */
    private int quantity;

    /**
     * 配货数量
     */
    private int quotaNum;

    /**
     * 类型
     */
    private int mType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Specification getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Specification specifications) {
        this.specifications = specifications;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuotaNum() {
        return quotaNum;
    }

    public void setQuotaNum(int quotaNum) {
        this.quotaNum = quotaNum;
    }

    /**
     * Returns the same field as getType, so setType controls the layout.
     */
    @Override
    public int getItemType() {
        return mType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
