package com.xy.app.network.rental.dto;

/**
 * 租赁类别: one choice of the basis info, shown by its label and sent by its value.
 */
public class LeaseType {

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
