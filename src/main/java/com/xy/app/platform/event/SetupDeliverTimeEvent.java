/*
 * Holds one mutable boolean, isSetupTime, passed in at construction and readable or replaceable
 * later through its getter and setter.
 */
package com.xy.app.platform.event;

public class SetupDeliverTimeEvent {

    private boolean isSetupTime;

    public SetupDeliverTimeEvent(boolean isSetupTime) {
        this.isSetupTime = isSetupTime;
    }

    public boolean isSetupTime() {
        return isSetupTime;
    }

    public void setSetupTime(boolean setupTime) {
        isSetupTime = setupTime;
    }

}
