package com.xy.app.platform.event;

/**
 * Event carrying the change in one row's replenishment count, e.g. 3 to 5 posts 2, so the
 * screen's total can add it up.
 */
public class InputAgentReplenishmentEvent {

    private int count;

    public InputAgentReplenishmentEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
