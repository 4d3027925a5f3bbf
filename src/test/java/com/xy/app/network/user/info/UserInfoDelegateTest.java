/*
 * Drives the network's info and settings screens, reached through the third bottom-bar item. Text
 * rows are changed through edit, which opens a row's editor, types and saves. Each value is then
 * checked on the info screen and in stored network 201. Pictures come from a file handed back as
 * the picker's or the camera's result through ShadowActivity. Further tests cover the chat-client
 * binding, sign-out, a password change with the SMS code kept in the store, and entries that must
 * be refused.
 */
package com.xy.app.network.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.main.MainBottomDelegate;
import com.xy.app.network.user.setting.ModifyPwdDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.util.FileUtil;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;
import com.xy.app.network.NetworkScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The network's info and settings: its fields changed and shown back, its pictures, WeChat, password and sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserInfoDelegateTest {

    @Test
    public void nameAddressAndIntroductionAreChangedShownBackAndKept() {
        AgentAppActivity activity = openInfo();
        // Real name and id number are only read back from the screen; no editor is opened for
        // them.
        assertEquals("王小明", text(activity, R.id.text_real_name));
        assertEquals("11010119900303003X", text(activity, R.id.text_id_number));

        // The name editor saves with submit, while the address and introduction editors save with
        // the top-bar finish action.
        edit(activity, R.id.text_network_name, ModifyNetworkNameDelegate.class, R.id.et_network_name, "人民路旗舰网点", R.id.submit);
        waitText(info(activity), "人民路旗舰网点");
        edit(activity, R.id.text_address, ModifyNetworkAddressDelegate.class, R.id.et_address, "人民路20号", R.id.text_action_finish);
        waitText(info(activity), "人民路20号");
        edit(activity, R.id.text_fill_introduction, ModifyIntroductionDelegate.class, R.id.et_introduction, "24小时换电", R.id.text_action_finish);
        waitText(info(activity), "24小时换电");

        // Each new value must also reach the stored network, under networkName, detailAddress and
        // networkDetail.
        JSONObject network = network();
        assertEquals("人民路旗舰网点", network.getString("networkName"));
        assertEquals("人民路20号", network.getString("detailAddress"));
        assertEquals("24小时换电", network.getString("networkDetail"));
    }

    @Test
    public void accountNumberCreditCodeAndBankAreChangedShownBackAndKept() {
        AgentAppActivity activity = openInfo();
        // The bank list and the details come back in either order.
        waitText(info(activity), "工商银行");
        edit(activity, R.id.text_account_no, ModifyAccountNoDelegate.class, R.id.et_account_no, "6217000010001234567", R.id.submit);
        waitText(info(activity), "6217000010001234567");
        edit(activity, R.id.text_credit_code, ModifyCreditCodeDelegate.class, R.id.et_credit_code, "91110101MA01WXYZ9Q", R.id.submit);
        waitText(info(activity), "91110101MA01WXYZ9Q");
        // The bank is chosen from a list, and the store keeps the bank's code, 1003, rather than
        // its name.
        click(activity, R.id.text_wx_bank_name);
        AppDriver.choose("建设银行");
        waitText(info(activity), "建设银行");

        JSONObject network = network();
        assertEquals("6217000010001234567", network.getString("accountNo"));
        assertEquals("91110101MA01WXYZ9Q", network.getString("creditCode"));
        assertEquals("1003", network.getString("accountBank"));
    }

    /**
     * Native graphics mode encodes and decodes bitmaps for real, so the loaded pictures have real
     * sizes for the final check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idCardPickedAndLicenceTakenAreUploadedAndShown() throws IOException {
        AgentAppActivity activity = openInfo();
        ShadowActivity shadow = shadowOf(activity);

        click(activity, R.id.text_front_id_card);
        AppDriver.waitFor(activity, UploadFrontIDCardDelegate.class);
        click(activity, R.id.iv_upload);
        click(activity, com.xy.baselibrary.R.id.tv_select_album);
        // Album path: a PNG written to the cache directory is returned as the picked Uri.
        File picked = picture(new File(activity.getCacheDir(), "id_card.png"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        click(activity, R.id.text_action_finish);
        waitToast("上传成功");
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_front_id_card).getVisibility());

        click(activity, R.id.text_business_license);
        AppDriver.waitFor(activity, UploadBusinessLicenseDelegate.class);
        click(activity, R.id.iv_upload);
        click(activity, com.xy.baselibrary.R.id.tv_take_photo);
        // Camera path: the request carries the output Uri in EXTRA_OUTPUT. The test writes the
        // picture to that file name under the app's image folder, then returns RESULT_OK with no
        // data.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(FileUtil.getRootImageFile(activity), output.getLastPathSegment()));
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        click(activity, R.id.text_action_finish);
        waitToast("上传成功");
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_business_license).getVisibility());

        // Reopened, it shows both as served, cropped to the views (placeholder and error art: 120 high).
        activity.onBackPressed();
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        click(activity, R.id.ll_user_info);
        for (int id : new int[] {R.id.iv_front_id_card, R.id.iv_business_license}) {
            ImageView image = info(activity).findViewById(id);
            // Each picture counts as loaded once its drawable exists and its intrinsic height
            // equals the view's height.
            AppDriver.waitUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() == image.getHeight());
        }
    }

    @Test
    public void weChatBindingNeedsTheClientAndSignOutReturnsToLogin() {
        AgentAppActivity activity = openInfo();
        // The binding starts unauthorised. Confirming the dialog without the chat client installed
        // only raises a toast.
        assertEquals("未授权", text(activity, R.id.text_wechat_auth));
        click(activity, R.id.rl_wechat_auth);
        assertEquals("是否将微信当前登录的账号授权？", AppDriver.confirm());
        waitToast("请安装微信");

        click(activity, R.id.logout);
        AppDriver.waitFor(activity, LoginDelegate.class);
        // Signing out opens the login screen and leaves an empty token.
        assertEquals("", UserManager.getInstance().getToken());
    }

    @Test
    public void passwordChangesWithTheSmsCodeSentToTheNetworksPhone() {
        AgentAppActivity activity = openMine();
        click(activity, R.id.iv_user_setting);
        // Settings opens from the mine page; the version line shows the screen has loaded.
        waitText(content(activity), "V 1.4.0");
        click(activity, R.id.btn_modify_pwd);
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
        type(activity, R.id.et_username, "13800000002");
        click(activity, R.id.tv_get_code);
        waitToast("短信验证码发送成功");
        // The code just sent is read from the store while holding its lock, then typed in as a
        // user would.
        String code;
        synchronized (BackendServer.store()) {
            code = BackendServer.store().lastSmsCode();
        }
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_new_password, "654321");
        type(activity, R.id.et_new_password_again, "654321");
        click(activity, R.id.submit);
        waitToast("修改成功");
        AppDriver.waitFor(activity, LoginDelegate.class);
        // The stored account takes the new password, and the app returns to login.
        assertEquals("654321", AppDriver.find("accounts", "username", "network01").getString("password"));
    }

    @Test
    public void emptyEntriesAMissingPictureAndAWrongCodeAreRefused() {
        AgentAppActivity activity = openInfo();
        // An empty name is refused by the editor, and the stored name stays as before.
        edit(activity, R.id.text_network_name, ModifyNetworkNameDelegate.class, R.id.et_network_name, "", R.id.submit);
        waitToast("请输入网点名称");
        activity.onBackPressed();
        click(activity, R.id.rl_network_img);
        AppDriver.waitFor(activity, UploadNetworkDetailDelegate.class);
        click(activity, R.id.text_action_finish);
        // Finishing the network-picture screen without a picture is refused.
        waitToast("请选择图片");
        assertEquals("人民路网点", network().getString("networkName"));

        // Two backs leave the picture screen and the name editor and return to the mine page.
        activity.onBackPressed();
        activity.onBackPressed();
        click(activity, R.id.iv_user_setting);
        click(activity, R.id.btn_modify_pwd);
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
        type(activity, R.id.et_username, "13800000002");
        type(activity, R.id.et_code, "000000");
        type(activity, R.id.et_new_password, "654321");
        type(activity, R.id.et_new_password_again, "654320");
        click(activity, R.id.submit);
        // Mismatched passwords set an error on the second field, and no request is sent.
        assertEquals("密码不一致", ((TextView) AppDriver.view(activity, R.id.et_new_password_again)).getError().toString());
        type(activity, R.id.et_new_password_again, "654321");
        click(activity, R.id.submit);
        // With the passwords matching, the wrong code reaches the server, which refuses it; the
        // stored password stays unchanged.
        waitToast("500:验证码错误");
        assertEquals("123456", AppDriver.find("accounts", "username", "network01").getString("password"));
    }

    /**
     * Opens the home page and clicks the third bottom-bar item, the mine page.
     */
    private static AgentAppActivity openMine() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        ViewGroup bar = activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        bar.getChildAt(2).performClick();
        return activity;
    }

    private static AgentAppActivity openInfo() {
        // Waiting for the network name ensures the info screen's data has arrived before a test
        // reads it.
        AgentAppActivity activity = openMine();
        click(activity, R.id.ll_user_info);
        waitText(info(activity), "人民路网点");
        return activity;
    }

    /** The info screen, once it is on top again. */
    private static View info(AgentAppActivity activity) {
        return AppDriver.waitFor(activity, UserInfoDelegate.class).getView();
    }

    /** Opens the editor of a row, types the value and saves it. */
    private static void edit(AgentAppActivity activity, int row, Class<? extends Fragment> screen,
                             int field, String value, int save) {
        // Row click, editor wait, typing and save run in this order. The value may be empty, to
        // test refusal.
        click(activity, row);
        AppDriver.waitFor(activity, screen);
        type(activity, field, value);
        click(activity, save);
    }

    private static void type(AgentAppActivity activity, int id, String text) {
        // The field may appear only after the screen opens, so the lookup is retried until it
        // returns a view.
        AppDriver.waitUntil(() -> AppDriver.view(activity, id) != null);
        ((TextView) AppDriver.view(activity, id)).setText(text);
    }

    private static String text(AgentAppActivity activity, int id) {
        // Reads without waiting, so it suits only views already on screen.
        return ((TextView) AppDriver.view(activity, id)).getText().toString();
    }

    private static File picture(File file) throws IOException {
        // Parent folders are created first, since the camera path writes under the app's image
        // folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static JSONObject network() {
        // Network 201 is the stored network whose info these tests change.
        return AppDriver.find("networks", "id", "201");
    }
}
