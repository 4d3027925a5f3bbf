package com.xy.testing;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.wang.avi.AVLoadingIndicatorView;
import com.xy.app.agent.AgentAppActivity;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.server.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The network's lease screens as a person reaches them: signed in as network01, on the index
 * page; a choice picked in a list dialog; a code held to the scanner.
 */
public final class LeaseDriver {

    private LeaseDriver() {
    }

    /** Starts the program, signs in as the network and waits for the index's navigation. */
    public static AgentAppActivity openIndex() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        AppDriver.signIn(activity, "network01", "123456");
        waitShown(activity, com.xy.app.network.R.id.text_battery_rental);
        return activity;
    }

    /**
     * Waits until the view with the id is shown and no loader covers the screen (a person cannot
     * tap through it), then clicks it.
     */
    public static void click(AgentAppActivity activity, int id) {
        waitShown(activity, id);
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading();
            }
        });
        activity.findViewById(id).performClick();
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

    private static void waitShown(final AgentAppActivity activity, final int id) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        });
    }

    /** Waits until a shown text equals the given one. */
    public static void waitText(final AgentAppActivity activity, final String text) {
        try {
            AppDriver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppDriver.findText(AppDriver.content(activity), text) != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.top(activity) + ":\n"
                    + AppDriver.texts(AppDriver.content(activity)) + "toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits for the shown text and clicks it, or the row or tab holding it. */
    public static void clickText(AgentAppActivity activity, String text) {
        waitText(activity, text);
        View view = AppDriver.findText(AppDriver.content(activity), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until the latest toast says the given text. */
    public static void waitToast(final String text) {
        try {
            AppDriver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** In the list dialog now showing, ticks the row with the label and confirms. */
    public static void choose(final String label) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof MaterialDialog && dialog.isShowing()
                        && AppDriver.findText(dialog.getWindow().getDecorView(), label) != null;
            }
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View row = AppDriver.findText(dialog.getWindow().getDecorView(), label);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Confirms the message dialog now showing. */
    public static String confirm() {
        waitDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String content = dialog.getContentView().getText().toString();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return content;
    }

    private static void waitDialog() {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
    }

    /** Holds a code to the scanner now open; it hands the text back to the screen that opened it. */
    public static void scan(AgentAppActivity activity, String text) {
        AppDriver.waitFor(activity, ScannerDelegate.class)
                .handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /** A record of the backend's store, read under its lock. */
    public static JSONObject find(String list, String field, String value) {
        synchronized (BackendServer.store()) {
            return BackendServer.store().find(list, field, value);
        }
    }
}
