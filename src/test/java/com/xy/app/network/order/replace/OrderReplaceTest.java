package com.xy.app.network.order.replace;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.replace.tab.OrderReplaceDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.order.OrderScreens.openMine;
import static com.xy.app.network.order.OrderScreens.tab;
import static com.xy.app.network.order.OrderScreens.waitText;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderReplaceTest {

    @Test
    public void eachTabListsTheNetworksReplacementOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_replace);
        String[] orders = {"HD202612120011", "HD202612120012", "HD202612090013", "HD202612080014", "HD202612070015"};
        for (int i = 0; i < orders.length; i++) {
            waitText(tab(activity, OrderReplaceDelegate.class, i), orders[i]);
        }
    }
}
