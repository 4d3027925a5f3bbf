package com.xy.app.network.event;

/**
 * The number of rows an invite reward tab loaded; index is the tab's position (0 invited,
 * 1 finished, 2 lost).
 */
public class InviteRewardEvent {

    private int index;
    private int number;

    public InviteRewardEvent(int index, int number) {
        this.index = index;
        this.number = number;
    }

    public int getIndex() {
        return index;
    }

    public int getNumber() {
        return number;
    }
}
