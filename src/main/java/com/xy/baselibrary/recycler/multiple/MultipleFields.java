package com.xy.baselibrary.recycler.multiple;

/**
 * Keys of a MultipleItemEntity's fields.
 */
public enum MultipleFields {
    /**
     * The row's view type, an Integer.
     */
    ITEM_TYPE,
    TEXT,
    IMAGE_URL
}
