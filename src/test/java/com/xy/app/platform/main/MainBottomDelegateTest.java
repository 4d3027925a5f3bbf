package com.xy.app.platform.main;

import android.view.View;
import android.view.ViewGroup;

import com.xy.app.platform.BaseApplication;
import com.xy.app.platform.PlatformAppActivity;
import com.xy.app.platform.R;
import com.xy.app.platform.user.info.UserInfoDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainBottomDelegateTest {

    /**
     * A fresh start without a token is sent to login; signing in returns to the main page, whose
     * index shows the figures and grid, and whose mine tab shows the amounts, opens the info
     * screen and signs out.
     */
    @Test
    public void signedInPlatformSeesIndexAndMineAndSignsOut() {
        PlatformAppActivity activity = AppDriver.launch(PlatformAppActivity.class, false);
        AppDriver.signIn(activity, "platform", "123456");
        MainBottomDelegate main = AppDriver.waitFor(activity, MainBottomDelegate.class);
        final View content = AppDriver.content(activity);
        AppDriver.waitUntil(() -> AppDriver.findText(content, "8") != null);
        // Packs in the agents' stock and leased, counted from the packs; no order paid today.
        String index = AppDriver.texts(content);
        assertTrue(index, index.contains("0.00\n") && index.contains("2\n"));
        assertTrue(index, index.contains("额度管理\n电池采购\n补货管理"));
        View purchase = content.findViewById(R.id.text_battery_purchase);
        assertTrue(((ViewGroup) purchase.getParent()).getChildAt(1) instanceof QBadgeView);

        ViewGroup bottomBar = main.getView().findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        bottomBar.getChildAt(1).performClick();
        AppDriver.waitText(content, "125000.50");
        String mine = AppDriver.texts(content);
        assertTrue(mine, mine.contains("已登录") && mine.contains("36000.00") && mine.contains("3400.00"));

        content.findViewById(R.id.ll_user_info).performClick();
        UserInfoDelegate info = AppDriver.waitFor(activity, UserInfoDelegate.class);
        info.getView().findViewById(R.id.logout).performClick();
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertEquals("", UserManager.getInstance().getToken());
    }
}
