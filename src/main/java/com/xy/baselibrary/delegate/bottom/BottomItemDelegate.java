/*
 * Empty abstract base for delegates used as standalone tab items.
 */
package com.xy.baselibrary.delegate.bottom;

import com.xy.baselibrary.delegate.NormalDelegate;

public abstract class BottomItemDelegate extends NormalDelegate {
//    提供独立Item 功能
}
