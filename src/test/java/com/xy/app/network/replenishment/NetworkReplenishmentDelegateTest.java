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

import static com.xy.testing.LeaseDriver.click;
import static com.xy.testing.LeaseDriver.clickText;
import static com.xy.testing.LeaseDriver.find;
import static com.xy.testing.LeaseDriver.openIndex;
import static com.xy.testing.LeaseDriver.waitText;
import static com.xy.testing.LeaseDriver.waitToast;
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
        clickText(activity, "WB202612080003");
        NetworkReplenishmentDetailDelegate detail = AppDriver.waitFor(activity, NetworkReplenishmentDetailDelegate.class);
        waitText(activity, "订单编号：WB202612080003");
        waitText(activity, "48V | 20AH");
        assertFalse(detail.getView().findViewById(R.id.text_sure).isShown());
        activity.onBackPressed();

        clickText(activity, "待确认");
        clickText(activity, "WB202612100005");
        AppDriver.waitFor(activity, NetworkReplenishmentDetailDelegate.class);
        waitText(activity, "人民路网点");
        click(activity, R.id.text_sure);
        waitToast("确认成功");
        assertEquals("4", find("networkReplenishments", "id", "8005").getString("goodsStatus"));

        AppDriver.waitFor(activity, NetworkReplenishmentDelegate.class);
        clickText(activity, "已完成");
        waitText(activity, "WB202612100005");
    }
}
