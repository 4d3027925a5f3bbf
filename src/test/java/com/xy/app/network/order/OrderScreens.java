package com.xy.app.network.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.network.R;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;
import com.xy.testing.LeaseDriver;

import java.util.concurrent.Callable;

/**
 * The network's order screens as a person reaches them: the mine tab's order entries, a list tab
 * picked by its place, a row tapped by a text it shows.
 */
public final class OrderScreens {

    private OrderScreens() {
    }

    /** Signs in as the network, opens the mine tab and taps the entry with the id. */
    public static AgentAppActivity openMine(int entryId) {
        AgentAppActivity activity = LeaseDriver.openIndex();
        ViewGroup bar = activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        LeaseDriver.click(activity, entryId);
        return activity;
    }

    /** Picks the tab at the index on the shown tab screen and returns that tab's list page. */
    public static View tab(AgentAppActivity activity, Class<? extends Fragment> screen, int index) {
        View root = shown(activity, screen).getView();
        ((TabLayout) root.findViewById(R.id.tabs)).getTabAt(index).select();
        ViewPager pager = root.findViewById(R.id.tab_content);
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // the pager makes the page's view when it lays the page out
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getView() != null && page.getView().isShown();
            }
        });
        return page.getView();
    }

    /**
     * Waits until a screen of the class is shown and returns it (images load through a fragment
     * of their own, which may sit above the screens).
     */
    public static <T extends Fragment> T shown(final AgentAppActivity activity, final Class<T> screen) {
        final Fragment[] found = new Fragment[1];
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (screen.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                        found[0] = fragment;
                    }
                }
                return found[0] != null;
            }
        });
        return screen.cast(found[0]);
    }

    /** Waits until a shown text under the view equals the given one. */
    public static void waitText(final View root, final String text) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.findText(root, text) != null;
            }
        });
    }

    /** Taps the list row that shows the text. */
    public static void clickRow(View root, String text) {
        waitText(root, text);
        View view = AppDriver.findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A record of the store's list, read under its lock. */
    public static JSONObject record(String list, String id) {
        return LeaseDriver.find(list, "id", id);
    }

    /** Changes a record as another person would meanwhile. */
    public static void change(String list, String id, String field, Object value) {
        synchronized (BackendServer.store()) {
            BackendServer.store().find(list, "id", id).put(field, value);
        }
    }
}
