package com.xy.basebusiness.launcher;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LauncherDelegateTest {

    @Test
    public void laterRunWithoutTokenOpensLogin() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        assertTrue(AppDriver.top(activity) instanceof LauncherDelegate);
        AppDriver.waitFor(activity, LoginDelegate.class);
    }
}
