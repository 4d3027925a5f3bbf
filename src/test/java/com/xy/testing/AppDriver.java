package com.xy.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.wang.avi.AVLoadingIndicatorView;
import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.server.BackendServer;
import com.xy.server.Store;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import q.rorbin.badgeview.QBadgeView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the program as a person would: starts it against the backend stand-in, waits for the
 * screens that network answers bring, finds texts, taps rows, tabs and dialogs, holds codes to the
 * scanner, and signs in.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the backend stand-in with a fresh store and launches the start activity. */
    public static <T extends FragmentActivity> T launch(Class<T> start, boolean firstRun) {
        install(firstRun);
        return open(start);
    }

    /**
     * Starts the backend stand-in with a fresh store; on a first run the install is fresh (no
     * first-run flag), otherwise the guide has been seen.
     */
    public static void install(boolean firstRun) {
        BackendServer.start();
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor config = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        (firstRun ? config.remove("isFirst") : config.putBoolean("isFirst", false)).commit();
        // A fresh install: no account held in memory from an earlier test of this process.
        ((Map<?, ?>) ReflectionHelpers.getField(UserManager.getInstance(), "mUserCache")).clear();
        // FileProvider keeps its roots in a static cache that outlives each test's own folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A fresh process has a fresh event bus: screens of earlier tests' activities, which are
        // never destroyed, stay registered on the old one and must not receive this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Launches the start activity on the install as it stands (a later run keeps its data). */
    public static <T extends FragmentActivity> T open(Class<T> start) {
        return Robolectric.buildActivity(start).setup().get();
    }

    /** Runs the main looper, letting fake time and real network time pass, until the check holds. */
    public static void waitUntil(Callable<Boolean> check) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!check.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("screen did not settle");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment on top of the activity's stack. */
    public static Fragment top(FragmentActivity activity) {
        return top(activity.getSupportFragmentManager());
    }

    private static Fragment top(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // Fragments without a view (such as the one Glide adds to follow the lifecycle) are
            // no screens.
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** Waits until the top fragment is of the given class and returns it. */
    public static <T extends Fragment> T waitFor(final FragmentActivity activity, final Class<T> type) {
        waitUntil(() -> type.isInstance(top(activity)));
        return type.cast(top(activity));
    }

    /** The first shown view whose text equals the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a shown text under the view equals the given one and returns its view. */
    public static TextView waitText(final View root, final String text) {
        try {
            waitUntil(() -> findText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(root)
                    + "toast: " + ShadowToast.getTextOfLatestToast());
        }
        return findText(root, text);
    }

    /** Waits for the shown text and clicks it, or the tab, entry or row holding it. */
    public static void clickText(View root, String text) {
        View view = waitText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row that shows the text, once shown. */
    public static View row(View root, String text) {
        View row = waitText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that shows the text. */
    public static void clickRow(View root, String text) {
        row(root, text).performClick();
    }

    /** The text of another view in the list row that shows this text. */
    public static String rowText(View root, String text, int id) {
        return ((TextView) row(root, text).findViewById(id)).getText().toString();
    }

    /**
     * Swipes the list until the row at the position is in sight: as under a finger, rows that
     * leave are reused for those that come in.
     */
    public static void scrollTo(final RecyclerView list, int position) {
        waitUntil(() -> !list.isLayoutRequested());
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        while (position < manager.findFirstVisibleItemPosition() || position > manager.findLastVisibleItemPosition()) {
            list.scrollBy(0, position < manager.findFirstVisibleItemPosition() ? -10 : 10);
        }
        waitUntil(() -> !list.isLayoutRequested());
    }

    /**
     * Adds copies of a pack under new codes to the backend, scans the given codes one by one
     * through the scan list's add row, scrolled into sight first.
     */
    public static void scanPacks(FragmentActivity activity, RecyclerView list, String pack, String[] copies, String... codes) {
        Store store = BackendServer.store();
        for (String code : copies) {
            JSONObject copy = (JSONObject) store.find("leasePacks", "batteryPackCode", pack).clone();
            copy.put("batteryPackCode", code);
            store.list("leasePacks").add(copy);
        }
        for (String code : codes) {
            scrollTo(list, list.getAdapter().getItemCount() - 1);
            clickRow(list, "+ 扫码添加电池组");
            scan(activity, "$" + code);
        }
    }

    /**
     * Unticks the scanned pack at the list's top, swipes to the end and back, and tells whether
     * its row shows it ticked again; the list is left at its end.
     */
    public static boolean retickedAfterSwipe(RecyclerView list, String pack) {
        int checkBox = com.xy.app.agent.R.id.iv_check_box;
        int end = list.getAdapter().getItemCount() - 1;
        scrollTo(list, 0);
        row(list, pack).findViewById(checkBox).performClick();
        scrollTo(list, end);
        scrollTo(list, 0);
        boolean ticked = row(list, pack).findViewById(checkBox).isSelected();
        scrollTo(list, end);
        return ticked;
    }

    /** Taps the tab with this title and returns its page. */
    public static View tab(View screen, String title) {
        clickText(screen, title);
        return page(screen);
    }

    /** The shown page of the first tab pager under the view. */
    public static View page(View screen) {
        final ViewPager pager = pager(screen);
        waitUntil(() -> {
            View page = shown(pager);
            return page != null && page.isShown();
        });
        return shown(pager);
    }

    private static View shown(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static ViewPager pager(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the view with the id is shown and no loader covers the screen (a person cannot
     * tap through it), then clicks it.
     */
    public static void click(final FragmentActivity activity, final int id) {
        waitUntil(() -> view(activity, id) != null && !loading());
        view(activity, id).performClick();
    }

    /** The shown view with the id, looked up on the screen on top first; null while none shows. */
    public static View view(FragmentActivity activity, int id) {
        Fragment top = top(activity);
        View view = top == null ? null : top.getView().findViewById(id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        return view != null && view.isShown() ? view : null;
    }

    /** Whether a request's loader dialog is showing. */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && holdsLoader(dialog.getWindow().getDecorView())) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsLoader(View view) {
        if (view instanceof AVLoadingIndicatorView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsLoader(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the latest toast says the given text. */
    public static void waitToast(final String text) {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** In the list dialog now showing, ticks the row with the label and confirms. */
    public static void choose(final String label) {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof MaterialDialog && dialog.isShowing()
                    && findText(dialog.getWindow().getDecorView(), label) != null;
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), label);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Confirms the message dialog now showing and returns its message. */
    public static String confirm() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String content = dialog.getContentView().getText().toString();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return content;
    }

    /**
     * Holds a code to the scanner now opening; it hands the text back to the screen that opened
     * it and closes.
     */
    public static void scan(final FragmentActivity activity, String text) {
        waitFor(activity, ScannerDelegate.class).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        waitUntil(() -> !(top(activity) instanceof ScannerDelegate));
    }

    /** The figure drawn on the badge bound to the view; empty while none shows. */
    public static String badge(View target) {
        final StringBuilder drawn = new StringBuilder();
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof QBadgeView && child.isShown()) {
                child.draw(new Canvas() {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        drawn.append(text);
                    }
                });
            }
        }
        return drawn.toString();
    }

    /** A record of the backend's store, read under its lock. */
    public static JSONObject find(String list, String field, String value) {
        synchronized (BackendServer.store()) {
            return BackendServer.store().find(list, field, value);
        }
    }

    /** All shown texts under a view, one per line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * Signs in on the login screen (waiting for it first) as a person would, and waits until the
     * login screen has gone.
     */
    public static void signIn(final FragmentActivity activity, String name, String password) {
        submitLogin(activity, name, password);
        waitUntil(() -> !(top(activity) instanceof LoginDelegate));
    }

    /** Waits for the login screen, types the name and password and presses the login button. */
    public static LoginDelegate submitLogin(FragmentActivity activity, String name, String password) {
        LoginDelegate login = waitFor(activity, LoginDelegate.class);
        ((TextView) login.getView().findViewById(R.id.et_username)).setText(name);
        ((TextView) login.getView().findViewById(R.id.et_password)).setText(password);
        login.getView().findViewById(R.id.submit).performClick();
        return login;
    }

    /** Prints the activity's shown texts and writes its picture to target/screens/<name>.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println(name + ":\n" + texts(decor));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    public static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
