package com.xy.app.agent.event;

/**
 * 回收电池处置成功事件: carries the handle type (see RecycleHandleConstants).
 */
public class RecycleHandleSuccessEvent {

    private String type;

    public RecycleHandleSuccessEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
