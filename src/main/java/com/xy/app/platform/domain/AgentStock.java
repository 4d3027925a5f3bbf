package com.xy.app.platform.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One agent's stock row: the agent's name with its stock and quota counts, kept as strings like
 * NetworkStock's.
 */
public class AgentStock implements MultiItemEntity {

    private String agentName;
    private String stock;
    private String quotaNum;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQuotaNum() {
        return quotaNum;
    }

    public void setQuotaNum(String quotaNum) {
        this.quotaNum = quotaNum;
    }

    /**
     * The list has a single row type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
