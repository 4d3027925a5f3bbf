// Stand-in for BaseRecyclerViewAdapterHelper's AbstractExpandableItem: only the members this program calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the members this program calls, the state the adapter's expand and collapse read and
 * write.
 */
public abstract class AbstractExpandableItem<T> {

    private boolean mExpanded = false;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * The rows shown under this one while it is expanded, in order.
     */
    public List<T> getSubItems() {
        return mSubItems;
    }

    /**
     * Null when there is no sub item at that index.
     */
    public T getSubItem(int index) {
        return index >= 0 && index < mSubItems.size() ? mSubItems.get(index) : null;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    public abstract int getLevel();
}
