/*
 * A multi-type list adapter for navigation entries: it registers a single item type, 3, with the
 * item_navigation layout. convert fills the icon from the entity's IMAGE_URL field, which must
 * hold an Integer drawable id, and fills the label from the TEXT field.
 */
package com.xy.app.network.main.index;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.baselibrary.recycler.multiple.BaseMultipleRecyclerAdapter;
import com.xy.baselibrary.recycler.multiple.DataConverter;
import com.xy.baselibrary.recycler.multiple.MultipleFields;
import com.xy.baselibrary.recycler.multiple.MultipleItemEntity;

/**
 * 首页导航适配器
 */
public class NavigationRecyclerViewAdapter extends BaseMultipleRecyclerAdapter {

    public NavigationRecyclerViewAdapter(DataConverter dataConverter) {
        super(dataConverter);
        // Only type 3 is registered, so entities of any other type fall into convert's empty
        // default branch.
        addItemType(3, R.layout.item_navigation);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultipleItemEntity entity) {
        switch (holder.getItemViewType()) {
            case 3:
                // The unchecked cast throws ClassCastException if IMAGE_URL holds anything other
                // than an Integer, such as a URL string.
                holder.setImageResource(R.id.item_icon, (Integer) entity.getField(MultipleFields.IMAGE_URL));
                holder.setText(R.id.item_text,(CharSequence)entity.getField(MultipleFields.TEXT));
                break;
            default:
                break;
        }
    }
}
