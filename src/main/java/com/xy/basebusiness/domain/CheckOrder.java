/*
 * Describes one pending check order as it is received. It ties a bill code, a status and an
 * operate time to the network point, the battery pack and the order's detail rows. As a
 * MultiItemEntity, it lets a multi-type list adapter choose its row layout.
 */
package com.xy.basebusiness.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 待检测工单：一个电池包送检后的单据，状态 0 待检测，1 已入库，2 已售后. A list row of one
 * kind (view type 0).
 */
public class CheckOrder implements MultiItemEntity {

    private String id;
    /**
     * 单号
     */
    private String billCode;
    /**
     * The status is a string, so code testing it must compare against "0", "1" or "2" as text, not
     * as ints.
     */
    private String status;
    private String operateTime;
    private Network network;
    private BatteryPack batterypack;
    /**
     * This list is null until it is set, so callers must check it before iterating.
     */
    private List<CheckOrderDetail> waitCheckOrderDetailList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public BatteryPack getBatterypack() {
        return batterypack;
    }

    public void setBatterypack(BatteryPack batterypack) {
        this.batterypack = batterypack;
    }

    public List<CheckOrderDetail> getWaitCheckOrderDetailList() {
        return waitCheckOrderDetailList;
    }

    public void setWaitCheckOrderDetailList(List<CheckOrderDetail> waitCheckOrderDetailList) {
        this.waitCheckOrderDetailList = waitCheckOrderDetailList;
    }

    @Override
    public int getItemType() {
        // Every CheckOrder reports type 0, so an adapter that maps layouts by type needs a layout
        // registered for 0.
        return 0;
    }
}
