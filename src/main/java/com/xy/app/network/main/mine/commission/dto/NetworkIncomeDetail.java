package com.xy.app.network.main.mine.commission.dto;

/**
 * One change of the network's balance or commission: title "收入变动" or "支出变动", amount, time
 * and the kind of cost.
 */
public class NetworkIncomeDetail {

    private String title;
    private double amount;
    private String time;
    private String costtype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCosttype() {
        return costtype;
    }

    public void setCosttype(String costtype) {
        this.costtype = costtype;
    }
}
