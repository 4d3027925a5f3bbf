/*
 * Walks the find-password flow from the login screen's link through four steps: phone number, SMS
 * code, ID card number and the new password typed twice. Every step uses the same submit button,
 * and the test checks each step's empty-field error and the server's rejection of an unregistered
 * number. At the end it proves that the old password is refused and the new one signs in.
 */
package com.xy.basebusiness.user;

import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FindPwdDelegateTest {

    /**
     * This field is set in the test once the screen is on top; the helpers read their views
     * through it, so they work only after that.
     */
    private FindPwdDelegate mFindPwd;

    @Test
    public void resetPasswordStepByStepThenOnlyTheNewOneSignsIn() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        AppDriver.waitFor(activity, LoginDelegate.class).getView().findViewById(R.id.tv_find_password).performClick();
        mFindPwd = AppDriver.waitFor(activity, FindPwdDelegate.class);

        submit(R.id.et_username, "");
        assertEquals("请输入手机号", error(R.id.et_username));
        submit(R.id.et_username, "13900000000");
        AppDriver.waitUntil(() -> ShadowToast.showedToast("500:该手机号未注册"));
        submit(R.id.et_username, "13800000001");
        waitForStep(R.id.et_code);
        assertTrue(ShadowToast.showedToast("短信验证码发送成功"));

        submit(R.id.et_code, "");
        assertEquals("请输入验证码", error(R.id.et_code));
        // The code is read from the store for this phone number, so the step submits exactly what
        // the server generated.
        submit(R.id.et_code, BackendServer.store().smsCode("13800000001"));
        waitForStep(R.id.et_id_card);

        submit(R.id.et_id_card, "");
        assertEquals("请输入身份证号", error(R.id.et_id_card));
        submit(R.id.et_id_card, "110101198502020026");
        waitForStep(R.id.et_new_password);

        submit(R.id.et_new_password, "");
        assertEquals("请输入你的密码", error(R.id.et_new_password));
        // The first field is filled without submitting, so the mismatch error lands on the second
        // field.
        text(R.id.et_new_password).setText("654321");
        submit(R.id.et_new_password_again, "654320");
        assertEquals("密码不一致", error(R.id.et_new_password_again));
        submit(R.id.et_new_password_again, "654321");
        // A successful reset returns to the login screen.
        AppDriver.waitFor(activity, LoginDelegate.class);
        assertTrue(ShadowToast.showedToast("设置密码成功"));

        AppDriver.submitLogin(activity, "agent01", "123456");
        AppDriver.waitUntil(() -> ShadowToast.showedToast("500:用户名或密码错误"));
        AppDriver.submitLogin(activity, "agent01", "654321");
        // A non-empty token means the new password was accepted.
        AppDriver.waitUntil(() -> !UserManager.getInstance().getToken().isEmpty());
    }

    private TextView text(int id) {
        return mFindPwd.getView().findViewById(id);
    }

    private String error(int id) {
        // String.valueOf turns a missing error into the text "null", so the assertion fails with a
        // message instead of throwing.
        return String.valueOf(((com.rengwuxian.materialedittext.MaterialEditText) text(id)).getError());
    }

    /** Types into the step's field and presses the one submit button. */
    private void submit(int id, String value) {
        text(id).setText(value);
        mFindPwd.getView().findViewById(R.id.submit).performClick();
    }

    private void waitForStep(int field) {
        // Each step's field is shown only after the server answers the previous step, so the test
        // polls until it is visible.
        AppDriver.waitUntil(() -> text(field).isShown());
    }
}
