/*
 * Defines the bottom-tab main screen, registered with ARouter at /platform/main. It supplies two
 * tabs, each a selector drawable paired with its page, and chooses which tab starts selected.
 */
package com.xy.app.platform.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xy.app.platform.R;
import com.xy.app.platform.main.index.IndexDelegate;
import com.xy.app.platform.main.mine.MineDelegate;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.delegate.bottom.BaseBottomDelegate;
import com.xy.baselibrary.delegate.bottom.BottomTabBean;
import com.xy.baselibrary.delegate.bottom.ItemBuilder;

import java.util.LinkedHashMap;

@Route(path = "/platform/main")
public class MainBottomDelegate extends BaseBottomDelegate {

    @Override
    protected LinkedHashMap<BottomTabBean, NormalDelegate> setItems(ItemBuilder builder) {
        // A LinkedHashMap keeps insertion order, so the home tab comes before the mine tab.
        final LinkedHashMap<BottomTabBean, NormalDelegate> items = new LinkedHashMap<>();
        items.put(new BottomTabBean(R.drawable.selector_home), new IndexDelegate());
        items.put(new BottomTabBean(R.drawable.selector_mine), new MineDelegate());
        return items;
    }

    @Override
    protected int setIndexDelegate() {
        // Zero is the position of the first entry put above, the IndexDelegate page.
        return 0;
    }

}
