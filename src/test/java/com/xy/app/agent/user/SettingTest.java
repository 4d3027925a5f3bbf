/*
 * Robolectric test of changing the password from the settings screen. It reaches settings through
 * the mine page and checks the version label. On the change screen it requests an SMS code, reads
 * that code from the BackendServer store, and submits three times: with mismatched passwords, with
 * a wrong code, and finally with both right. After that the app returns to sign-in and the new
 * password signs in. type sets a field's text directly, with no key presses.
 */
package com.xy.app.agent.user;

import android.view.View;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.main.MainBottomDelegate;
import com.xy.app.agent.user.setting.ModifyPwdDelegate;
import com.xy.app.agent.user.setting.UserSettingDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingTest {

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aPasswordChangedWithTheSmsCodeSignsIn() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        AgentScreens.mine(activity);
        activity.findViewById(R.id.iv_user_setting).performClick();
        View setting = AppDriver.waitFor(activity, UserSettingDelegate.class).getView();
        // The version label is built from BuildConfig, so the expected text follows whatever
        // version the build sets.
        AppDriver.waitText(setting, "V " + com.xy.app.agent.BuildConfig.VERSION_NAME);
        setting.findViewById(R.id.btn_modify_pwd).performClick();
        View screen = AppDriver.waitFor(activity, ModifyPwdDelegate.class).getView();

        type(screen, R.id.et_username, "13800000001");
        screen.findViewById(R.id.tv_get_code).performClick();
        AppDriver.waitToast("短信验证码发送成功");
        String code = BackendServer.store().lastSmsCode();

        type(screen, R.id.et_new_password, "654321");
        type(screen, R.id.et_new_password_again, "654322");
        type(screen, R.id.et_code, code);
        screen.findViewById(R.id.submit).performClick();
        // The mismatch is caught on the screen and shown as the field's error, not as a toast.
        assertEquals("密码不一致", ((MaterialEditText) screen.findViewById(R.id.et_new_password_again)).getError());

        type(screen, R.id.et_new_password_again, "654321");
        // The wrong code always differs from the real one: 000000 unless the real code is 000000,
        // and then 111111.
        type(screen, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.submit).performClick();
        // The server refuses the code, and the app shows its status and message as 500:验证码错误.
        AppDriver.waitToast("500:验证码错误");

        type(screen, R.id.et_code, code);
        screen.findViewById(R.id.submit).performClick();
        // A successful change ends on the sign-in screen, where agent01 then signs in with 654321.
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        AppDriver.signIn(activity, "agent01", "654321");
        AppDriver.waitFor(activity, MainBottomDelegate.class);
    }
}
