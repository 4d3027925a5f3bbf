/*
 * Sends RestClient GETs to a version endpoint and a bank-code endpoint to check how
 * SimpleSuccessImpl and JSONSuccessImpl handle what the server answers. The first test records
 * what each callback's onHandleSuccess receives on success, then waits for the server's
 * code:message toast on an error. The second tries both callbacks with a request tied to a screen
 * through delegate. Each time the app returns to LoginDelegate with the token-expired toast.
 */
package com.xy.basebusiness.common;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.FindPwdDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SimpleSuccessImpl and JSONSuccessImpl route the server's codes: 200, 60101 and any other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SuccessImplTest {

    /**
     * The version type is appended to this path. Type 1 answers with updateCode 11, while type 9
     * is answered with a 500 message.
     */
    private static final String VERSION = "/api/app/account/checkversion/leaseMobileCheckversion/checkversion/";
    private static final String BANK_CODES = "/api/app/basis/bankcode/wxBankCode/list";

    @Test
    public void code200HandsOnTheDataAndOtherCodesShowTheServersMessage() {
        // No activity is launched here, so the requests go straight through RestClient.
        AppDriver.install(false);
        AtomicReference<Object> simple = new AtomicReference<>();
        AtomicReference<Object> json = new AtomicReference<>();
        get(VERSION + "1", new SimpleSuccessImpl() {
            @Override
            public void onHandleSuccess(JSONObject data) {
                simple.set(data);
            }
        });
        // The bank-code call goes out with a token the store issued for agent01, while the version
        // call before it was sent with none set.
        UserManager.getInstance().setToken(BackendServer.store().issueToken(
                BackendServer.store().find("accounts", "username", "agent01")));
        get(BANK_CODES, new JSONSuccessImpl() {
            @Override
            public void onHandleSuccess(String data) {
                json.set(data);
            }
        });
        // Both requests finish asynchronously, so the wait accepts either one finishing first.
        AppDriver.waitUntil(() -> simple.get() != null && json.get() != null);
        // The simple callback is handed a JSONObject and the JSON callback a String, hence the
        // cast here and the toString below.
        assertEquals(11, ((JSONObject) simple.get()).getIntValue("updateCode"));
        assertTrue(json.get().toString().contains("工商银行"));

        get(VERSION + "9", new SimpleSuccessImpl() {
            @Override
            public void onHandleSuccess(JSONObject data) {
                simple.set(data);
            }
        });
        AppDriver.waitUntil(() -> ShadowToast.showedToast("500:没有该类型的版本信息"));
        // Resetting toasts means the next wait can only pass on the toast raised for the
        // JSONSuccessImpl request.
        ShadowToast.reset();
        get(VERSION + "9", new JSONSuccessImpl() {
            @Override
            public void onHandleSuccess(String data) {
                json.set(data);
            }
        });
        AppDriver.waitUntil(() -> ShadowToast.showedToast("500:没有该类型的版本信息"));
    }

    @Test
    public void unknownTokenOpensLoginOverTheScreenThatAsked() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        for (ISuccess success : new ISuccess[]{new SimpleSuccessImpl() {
            @Override
            public void onHandleSuccess(JSONObject data) {
            }
        }, new JSONSuccessImpl() {
            @Override
            public void onHandleSuccess(String data) {
            }
        }}) {
            ShadowToast.reset();
            // Moving to FindPwdDelegate first puts a screen other than login on top, so reaching
            // LoginDelegate again shows the callback opened it.
            AppDriver.waitFor(activity, LoginDelegate.class).getView().findViewById(R.id.tv_find_password).performClick();
            FindPwdDelegate screen = AppDriver.waitFor(activity, FindPwdDelegate.class);
            // delegate(screen) ties the request to that screen, unlike the helper get below, which
            // sends none.
            RestClient.builder().url(BANK_CODES).delegate(screen).success(success).build().get();
            AppDriver.waitFor(activity, LoginDelegate.class);
            assertTrue(ShadowToast.showedToast("token过期，请重新登录"));
        }
    }

    private static void get(String url, ISuccess success) {
        RestClient.builder().url(url).success(success).build().get();
    }
}
