/*
 * Plain bean for one invite record: the accepting LeaseUser plus the reward kind and amount. The
 * kind and amount are both kept as strings, so the amount must be parsed before any arithmetic.
 */
package com.xy.app.network.domain;

import com.xy.basebusiness.domain.LeaseUser;

/**
 * One invited user: who accepted, the kind of reward ("1" registered, "2" leased) and its amount.
 */
public class InviteRecord {

    private LeaseUser receiveUser;
    private String discountType;
    private String amount;

    public LeaseUser getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(LeaseUser receiveUser) {
        this.receiveUser = receiveUser;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
