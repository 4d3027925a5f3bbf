/*
 * Carries one flag for the arrival-date setup event, telling whether a time was set; the setter
 * can change it after construction.
 */
package com.xy.app.agent.event;

/**
 * 设置到货日期事件
 */
public class SetupArriveGoodsTimeEvent {

    private boolean isSetupTime;

    public SetupArriveGoodsTimeEvent(boolean isSetupTime) {
        this.isSetupTime = isSetupTime;
    }

    public boolean isSetupTime() {
        return isSetupTime;
    }

    public void setSetupTime(boolean setupTime) {
        isSetupTime = setupTime;
    }
}
