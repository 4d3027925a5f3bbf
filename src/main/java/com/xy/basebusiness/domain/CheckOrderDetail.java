/*
 * One entry of an inspection list, holding only the inspected battery model, with no parceling or
 * list type.
 */
package com.xy.basebusiness.domain;

/**
 * @描述: 验货清单详情 ...
 */

public class CheckOrderDetail {
    private BatteryModel battery;

    public BatteryModel getBattery() {
        return battery;
    }

    public void setBattery(BatteryModel battery) {
        this.battery = battery;
    }
}
