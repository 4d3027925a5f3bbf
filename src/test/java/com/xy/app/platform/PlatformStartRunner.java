package com.xy.app.platform;

import com.xy.app.platform.main.MainBottomDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the platform start on a fresh install against the backend stand-in: its main page asks for
 * a session and the login screen settles; after signing in the main page shows. Prints each
 * screen's texts and writes target/screens/platform-login.png and platform-main.png. Run on
 * request: mvn -B test -Dtest=PlatformStartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformStartRunner {

    @Test
    public void freshInstallSignsInToTheMainPage() throws Exception {
        PlatformAppActivity activity = AppDriver.launch(PlatformAppActivity.class, true);
        AppDriver.waitFor(activity, com.xy.basebusiness.login.LoginDelegate.class);
        AppDriver.screenshot(activity, "platform-login");
        AppDriver.signIn(activity, "platform", "123456");
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        AppDriver.screenshot(activity, "platform-main");
    }
}
