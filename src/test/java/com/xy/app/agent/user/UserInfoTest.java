/*
 * Robolectric tests of the agent's info screen on the mine page: editing text fields on their own
 * screens, uploading an ID-card photo picked from the gallery, and binding WeChat. openInfo opens
 * the screen and waits for the agent's name, agent reads agent record 101 from the BackendServer
 * store, and change runs one round trip from a field to its edit screen and back. The upload test
 * writes a real JPEG and feeds it back as the picker's result, so it runs with native graphics.
 * The WeChat test registers a package under WeChat's name so that the app's installed check
 * passes.
 */
package com.xy.app.agent.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.main.MainBottomDelegate;
import com.xy.app.agent.user.info.ModifyAgentAccountNoDelegate;
import com.xy.app.agent.user.info.ModifyAgentAddressDelegate;
import com.xy.app.agent.user.info.ModifyAgentCreditCodeDelegate;
import com.xy.app.agent.user.info.ModifyAgentIntroductionDelegate;
import com.xy.app.agent.user.info.ModifyAgentNameDelegate;
import com.xy.app.agent.user.info.UploadAgentFrontIDCardDelegate;
import com.xy.app.agent.user.info.UserInfoDelegate;
import com.xy.baselibrary.util.FileUtil;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserInfoTest {

    private static View openInfo(AgentAppActivity activity) {
        AgentScreens.mine(activity);
        activity.findViewById(R.id.ll_user_info).performClick();
        View info = AppDriver.waitFor(activity, UserInfoDelegate.class).getView();
        // Waiting for 城东代理 makes sure the agent's data has loaded before any field is tapped.
        AppDriver.waitText(info, "城东代理");
        return info;
    }

    /**
     * The record is looked up by id at each call, so the assertions read it after all the edits.
     */
    private static JSONObject agent() {
        return BackendServer.store().find("agents", "id", "101");
    }

    /** Taps a field of the info screen, types the value on its screen and saves it there. */
    private static void change(AgentAppActivity activity, View info, int field, Class<? extends Fragment> screen,
                               int edit, String value, int save) {
        info.findViewById(field).performClick();
        View editor = AppDriver.waitFor(activity, screen).getView();
        ((TextView) editor.findViewById(edit)).setText(value);
        editor.findViewById(save).performClick();
        // Waiting for UserInfoDelegate ends the round trip, and the field is then read from the
        // info view passed in.
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        // Only the introduction differs, since it is tapped at text_fill_introduction but shows
        // its value in text_introduction; every other field shows its value in the view that was
        // tapped.
        assertEquals(value, ((TextView) info.findViewById(field == R.id.text_fill_introduction
                ? R.id.text_introduction : field)).getText().toString());
    }

    @Test
    public void fieldsChangedOnTheirScreensShowBackAndAreKept() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View info = openInfo(activity);
        info.findViewById(R.id.text_agent_name).performClick();
        View nameScreen = AppDriver.waitFor(activity, ModifyAgentNameDelegate.class).getView();
        ((TextView) nameScreen.findViewById(R.id.et_agent_name)).setText("");
        // An empty name is refused on the name screen, so the toast is read at once.
        nameScreen.findViewById(R.id.submit).performClick();
        assertEquals("请输入代理商名称", ShadowToast.getTextOfLatestToast());
        // Back leaves the name screen without saving and returns to info for the real edits.
        activity.onBackPressed();
        AppDriver.waitFor(activity, UserInfoDelegate.class);

        change(activity, info, R.id.text_agent_name, ModifyAgentNameDelegate.class, R.id.et_agent_name, "城东总代理", R.id.submit);
        // Address and introduction save through text_action_finish, while the other fields save
        // through submit.
        change(activity, info, R.id.text_address, ModifyAgentAddressDelegate.class, R.id.et_address, "东风路2号", R.id.text_action_finish);
        change(activity, info, R.id.text_fill_introduction, ModifyAgentIntroductionDelegate.class, R.id.et_introduction, "城东片区总代理", R.id.text_action_finish);
        change(activity, info, R.id.text_credit_code, ModifyAgentCreditCodeDelegate.class, R.id.et_credit_code, "91110101MA00000002", R.id.submit);
        change(activity, info, R.id.text_account_no, ModifyAgentAccountNoDelegate.class, R.id.et_account_no, "6222020200112233000", R.id.submit);
        // Each new value is checked in the agent record under its own store key.
        assertEquals("城东总代理", agent().getString("agencyName"));
        assertEquals("东风路2号", agent().getString("detailAddress"));
        assertEquals("城东片区总代理", agent().getString("agencyDetail"));
        assertEquals("91110101MA00000002", agent().getString("creditCode"));
        assertEquals("6222020200112233000", agent().getString("accountNo"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedIdCardImageIsCompressedUploadedAndShown() throws Exception {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View info = openInfo(activity);
        info.findViewById(R.id.text_front_id_card).performClick();
        View upload = AppDriver.waitFor(activity, UploadAgentFrontIDCardDelegate.class).getView();
        // Finishing with no picture chosen is refused with 请选择图片.
        upload.findViewById(R.id.text_action_finish).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.iv_upload).performClick();
        // Tapping the upload image offers a choice, and its 从相册选择 item starts the gallery picker
        // for a result.
        AppDriver.waitText(AppDriver.content(activity), "从相册选择").performClick();
        // The started intent is captured from the shadow activity and must be ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "id_card.jpg");
        // An 800 by 600 bitmap is written as a JPEG at quality 90 into the cache dir, so the
        // picker result points at a real image file.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's Uri is delivered as the RESULT_OK answer to the same intent, the way a
        // gallery answer would arrive.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        upload.findViewById(R.id.text_action_finish).performClick();
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_front_id_card).getVisibility());
        // The compressed copy is written under the app's image folder, with compress_ in front of
        // the picked file's name.
        assertTrue(new File(FileUtil.getRootImageFile(activity), "compress_id_card.jpg").isFile());

        // Reopened, it shows it as served, cropped to the view (placeholder and error art: 120 high).
        activity.onBackPressed();
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        AppDriver.click(activity, R.id.ll_user_info);
        ImageView image = AppDriver.waitFor(activity, UserInfoDelegate.class).getView().findViewById(R.id.iv_front_id_card);
        // The poll passes only once the drawable's intrinsic height equals the view's height,
        // which is how the served image is told apart from the placeholder and error art.
        AppDriver.waitUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() == image.getHeight());
    }

    @Test
    public void weChatIsBoundThroughTheSignInService() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View info = openInfo(activity);
        info.findViewById(R.id.rl_wechat_auth).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // With no package installed under com.tencent.mm, binding stops at once with 请安装微信.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a PackageInfo named com.tencent.mm with the shadow package manager lets the
        // second attempt pass the installed check.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        info.findViewById(R.id.rl_wechat_auth).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the bind the WeChat row shows 已完成 and the toast reads 授权成功.
        AppDriver.waitText(info, "已完成");
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }
}
