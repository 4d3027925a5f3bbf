package com.xy.app.agent;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.testing.AppDriver;

import org.robolectric.RuntimeEnvironment;

import static com.xy.testing.AppDriver.findText;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaching the agent's screens as a person does: signed in, through the home page's navigation
 * grid; then tabs and list rows by their texts.
 */
public final class AgentScreens {

    private AgentScreens() {
    }

    /** Starts the program, signs in as the agent and taps a home grid entry; returns the screen. */
    public static View open(AgentAppActivity activity, String gridTitle, Class<? extends Fragment> screen) {
        AppDriver.signIn(activity, "agent01", "123456");
        final View home = AppDriver.content(activity);
        AppDriver.waitUntil(() -> findText(home, gridTitle) != null && findText(home, "城东代理") != null);
        findText(home, gridTitle).performClick();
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

    /** Waits until a shown text appears under the view and returns it. */
    public static TextView waitForText(final View root, final String text) {
        AppDriver.waitUntil(() -> findText(root, text) != null);
        return findText(root, text);
    }

    /** The shown page of the screen's tab pager. */
    public static View page(View screen) {
        return page(screen, R.id.tab_content);
    }

    public static View page(View screen, int pagerId) {
        ViewPager pager = screen.findViewById(pagerId);
        AppDriver.waitUntil(() -> shown(pager) != null);
        return shown(pager);
    }

    private static View shown(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps the tab with this title and returns its page. */
    public static View tab(View screen, String title) {
        return tab(screen, title, R.id.tab_content);
    }

    public static View tab(View screen, String title, int pagerId) {
        ((View) waitForText(screen, title).getParent()).performClick();
        return page(screen, pagerId);
    }

    /** Taps the list row holding this view. */
    public static void clickRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The text of another view in the row holding this text. */
    public static String rowText(View root, String text, int id) {
        View row = waitForText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the add row of a scan list, and the scanner reads the given text. */
    public static void scan(AgentAppActivity activity, View list, String text) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickRow(findText(list, "+ 扫码添加电池组"));
        ScannerDelegate scanner = AppDriver.waitFor(activity, ScannerDelegate.class);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        AppDriver.waitUntil(() -> !(AppDriver.top(activity) instanceof ScannerDelegate));
    }
}
