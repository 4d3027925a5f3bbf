package com.xy.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the program as a person would: starts it against the backend stand-in, waits for the
 * screens that network answers bring, finds texts, and signs in.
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
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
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
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(top(activity));
            }
        });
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
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(top(activity) instanceof LoginDelegate);
            }
        });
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
