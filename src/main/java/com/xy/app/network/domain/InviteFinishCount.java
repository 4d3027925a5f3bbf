/*
 * Plain holder for the kind of finished invite and its summed reward. Both are strings, so the
 * amount must be parsed before any arithmetic.
 */
package com.xy.app.network.domain;

/**
 * The reward summed over one kind of finished invite.
 */
public class InviteFinishCount {

    private String discountType;
    private String sumAmount;

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }
}
