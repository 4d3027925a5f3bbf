package com.xy.app.agent;

import android.support.v4.view.ViewPager;

import com.xy.basebusiness.R;
import com.xy.basebusiness.launcher.GuideDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the agent start on a fresh install against the backend stand-in: the launcher, the guide,
 * then the login screen, whose texts it prints and whose picture it writes to
 * target/screens/agent-login.png. Run on request:
 * mvn -B test -Dtest=AgentStartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentStartRunner {

    @Test
    public void freshInstallReachesLogin() throws Exception {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, true);
        GuideDelegate guide = AppDriver.waitFor(activity, GuideDelegate.class);
        ((ViewPager) guide.getView().findViewById(R.id.vp_guide)).setCurrentItem(2);
        guide.getView().findViewById(R.id.btn_guide_start).performClick();
        AppDriver.waitFor(activity, LoginDelegate.class);

        AppDriver.screenshot(activity, "agent-login");
    }
}
