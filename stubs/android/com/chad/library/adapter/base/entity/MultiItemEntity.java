// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: only the members this program calls.
package com.chad.library.adapter.base.entity;

/**
 * A row whose view type, and so its layout, is chosen by the row itself.
 */
public interface MultiItemEntity {

    int getItemType();
}
