package com.xy.app.agent;

import android.support.v4.app.Fragment;
import android.view.View;

import com.xy.testing.AppDriver;

/**
 * Reaching the agent's screens as a person does: signed in, through the home page's navigation
 * grid or the mine tab.
 */
public final class AgentScreens {

    private AgentScreens() {
    }

    /** Starts the program, signs in as the agent and taps a home grid entry; returns the screen. */
    public static View open(AgentAppActivity activity, String gridTitle, Class<? extends Fragment> screen) {
        AppDriver.signIn(activity, "agent01", "123456");
        final View home = AppDriver.content(activity);
        AppDriver.waitText(home, "城东代理");
        AppDriver.clickText(home, gridTitle);
        return AppDriver.waitFor(activity, screen).getView();
    }

    /** Starts the program, signs in as the agent and taps the "mine" tab; returns the page. */
    public static View mine(AgentAppActivity activity) {
        AppDriver.signIn(activity, "agent01", "123456");
        AppDriver.waitFor(activity, com.xy.app.agent.main.MainBottomDelegate.class);
        ((android.view.ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container))
                .getChildAt(1).performClick();
        View mine = activity.findViewById(R.id.ll_user_info);
        AppDriver.waitUntil(() -> mine.isShown());
        return AppDriver.content(activity);
    }
}
