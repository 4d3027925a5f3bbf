package com.xy.basebusiness.domain;

import android.text.TextWatcher;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 电池组规格及补货数量: one battery specification with the most that may be ordered and the
 * count entered on the screen. The network's stock and disused-battery lists show it as a model
 * with its count of packs (num).
 */
public class BatteryGroupSet implements MultiItemEntity {

    /**
     * 电池规格ID
     */
    private String specificationsId;
    /**
     * 电压(V)
     */
    private int voltage;
    /**
     * 安时数(AH)
     */
    private int electricity;
    /**
     * 最大可补货数量
     */
    private int maxProNum;
    /**
     * 补货数量, entered on the screen; 0 until then.
     */
    private int num;
    /**
     * Whether the row's quantity field already has its watcher, and that watcher, so a recycled
     * row can detach it.
     */
    private boolean addTextChangeListener;
    private TextWatcher textWatcher;
    /**
     * 电池组规格 id 与单价 (the network's quota purchase lists these)
     */
    private String id;
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSpecificationsId() {
        return specificationsId;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public int getMaxProNum() {
        return maxProNum;
    }

    public void setMaxProNum(int maxProNum) {
        this.maxProNum = maxProNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isAddTextChangeListener() {
        return addTextChangeListener;
    }

    public void setAddTextChangeListener(boolean addTextChangeListener) {
        this.addTextChangeListener = addTextChangeListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * All rows of a list are of one kind.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
