/*
 * Goes through the agent app's launch flow: the first-run guide, the token check against the
 * backend store, the choice between login and the main page, keeping bank codes, and the update
 * and download dialogs. Each test first prepares preferences and the store with AppDriver.install
 * or launch. It then sets, breaks or leaves out the saved token or the version record, opens
 * AgentAppActivity and waits for the screen or dialog that flow should reach. laterRunWithToken
 * fills in a saved session and waitForDialog waits for a given dialog to show.
 */
package com.xy.basebusiness.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.dialog.DownloadDialog;
import com.xy.baselibrary.dialog.UpdateDialog;
import com.xy.baselibrary.util.SPUtil;
import com.xy.server.BackendServer;
import com.xy.server.Store;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LauncherDelegateTest {

    @Test
    public void firstRunShowsGuideWhoseEndMarksTheRunDoneAndOpensLogin() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, true);
        GuideDelegate guide = AppDriver.waitFor(activity, GuideDelegate.class);
        View start = guide.getView().findViewById(R.id.btn_guide_start);
        // The start button stays hidden until the guide is paged to index 2, where it is clicked
        // straight after the switch.
        assertFalse(start.isShown());

        ((ViewPager) guide.getView().findViewById(R.id.vp_guide)).setCurrentItem(2);
        start.performClick();

        AppDriver.waitFor(activity, LoginDelegate.class);
        // getBoolean defaults to true here, so a missing key fails as well; the guide's end must
        // have written false.
        assertFalse(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void laterRunWithoutTokenOpensLoginAndOffersNoUpdateForTheSameVersion() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // LauncherDelegate is on top first, before the token check decides where to go.
        assertTrue(AppDriver.top(activity) instanceof LauncherDelegate);
        AppDriver.waitFor(activity, LoginDelegate.class);
        // No dialog at all shows the version check offered no update.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodTokenIsVerifiedThenTheMainPageOfItsTypeIsLookedUpAndBankCodesKept() {
        AgentAppActivity activity = laterRunWithToken("agent01");
        AppDriver.waitFor(activity, com.xy.app.agent.main.MainBottomDelegate.class);
        // The bank codes arrive after the token is verified, so the wait covers the asynchronous
        // save into wx_bank_code.
        AppDriver.waitUntil(() -> SPUtil.getString("wx_bank_code", "").contains("工商银行"));
    }

    @Test
    public void refusedTokenOpensLogin() {
        // A null username stores the token "unknown", which the store never issued.
        AgentAppActivity activity = laterRunWithToken(null);
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertTrue(ShadowToast.showedToast("token过期或错误，请重新登陆"));
    }

    @Test
    public void signingInAfterARefusedTokenOpensTheMainPage() {
        AppDriver.signIn(AppDriver.launch(AgentAppActivity.class, false), "agent01", "123456");
        // A fresh stand-in no longer knows the stored token.
        BackendServer.reset();
        AgentAppActivity activity = AppDriver.open(AgentAppActivity.class);
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertTrue(ShadowToast.showedToast("token过期或错误，请重新登陆"));
        AppDriver.signIn(activity, "agent01", "123456");
        AppDriver.waitFor(activity, com.xy.app.agent.main.MainBottomDelegate.class);
    }

    @Test
    public void failingServerOpensLogin() {
        AppDriver.install(false);
        UserManager.getInstance().setToken(BackendServer.store().issueToken(
                BackendServer.store().find("accounts", "username", "agent01")));
        // A broken store makes every endpoint that reads accounts answer HTTP 500.
        BackendServer.store().json().put("accounts", "broken");
        AgentAppActivity activity = AppDriver.open(AgentAppActivity.class);
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertTrue(ShadowToast.showedToast("token过期或错误，请重新登陆"));
        // wx_bank_code stays empty, as no bank codes were kept once the server failed.
        assertEquals("", SPUtil.getString("wx_bank_code", ""));
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsTheOfferedFile() throws Exception {
        AppDriver.install(false);
        // Raising the type 1 record's updateCode to 12, above the 11 it held, makes the check
        // offer an update. forceUpdate hides the cancel button.
        JSONObject version = BackendServer.store().find("versions", "type", "1");
        version.put("updateCode", 12);
        version.put("forceUpdate", true);
        AgentAppActivity activity = AppDriver.open(AgentAppActivity.class);

        UpdateDialog update = waitForDialog(UpdateDialog.class);
        assertEquals("修复已知问题", ((android.widget.TextView) update.findViewById(R.id.content_txt)).getText().toString());
        // A forced update can't be cancelled.
        assertFalse(update.findViewById(R.id.cancel_btn).isShown());
        update.findViewById(R.id.update_btn).performClick();
        waitForDialog(DownloadDialog.class);

        AtomicReference<Intent> install = new AtomicReference<>();
        // getNextStartedActivity removes one intent per call, so the loop skips earlier intents
        // until an ACTION_VIEW one for installing appears.
        AppDriver.waitUntil(() -> {
            // The storage permission request comes first.
            install.set(shadowOf(activity).getNextStartedActivity());
            return install.get() != null && Intent.ACTION_VIEW.equals(install.get().getAction());
        });
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The download is written to update/update.apk under the external files directory and must
        // match the server's file byte for byte.
        File downloaded = new File(new File(activity.getExternalFilesDir(null), "update"), "update.apk");
        assertArrayEquals(Files.readAllBytes(new File("../stubs/server/files/update.apk").toPath()),
                Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void optionalUpdateCanBeCancelled() {
        AppDriver.install(false);
        BackendServer.store().find("versions", "type", "1").put("updateCode", 12);
        AgentAppActivity activity = AppDriver.open(AgentAppActivity.class);

        UpdateDialog update = waitForDialog(UpdateDialog.class);
        update.findViewById(R.id.cancel_btn).performClick();
        assertFalse(update.isShowing());
        AppDriver.waitFor(activity, LoginDelegate.class);
        // Cancelling continues to login without a download dialog appearing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    /** A later run whose stored token the store issued to the account; null stores an unknown token. */
    private static AgentAppActivity laterRunWithToken(String username) {
        AppDriver.install(false);
        Store store = BackendServer.store();
        JSONObject account = store.find("accounts", "username", username);
        // Token, login type and user are stored the way a sign-in leaves them. An unknown account
        // gets type 1 and no user record.
        UserManager.getInstance().setToken(account == null ? "unknown" : store.issueToken(account));
        UserManager.getInstance().setLoginType(account == null ? "1" : account.getString("type"));
        if (account != null) {
            UserManager.getInstance().setUser(store.recordOf(account).toJSONString());
        }
        return AppDriver.open(AgentAppActivity.class);
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // The wait goes on while the latest dialog is of another type or not yet showing. The cast
        // after it then only ever sees the wanted type.
        AppDriver.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }
}
