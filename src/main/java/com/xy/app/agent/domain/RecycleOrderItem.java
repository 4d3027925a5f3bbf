/*
 * Holds one recycle order line: a battery specification and the platform count for it. getItemType
 * returns mType so the line can be shown as its own row kind in a multi-type list, next to the
 * RecycleOrder that holds it.
 */
package com.xy.app.agent.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.domain.Specification;

public class RecycleOrderItem implements MultiItemEntity {

    /**
     * specifications : {"id":"9d77efdf34a98ad80134a99ac6c70000","specificationsId":"72V 20A"}
     * platformNum : 4
     * type : 0
     */

    private Specification specifications;
    private int platformNum;
    /**
     * The row type is 0 until setType changes it, and 0 is what getItemType then reports.
     */
    private int mType;

    /**
     * Returns the stored Specification object itself, or null if none was set, so changes made
     * through it show in this item.
     */
    public Specification getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Specification specifications) {
        this.specifications = specifications;
    }

    public int getPlatformNum() {
        return platformNum;
    }

    public void setPlatformNum(int platformNum) {
        this.platformNum = platformNum;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getItemType() {
        return mType;
    }

}
