/*
 * Holds a single boolean flag, set through the constructor and later read through isHandle or
 * replaced through setHandle.
 */
package com.xy.app.network.event;

public class CheckOrderHandleEvent {

    private boolean isHandle = false;

    public CheckOrderHandleEvent(boolean isHandle) {
        this.isHandle = isHandle;
    }

    public boolean isHandle() {
        return isHandle;
    }

    public void setHandle(boolean handle) {
        isHandle = handle;
    }
}
