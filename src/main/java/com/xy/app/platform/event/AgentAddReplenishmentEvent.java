package com.xy.app.platform.event;

/**
 * Event carrying one flag that says whether a replenishment order was added for an agent.
 */
public class AgentAddReplenishmentEvent {

    private boolean isAdd;

    public AgentAddReplenishmentEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
