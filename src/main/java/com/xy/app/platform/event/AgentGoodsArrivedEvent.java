/*
 * Holds one mutable boolean, isArrived, given at construction and readable or replaceable through
 * its getter and setter.
 */
package com.xy.app.platform.event;

public class AgentGoodsArrivedEvent {

    private boolean isArrived;

    public AgentGoodsArrivedEvent(boolean isArrived) {
        this.isArrived = isArrived;
    }

    public boolean isArrived() {
        return isArrived;
    }

    public void setArrived(boolean arrived) {
        isArrived = arrived;
    }
}
