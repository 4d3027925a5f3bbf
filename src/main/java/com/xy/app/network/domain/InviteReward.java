package com.xy.app.network.domain;

/**
 * One row of the invite rewards: who was invited, when they joined and the reward.
 */
public class InviteReward {

    private String receiveName;
    private String joinTime;
    private Double amount;

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
