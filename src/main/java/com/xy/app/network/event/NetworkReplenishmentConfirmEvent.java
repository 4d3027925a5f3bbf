/*
 * Event with one flag, fixed at construction, saying whether the network confirmed receipt of
 * goods.
 */
package com.xy.app.network.event;

/**
 * 网点确认收货事件
 */
public class NetworkReplenishmentConfirmEvent {

    private boolean isConfirm;

    public NetworkReplenishmentConfirmEvent(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public boolean isConfirm() {
        return isConfirm;
    }
}
