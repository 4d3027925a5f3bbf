/*
 * Event with one flag, fixed at construction, saying whether a replenishment order was added.
 */
package com.xy.app.agent.event;

/**
 * 新增网点补货订单事件
 */
public class NetworkAddReplenishmentEvent {

    private boolean isAdd;

    public NetworkAddReplenishmentEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
