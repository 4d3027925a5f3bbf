/*
 * Activity that hands ProxyActivity a new MainBottomDelegate as the root screen to host.
 */
package com.xy.app.platform;

import com.xy.app.platform.main.MainBottomDelegate;
import com.xy.baselibrary.activity.ProxyActivity;
import com.xy.baselibrary.delegate.NormalDelegate;

public class PlatformAppActivity extends ProxyActivity{
    @Override
    public NormalDelegate setRootDelegate() {
        return new MainBottomDelegate();
    }
}
