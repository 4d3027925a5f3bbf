/*
 * Checks the replacement-order list opened from the mine page: each of its five tabs must list one
 * order of this network. Only the order code is waited for; unlike the rental list, no status
 * label is compared.
 */
package com.xy.app.network.order.replace;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openMine;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderReplaceTest {

    @Test
    public void eachTabListsTheNetworksReplacementOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_replace);
        // Pairs of a tab title and an order code that tab must show.
        String[][] tabs = {{"待安装", "HD202612120011"}, {"安装中", "HD202612120012"}, {"待用户确认", "HD202612090013"},
                {"已完成", "HD202612080014"}, {"已关闭", "HD202612070015"}};
        for (String[] tab : tabs) {
            waitText(tab(content(activity), tab[0]), tab[1]);
        }
    }
}
