package com.xy.app.network.rental.dto;

/**
 * @Name: UserLabel
 * @Description: 用户类型，基础信息的一项：显示其label，提交其value
 */
public class UserLabel {

    private String value;

    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The choice dialogs list items by toString, so this is the label.
     */
    @Override
    public String toString() {
        return label;
    }
}
