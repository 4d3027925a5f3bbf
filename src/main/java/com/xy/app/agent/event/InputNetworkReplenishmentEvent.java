package com.xy.app.agent.event;

/**
 * 网点补货数量变化事件: carries the change of one row's quantity, to be added to the total.
 */
public class InputNetworkReplenishmentEvent {

    private int count;

    public InputNetworkReplenishmentEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
