/*
 * Walks the replenishment screen opened from the home page. A delivered order from the first tab
 * shows its details without the confirm button. An order in the awaiting-confirmation tab is
 * confirmed, and its stored goods status becomes 4. The screen then returns to the list, where the
 * completed tab lists that order.
 */
package com.xy.app.network.replenishment;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.replenishment.detail.NetworkReplenishmentDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.clickText;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkReplenishmentDelegateTest {

    @Test
    public void aDeliveredOrderIsConfirmedAndFinished() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_my_replenishment);
        AppDriver.waitFor(activity, NetworkReplenishmentDelegate.class);
        // The order is reached by clicking its code in the tab shown first.
        clickText(AppDriver.content(activity), "WB202612080003");
        NetworkReplenishmentDetailDelegate detail = AppDriver.waitFor(activity, NetworkReplenishmentDetailDelegate.class);
        waitText(AppDriver.content(activity), "订单编号：WB202612080003");
        waitText(AppDriver.content(activity), "48V | 20AH");
        // isShown is false when the button or any of its parents is not visible, so no confirm is
        // offered for this order.
        assertFalse(detail.getView().findViewById(R.id.text_sure).isShown());
        activity.onBackPressed();

        // Tabs are switched by clicking their title text.
        clickText(AppDriver.content(activity), "待确认");
        clickText(AppDriver.content(activity), "WB202612100005");
        AppDriver.waitFor(activity, NetworkReplenishmentDetailDelegate.class);
        waitText(AppDriver.content(activity), "人民路网点");
        click(activity, R.id.text_sure);
        waitToast("确认成功");
        assertEquals("4", find("networkReplenishments", "id", "8005").getString("goodsStatus"));

        // After confirming, the detail screen gives way to the list again.
        AppDriver.waitFor(activity, NetworkReplenishmentDelegate.class);
        clickText(AppDriver.content(activity), "已完成");
        waitText(AppDriver.content(activity), "WB202612100005");
    }
}
