/*
 * Carries one flag telling whether goods have arrived; it is set at construction and can be
 * changed later through the setter.
 */
package com.xy.app.agent.event;

/**
 * 到货事件
 */
public class NetworkGoodsArrivedEvent {

    private boolean isArrived;

    public NetworkGoodsArrivedEvent(boolean isArrived) {
        this.isArrived = isArrived;
    }

    public boolean isArrived() {
        return isArrived;
    }

    public void setArrived(boolean arrived) {
        isArrived = arrived;
    }
}
