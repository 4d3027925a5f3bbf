/*
 * Event with one flag, fixed at construction, saying whether recycling of used batteries was
 * confirmed.
 */
package com.xy.app.agent.event;

/**
 * 网点废旧电池回收确认事件
 */
public class RecycleBatteryConfirmEvent {

    private boolean isConfirm;

    public RecycleBatteryConfirmEvent(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public boolean isConfirm() {
        return isConfirm;
    }
}
