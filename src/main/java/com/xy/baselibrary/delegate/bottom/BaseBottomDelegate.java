/*
 * Builds a bottom tab bar from the ordered tab-to-delegate map that a subclass returns, and
 * switches the content area between those delegates when a tab is clicked. onCreate copies the map
 * and splits it into every tab bean and only the delegates that live in the content container.
 * init then inflates one icon view per bean, loads the container delegates together and shows the
 * default one. A click either swaps the visible delegate and the icon highlight, or, for a
 * SHOW_NEW tab, starts that delegate on top with startForResult.
 */
package com.xy.baselibrary.delegate.bottom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.xy.baselibrary.R;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.util.DimenUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * description   : BaseBottomDelegate
 */
public abstract class BaseBottomDelegate extends NormalDelegate implements View.OnClickListener {
    /**
     * Every tab bean in map order; its index equals the child index of the icon view that init
     * creates for it.
     */
    private final List<BottomTabBean> TAB_BEANS = new ArrayList<>();
    /**
     * Only the delegates of non-SHOW_NEW tabs, in map order; these are the ones loaded into the
     * content container.
     */
    private final List<NormalDelegate> ITEM_DELEGATES = new ArrayList<>();
    /**
     * Keys compare by identity, since BottomTabBean does not override equals, so each bean
     * instance is its own tab even if two share an icon.
     */
    private final LinkedHashMap<BottomTabBean, NormalDelegate> ITEMS = new LinkedHashMap<>();
    /**
     * Bean of the tab last switched to by a click; onClick hides its delegate when another tab is
     * chosen.
     */
    private BottomTabBean mCurrentTag;
    @BindView(R.id.bottom_bar_tab_container)
    LinearLayout mBottomBar;
    private int mIndexDelegate = 0;

    @Override
    public Object setLayout() {
        return R.layout.delegate_bottom;
    }

    /**
     * 子类初始化传入 ItemBuilder 对象，内部维持 items
     */
    protected abstract LinkedHashMap<BottomTabBean, NormalDelegate> setItems(ItemBuilder builder);

    /**
     * 子类设置默认显示的 Item
     */
    protected abstract int setIndexDelegate();

    /**
     * BottomBar 样式调整设置
     */
    protected void setConvexViewLayoutParams(ViewGroup item, ImageView itemIcon) {
        // The cast holds because each item is a child of the LinearLayout bottom bar.
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) item.getLayoutParams();
        //Item 高度设置
        layoutParams.height = DimenUtil.dip2Px(55);
        layoutParams.setMargins(0, 0, 0, DimenUtil.dip2Px(4));
        //设置 Layout 参数给 Item
        item.setLayoutParams(layoutParams);

        final ViewGroup.LayoutParams IconLp = itemIcon.getLayoutParams();
        // The icon fills the taller convex item instead of keeping its own height.
        IconLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置 Icon LayoutParam参数 给 ItemIcon
        itemIcon.setLayoutParams(IconLp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This index selects the highlighted icon; init maps it to the shown position in
        // delegateArray.
        mIndexDelegate = setIndexDelegate();
        final ItemBuilder builder = ItemBuilder.builder();
        final LinkedHashMap<BottomTabBean, NormalDelegate> items = setItems(builder);
        // The lists filled here are read by init, so this must run before init.
        ITEMS.putAll(items);
        for (Map.Entry<BottomTabBean, NormalDelegate> item : ITEMS.entrySet()) {
            final BottomTabBean key = item.getKey();
            final NormalDelegate value = item.getValue();
            TAB_BEANS.add(key);
            // SHOW_NEW delegates are left out of the container list; onClick opens them on demand
            // instead.
            if (key.getShowType() != BottomItemType.SHOW_NEW) {
                ITEM_DELEGATES.add(value);
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        final int ItemSize = ITEMS.size();
        for (int i = 0; i < ItemSize; i++) {
            // Inflating with the bar as parent attaches the new item at the end, so child i is the
            // item for TAB_BEANS entry i, provided the bar starts with no children.
            LayoutInflater.from(getContext()).inflate(R.layout.bottom_icon_item, mBottomBar);
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            final BottomTabBean bean = TAB_BEANS.get(i);
            // The bean stored as the tag is how onClick finds the tab and its delegate.
            item.setTag(bean);
            item.setOnClickListener(this);
            final ImageView ItemIcon = (ImageView) item.getChildAt(0);
            ItemIcon.setImageResource(bean.getResId());
            if (i == mIndexDelegate) {
                ItemIcon.setSelected(true);
            }
            // TODO: 自定义凸起控件样式适配器--动态设置像素可以增加些错误处理
            if (bean.getTabType() == BottomItemType.TAB_CONVEX) {
                setConvexViewLayoutParams(item, ItemIcon);
            }
        }
        final SupportFragment[] delegateArray = ITEM_DELEGATES.toArray(new SupportFragment[ITEM_DELEGATES.size()]);
        // Converts the default tab index into a position among the container delegates. Example:
        // tabs A, B (SHOW_NEW), C with default index 2 give delegateArray [A, C], and C's delegate
        // is found at position 1.
        final int shownIndex = ITEM_DELEGATES.indexOf(ITEMS.get(TAB_BEANS.get(mIndexDelegate)));
        loadMultipleRootFragment(R.id.bottom_bar_delegate_container, shownIndex, delegateArray);
    }

    /**
     * 重置 Item 选中配置
     */
    private void resetSelectedStatus() {
        final int count = mBottomBar.getChildCount();
        for (int i = 0; i < count; i++) {
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            final ImageView ItemIcon = (ImageView) item.getChildAt(0);
            ItemIcon.setSelected(false);
        }
    }

    /**
     * 处理 onClick 事件
     */
    @Override
    public void onClick(View v) {
        final BottomTabBean tagBean = (BottomTabBean) v.getTag();
        //判断是否为 SHOW_NEW 类型
        if (tagBean.getShowType() == BottomItemType.SHOW_NEW) {
            startForResult(ITEMS.get(tagBean), 2);
        } else {
            // Every icon is cleared before the clicked one is selected, so one icon stays
            // highlighted.
            resetSelectedStatus();
            final ImageView ItemIcon = (ImageView) ((RelativeLayout) v).getChildAt(0);
            ItemIcon.setSelected(true);
            // The clicked tab's delegate is shown and the previous tab's delegate is hidden.
            showHideFragment(ITEMS.get(tagBean), ITEMS.get(mCurrentTag));
            mCurrentTag = tagBean;
        }
    }
}
