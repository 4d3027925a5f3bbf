/*
 * Gives the proxy activity a launcher delegate as its root, so that delegate's screen becomes this
 * activity's first content.
 */
package com.xy.app.agent;

import com.xy.basebusiness.launcher.LauncherDelegate;
import com.xy.baselibrary.activity.ProxyActivity;
import com.xy.baselibrary.delegate.NormalDelegate;

public class AgentAppActivity extends ProxyActivity {
    @Override
    public NormalDelegate setRootDelegate() {
        return new LauncherDelegate();
    }

}
