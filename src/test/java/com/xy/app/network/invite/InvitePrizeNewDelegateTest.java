/*
 * Checks the invite-with-rewards page as the network account. It covers the reward total and
 * invite lines the page loads, and the face-to-face dialog whose image must end up as a served
 * code. It also covers the failure toasts when the backend holds no invite activities or share
 * codes. The page is reached either from the index banner or from the mine tab, and both helpers
 * wait for InvitePrizeNewDelegate. Dialogs are found through Robolectric's ShadowDialog, and
 * because loading is asynchronous the helpers poll with AppDriver.waitUntil, tapping buttons again
 * until the expected dialog or toast appears.
 */
package com.xy.app.network.invite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;
import com.xy.app.network.NetworkScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.IntStream;

import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Inviting with rewards: the reward so far, the invites, the mini program code and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InvitePrizeNewDelegateTest {

    /**
     * Native graphics mode makes Robolectric render real pixels, which the check below scans for
     * black.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePageShowsTheRewardTheInvitesAndTheCodeToShowFaceToFace() {
        AgentAppActivity activity = openInvite();
        waitText(AppDriver.content(activity), "已获得赏金25.00元");
        waitText(AppDriver.content(activity), "骑手小王已完成注册");
        waitText(AppDriver.content(activity), "骑手小李已完成租赁");
        waitText(AppDriver.content(activity), "骑手小赵已接受您的邀请");

        // faceToFace returns the dialog already dismissed, and its views are still read below.
        Dialog dialog = faceToFace(activity);
        ImageView qrCode = dialog.findViewById(R.id.iv_share_qrcode);
        assertEquals(View.VISIBLE, qrCode.getVisibility());
        // The served code shows its black modules; the error art is of one light colour.
        AppDriver.waitUntil(() -> {
            // Until the code has loaded, the image may hold some other drawable, so the wait keeps
            // polling.
            if (!(qrCode.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap code = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
            // The array holds one int per pixel; a 200 by 200 image, for example, needs 40000
            // entries.
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            // Any pure black pixel is taken as proof that the served code rendered and not the
            // light error image.
            return IntStream.of(pixels).anyMatch(pixel -> pixel == Color.BLACK);
        });
    }

    @Test
    public void withoutActivitiesOrAShareCodeNothingIsShared() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        // The store is also used while the backend answers requests, so it is changed only while
        // holding its lock.
        synchronized (BackendServer.store()) {
            BackendServer.store().list("inviteActivities").clear();
            BackendServer.store().map("inviteShareCodes").clear();
        }
        open(activity);
        waitText(AppDriver.content(activity), "已获得赏金25.00元");
        // The tap is repeated inside the wait, and the wait stops once the latest toast is the
        // code failure message.
        AppDriver.waitUntil(() -> {
            activity.findViewById(R.id.text_face_to_face_share).performClick();
            return "获取小程序分享二维码失败！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
        // With no share code, picking the share board's first item fails with its own toast.
        shareToFriend(activity);
        waitToast("分享码获取失败!");
    }

    /** The index page's 邀请有奖 banner. */
    private static AgentAppActivity openInvite() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        AppDriver.click(activity, R.id.advertising);
        AppDriver.waitFor(activity, InvitePrizeNewDelegate.class);
        return activity;
    }

    /** The mine tab's invite entry. */
    private static void open(AgentAppActivity activity) {
        ViewGroup bar = activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        // Child 2 of the bottom bar is the mine tab.
        bar.getChildAt(2).performClick();
        AppDriver.click(activity, R.id.rl_invite_price);
        AppDriver.waitFor(activity, InvitePrizeNewDelegate.class);
    }

    /** Taps face-to-face sharing until the code has come and its dialog shows. */
    private static Dialog faceToFace(AgentAppActivity activity) {
        AppDriver.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Success needs a showing dialog that contains the code image, so other dialogs do not
            // count.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.iv_share_qrcode) != null) {
                return true;
            }
            // Otherwise the button is tapped again and the wait goes on polling.
            activity.findViewById(R.id.text_face_to_face_share).performClick();
            return false;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is dismissed so it covers nothing later, and the caller still reads its
        // views.
        dialog.dismiss();
        return dialog;
    }

    /** Opens the share board and picks WeChat friends, its first platform. */
    private static void shareToFriend(AgentAppActivity activity) {
        activity.findViewById(R.id.btn_share).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Item 0 of the board's list is taken as WeChat friends.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }
}
