/*
 * Plain bean for one quota purchase line: the battery group spec id and the group count, with only
 * getters and setters.
 */
package com.xy.app.network.order.quota.dto;

/**
 * 配额采购提交的一项：电池组规格 id 与购买组数
 */
public class QuotaBatteryGroupSet {

    private String id;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
