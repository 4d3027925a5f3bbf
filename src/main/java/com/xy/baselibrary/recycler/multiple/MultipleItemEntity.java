package com.xy.baselibrary.recycler.multiple;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedHashMap;

/**
 * A list row kept as key/value fields. Its view type is the ITEM_TYPE field.
 */
public class MultipleItemEntity implements MultiItemEntity {

    private final LinkedHashMap<Object, Object> FIELDS = new LinkedHashMap<>();

    /**
     * The value is unchecked; callers cast it to the type they stored.
     */
    public final Object getField(Object key) {
        return FIELDS.get(key);
    }

    /**
     * ITEM_TYPE must have been set to an Integer.
     */
    @Override
    public int getItemType() {
        return (Integer) FIELDS.get(MultipleFields.ITEM_TYPE);
    }
}
