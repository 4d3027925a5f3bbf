/*
 * Carries one boolean, isSetupTime, given at construction and replaceable through the setter; it
 * holds no other state.
 */
package com.xy.app.agent.event;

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
