package com.xy.app.network;

import android.view.View;
import android.view.ViewGroup;

import com.xy.app.agent.AgentAppActivity;
import com.xy.testing.AppDriver;

/**
 * Reaching the network's screens as a person does: signed in as network01, on the index page; the
 * mine tab's entries.
 */
public final class NetworkScreens {

    private NetworkScreens() {
    }

    /** Starts the program, signs in as the network and waits for the index's navigation. */
    public static AgentAppActivity openIndex() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        AppDriver.signIn(activity, "network01", "123456");
        AppDriver.waitUntil(() -> {
            View rental = activity.findViewById(R.id.text_battery_rental);
            return rental != null && rental.isShown();
        });
        return activity;
    }

    /** Signs in as the network, opens the mine tab and taps the entry with the id. */
    public static AgentAppActivity openMine(int entryId) {
        AgentAppActivity activity = openIndex();
        ViewGroup bar = activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        AppDriver.click(activity, entryId);
        return activity;
    }
}
