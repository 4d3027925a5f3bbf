/*
 * Restocking order record shown as a list row. Its status codes are string constants compared
 * against the string goodsStatus field, so comparisons need equals rather than ==. The order holds
 * a network, an agency and a list of per-specification battery lines. mType defaults to 0 and is
 * returned by getItemType to pick the row layout. Values are stored as given, with no parsing or
 * parceling.
 */
package com.xy.basebusiness.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 补货订单记录
 */
public class ReplenishmentOrder implements MultiItemEntity {

    /**
     * 待处理
     */
    public static final String GOODSSTATUS_WAITHANDLE = "0";
    /**
     * 配货中
     */
    public static final String GOODSSTATUS_NOTGOODS = "1";
    /**
     * 配送中
     */
    public static final String GOODSSTATUS_DELIVERING = "2";
    /**
     * "3" corresponds to completed in the goodsStatus field description.
     */
    public static final String GOODSSTATUS_FINISH = "3";
    /**
     * 待确认
     */
    public static final String GOODSSTATUS_CONFIRM = "4";
    /**
     * "5" is outside the 0 to 4 values listed in the goodsStatus field comment.
     */
    public static final String GOODSSTATUS_OTHER = "5";

    /**
     * 待处理
     */
    public static final String GOODSSTATUS_AGENCY_WAITHANDLE = "-1";

    /**
     * 补货订单ID
     */
    private String id;

    /**
     * 换电网点ID
     */
    private String affiliationId;

    /**
     * 订单编号
     */
    private String billCode;

    /**
     * 下单时间(预计)
     */
    private String orderTime;

    /**
     * 预计送达时间
     */
    private String arriveTime;

    /**
     * 配货状态 0-待处理 1-配货中 2-配送中 3-完成 4-待确认
     */
    private String goodsStatus;

    /**
     * 送货地址
     */
    private String deliveryAddressDetail;

    /**
     * 换电网点信息
     */
    private Network network;

    /**
     * 经销商(一级代理)基本信息
     */
    private Agent agency;

    /**
     * 采购订单明细列表
     */
    private List<ReplenishmentOrderBatteryInfo> procurementOrderDetailList;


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

    public String getAffiliationId() {
        return affiliationId;
    }

    public void setAffiliationId(String affiliationId) {
        this.affiliationId = affiliationId;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getDeliveryAddressDetail() {
        return deliveryAddressDetail;
    }

    public void setDeliveryAddressDetail(String deliveryAddressDetail) {
        this.deliveryAddressDetail = deliveryAddressDetail;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Agent getAgency() {
        return agency;
    }

    public void setAgency(Agent agency) {
        this.agency = agency;
    }

    /**
     * Null until set, so callers iterating it must handle a missing list.
     */
    public List<ReplenishmentOrderBatteryInfo> getProcurementOrderDetailList() {
        return procurementOrderDetailList;
    }

    public void setProcurementOrderDetailList(List<ReplenishmentOrderBatteryInfo> procurementOrderDetailList) {
        this.procurementOrderDetailList = procurementOrderDetailList;
    }


    /**
     * Same value as getType; setType chooses the row layout.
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
