/*
 * Event holding one flag, set only in the constructor, that tells whether arrival was confirmed.
 */
package com.xy.app.agent.event;

/**
 * 代理商确认到货事件
 */
public class AgentReplenishmentConfirmEvent {

    private boolean isConfirm;

    public AgentReplenishmentConfirmEvent(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public boolean isConfirm() {
        return isConfirm;
    }
}
