/*
 * Drives the login screen end to end under Robolectric. Each test launches the agent activity on a
 * freshly reset backend store, types into the name and password fields through AppDriver, and then
 * checks field errors, toasts, the session held by UserManager and the records in the backend
 * store. The keep-name test reopens the activity with open rather than launch, so preferences and
 * the store carry over between runs. The last test loads the generated ARouter group tables by
 * reflection and navigates to every route in them.
 */
package com.xy.basebusiness.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.R;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginDelegateTest {

    @Test
    public void emptyNameThenEmptyPasswordShowTheirErrors() {
        // Passing false writes the first-run flag as already seen, so the run can reach the login
        // screen that submitLogin waits for.
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // The name is checked before the password, so only the name error is asserted while both
        // fields are empty.
        LoginDelegate login = AppDriver.submitLogin(activity, "", "");
        assertEquals("请输入你的用户名", field(login, R.id.et_username).getError().toString());

        // The same delegate is reused because an empty field sends no request, so the login screen
        // stays on top.
        AppDriver.submitLogin(activity, "agent01", "");
        assertEquals("请输入你的密码", field(login, R.id.et_password).getError().toString());
        // An empty token table shows that neither rejected submit reached the server.
        assertTrue(BackendServer.store().map("tokens").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        AppDriver.submitLogin(activity, "agent01", "wrong");
        // The toast arrives only after the network answer, so the test polls for it; its text is
        // the server's code and message joined by a colon.
        AppDriver.waitUntil(() -> ShadowToast.showedToast("500:用户名或密码错误"));
        // A failed login leaves the token as an empty string, not null.
        assertEquals("", UserManager.getInstance().getToken());
    }

    @Test
    public void goodLoginStoresTheSessionAndTheKeepBoxKeepsOrClearsTheName() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        login(activity, "agent01", "123456");
        UserManager user = UserManager.getInstance();
        // Looking the stored token up in the store proves the session belongs to the account that
        // signed in.
        assertEquals("agent01", BackendServer.store().accountByToken(user.getToken()).getString("username"));
        assertEquals("1", user.getLoginType());
        assertEquals("城东代理", user.getUser(Agent.class).getAgencyName());

        // After signing out the next run shows the kept name; with the box cleared, the run after
        // starts blank.
        user.clearUserInfo();
        // open keeps the preferences and store from the first run, so the kept name should be
        // filled in.
        LoginDelegate login = AppDriver.waitFor(AppDriver.open(AgentAppActivity.class), LoginDelegate.class);
        assertEquals("agent01", field(login, R.id.et_username).getText().toString());
        ((CheckBox) login.getView().findViewById(R.id.cb_keep_username)).setChecked(false);
        // The reopened activity is a new one, so it is taken from the delegate rather than from
        // the first launch.
        login(login.getActivity(), "agent01", "123456");
        user.clearUserInfo();
        login = AppDriver.waitFor(AppDriver.open(AgentAppActivity.class), LoginDelegate.class);
        assertEquals("", field(login, R.id.et_username).getText().toString());
        // The unticked state of the box is itself remembered, along with the cleared name.
        assertFalse(((CheckBox) login.getView().findViewById(R.id.cb_keep_username)).isChecked());
    }

    @Test
    public void unknownTypeShowsItsToastAndDropsTheSession() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // Setting type "9" on the stored account before sign-in makes the server return a login
        // type the app does not handle.
        BackendServer.store().find("accounts", "username", "agent01").put("type", "9");
        AppDriver.submitLogin(activity, "agent01", "123456");
        AppDriver.waitUntil(() -> ShadowToast.showedToast("登录类型错误"));
        assertEquals("", UserManager.getInstance().getToken());
        assertNull(UserManager.getInstance().getUser(Agent.class));
        // Only the token and the cached user are dropped; the typed name is still kept.
        assertEquals("agent01", UserManager.getInstance().getUserName());
    }

    /** Every committed route of every group resolves to its screen. */
    @Test
    public void everyRouteResolvesToItsScreen() throws Exception {
        AppDriver.launch(AgentAppActivity.class, false);
        int resolved = 0;
        // These four group names select the generated route tables that are loaded below.
        for (String group : new String[]{"base", "agent", "platform", "network"}) {
            Map<String, RouteMeta> routes = new HashMap<>();
            ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                    .newInstance()).loadInto(routes);
            for (RouteMeta route : routes.values()) {
                Object screen = ARouter.getInstance().build(route.getPath()).navigation();
                // The path is the failure message, so a broken route names itself.
                assertEquals(route.getPath(), route.getDestination(), screen.getClass());
                resolved++;
            }
        }
        // The count covers all four groups together, so adding or removing a route means changing
        // it.
        assertEquals(6, resolved);
    }

    /** Signs in to the agent's main page, then signs out as the agent's info screen does. */
    private static void login(android.support.v4.app.FragmentActivity activity, String name, String password) {
        // Returns once the main bottom screen is on top, which means the login succeeded and its
        // screen has gone.
        AppDriver.submitLogin(activity, name, password);
        AppDriver.waitFor(activity, com.xy.app.agent.main.MainBottomDelegate.class);
    }

    private static TextView field(LoginDelegate login, int id) {
        // The generic findViewById lets the TextView return type be inferred without a cast.
        return login.getView().findViewById(id);
    }
}
