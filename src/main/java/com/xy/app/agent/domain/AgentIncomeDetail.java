package com.xy.app.agent.domain;

/**
 * One row of the agent's account transactions (queryAccountTransaction's data.rows): the amount
 * changed, positive for income and negative for expense, when it happened and what kind of change
 * it was.
 */
public class AgentIncomeDetail {

    /**
     * money : 12.5
     * time : 2026-12-01 10:20:30
     * type : 佣金收入
     */

    private double money;
    private String time;
    private String type;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
