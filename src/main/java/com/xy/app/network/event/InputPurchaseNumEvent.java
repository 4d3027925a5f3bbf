package com.xy.app.network.event;

/**
 * A change in the number of battery groups to buy: the unit price and the change in count, which
 * is negative when the count drops.
 */
public class InputPurchaseNumEvent {

    private double unitPrice;
    private int count;

    public InputPurchaseNumEvent(double unitPrice, int count) {
        this.unitPrice = unitPrice;
        this.count = count;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getCount() {
        return count;
    }
}
