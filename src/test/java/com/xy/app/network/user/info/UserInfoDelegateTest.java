package com.xy.app.network.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.user.setting.ModifyPwdDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.util.FileUtil;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;
import com.xy.testing.LeaseDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.xy.testing.LeaseDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network's info and settings: its fields changed and shown back, its pictures, WeChat, password and sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserInfoDelegateTest {

    @Test
    public void nameAddressAndIntroductionAreChangedShownBackAndKept() {
        AgentAppActivity activity = openInfo();
        assertEquals("王小明", text(activity, R.id.text_real_name));
        assertEquals("11010119900303003X", text(activity, R.id.text_id_number));

        edit(activity, R.id.text_network_name, ModifyNetworkNameDelegate.class, R.id.et_network_name, "人民路旗舰网点", R.id.submit);
        waitShows(activity, R.id.text_network_name, "人民路旗舰网点");
        edit(activity, R.id.text_address, ModifyNetworkAddressDelegate.class, R.id.et_address, "人民路20号", R.id.text_action_finish);
        waitShows(activity, R.id.text_address, "人民路20号");
        edit(activity, R.id.text_fill_introduction, ModifyIntroductionDelegate.class, R.id.et_introduction, "24小时换电", R.id.text_action_finish);
        waitShows(activity, R.id.text_introduction, "24小时换电");

        JSONObject network = network();
        assertEquals("人民路旗舰网点", network.getString("networkName"));
        assertEquals("人民路20号", network.getString("detailAddress"));
        assertEquals("24小时换电", network.getString("networkDetail"));
    }

    @Test
    public void accountNumberCreditCodeAndBankAreChangedShownBackAndKept() {
        AgentAppActivity activity = openInfo();
        // The bank list and the details come back in either order.
        waitShows(activity, R.id.text_wx_bank_name, "工商银行");
        edit(activity, R.id.text_account_no, ModifyAccountNoDelegate.class, R.id.et_account_no, "6217000010001234567", R.id.submit);
        waitShows(activity, R.id.text_account_no, "6217000010001234567");
        edit(activity, R.id.text_credit_code, ModifyCreditCodeDelegate.class, R.id.et_credit_code, "91110101MA01WXYZ9Q", R.id.submit);
        waitShows(activity, R.id.text_credit_code, "91110101MA01WXYZ9Q");
        tap(activity, R.id.text_wx_bank_name);
        LeaseDriver.choose("建设银行");
        waitShows(activity, R.id.text_wx_bank_name, "建设银行");

        JSONObject network = network();
        assertEquals("6217000010001234567", network.getString("accountNo"));
        assertEquals("91110101MA01WXYZ9Q", network.getString("creditCode"));
        assertEquals("1003", network.getString("accountBank"));
    }

    @Test
    public void idCardPickedAndLicenceTakenAreUploadedAndShown() throws IOException {
        AgentAppActivity activity = openInfo();
        ShadowActivity shadow = shadowOf(activity);

        tap(activity, R.id.text_front_id_card);
        AppDriver.waitFor(activity, UploadFrontIDCardDelegate.class);
        tap(activity, R.id.iv_upload);
        tap(activity, com.xy.baselibrary.R.id.tv_select_album);
        File picked = picture(new File(activity.getCacheDir(), "id_card.png"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        tap(activity, R.id.text_action_finish);
        waitToast("上传成功");
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_front_id_card).getVisibility());

        tap(activity, R.id.text_business_license);
        AppDriver.waitFor(activity, UploadBusinessLicenseDelegate.class);
        tap(activity, R.id.iv_upload);
        tap(activity, com.xy.baselibrary.R.id.tv_take_photo);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(FileUtil.getRootImageFile(activity), output.getLastPathSegment()));
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        tap(activity, R.id.text_action_finish);
        waitToast("上传成功");
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_business_license).getVisibility());

        JSONObject network = network();
        assertTrue(network.getString("positiveUrl"), network.getString("positiveUrl").contains("/files/network/201_positive_"));
        assertTrue(network.getString("businessLicenseUrl").contains("/files/network/201_businessLicense_"));
    }

    @Test
    public void weChatBindingNeedsTheClientAndSignOutReturnsToLogin() {
        AgentAppActivity activity = openInfo();
        assertEquals("未授权", text(activity, R.id.text_wechat_auth));
        tap(activity, R.id.rl_wechat_auth);
        assertEquals("是否将微信当前登录的账号授权？", LeaseDriver.confirm());
        waitToast("请安装微信");

        tap(activity, R.id.logout);
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertEquals("", UserManager.getInstance().getToken());
    }

    @Test
    public void passwordChangesWithTheSmsCodeSentToTheNetworksPhone() {
        AgentAppActivity activity = openMine();
        tap(activity, R.id.iv_user_setting);
        waitShows(activity, R.id.text_version, "V 1.4.0");
        tap(activity, R.id.btn_modify_pwd);
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
        type(activity, R.id.et_username, "13800000002");
        tap(activity, R.id.tv_get_code);
        waitToast("短信验证码发送成功");
        String code;
        synchronized (BackendServer.store()) {
            code = BackendServer.store().lastSmsCode();
        }
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_new_password, "654321");
        type(activity, R.id.et_new_password_again, "654321");
        tap(activity, R.id.submit);
        waitToast("修改成功");
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertEquals("654321", LeaseDriver.find("accounts", "username", "network01").getString("password"));
    }

    @Test
    public void emptyEntriesAMissingPictureAndAWrongCodeAreRefused() {
        AgentAppActivity activity = openInfo();
        edit(activity, R.id.text_network_name, ModifyNetworkNameDelegate.class, R.id.et_network_name, "", R.id.submit);
        waitToast("请输入网点名称");
        activity.onBackPressed();
        tap(activity, R.id.rl_network_img);
        AppDriver.waitFor(activity, UploadNetworkDetailDelegate.class);
        tap(activity, R.id.text_action_finish);
        waitToast("请选择图片");
        assertEquals("人民路网点", network().getString("networkName"));

        activity.onBackPressed();
        activity.onBackPressed();
        tap(activity, R.id.iv_user_setting);
        tap(activity, R.id.btn_modify_pwd);
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
        type(activity, R.id.et_username, "13800000002");
        type(activity, R.id.et_code, "000000");
        type(activity, R.id.et_new_password, "654321");
        type(activity, R.id.et_new_password_again, "654320");
        tap(activity, R.id.submit);
        assertEquals("密码不一致", ((TextView) view(activity, R.id.et_new_password_again)).getError().toString());
        type(activity, R.id.et_new_password_again, "654321");
        tap(activity, R.id.submit);
        waitToast("500:验证码错误");
        assertEquals("123456", LeaseDriver.find("accounts", "username", "network01").getString("password"));
    }

    private static AgentAppActivity openMine() {
        AgentAppActivity activity = LeaseDriver.openIndex();
        ViewGroup bar = activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        bar.getChildAt(2).performClick();
        return activity;
    }

    private static AgentAppActivity openInfo() {
        AgentAppActivity activity = openMine();
        tap(activity, R.id.ll_user_info);
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        waitShows(activity, R.id.text_network_name, "人民路网点");
        return activity;
    }

    /** Opens the editor of a row, types the value and saves it. */
    private static void edit(AgentAppActivity activity, int row, Class<? extends Fragment> screen,
                             int field, String value, int save) {
        tap(activity, row);
        AppDriver.waitFor(activity, screen);
        type(activity, field, value);
        tap(activity, save);
    }

    /** The shown view with the id on the screen on top. */
    private static View view(AgentAppActivity activity, int id) {
        View root = AppDriver.top(activity).getView();
        View view = root == null ? null : root.findViewById(id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        return view != null && view.isShown() ? view : null;
    }

    private static void tap(AgentAppActivity activity, int id) {
        AppDriver.waitUntil(() -> view(activity, id) != null);
        view(activity, id).performClick();
    }

    private static void type(AgentAppActivity activity, int id, String text) {
        AppDriver.waitUntil(() -> view(activity, id) != null);
        ((TextView) view(activity, id)).setText(text);
    }

    private static String text(AgentAppActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static void waitShows(AgentAppActivity activity, int id, String text) {
        AppDriver.waitUntil(() -> view(activity, id) != null && text.equals(text(activity, id)));
    }

    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static JSONObject network() {
        return LeaseDriver.find("networks", "id", "201");
    }
}
