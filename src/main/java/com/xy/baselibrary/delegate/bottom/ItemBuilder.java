package com.xy.baselibrary.delegate.bottom;

/**
 * description   : 底部 Tab 的构建者，由 BaseBottomDelegate 交给子类的 setItems
 */
public final class ItemBuilder {

    public static ItemBuilder builder() {
        return new ItemBuilder();
    }
}
