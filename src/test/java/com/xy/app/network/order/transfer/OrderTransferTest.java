package com.xy.app.network.order.transfer;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.transfer.detail.OrderTransferDetailDelegate;
import com.xy.app.network.order.transfer.tab.OrderTransferDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.order.OrderScreens.clickRow;
import static com.xy.app.network.order.OrderScreens.openMine;
import static com.xy.app.network.order.OrderScreens.record;
import static com.xy.app.network.order.OrderScreens.tab;
import static com.xy.app.network.order.OrderScreens.waitText;
import static com.xy.testing.LeaseDriver.waitToast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderTransferTest {

    private static View open(AgentAppActivity activity, int tab, String code) {
        clickRow(tab(activity, OrderTransferDelegate.class, tab), code);
        return AppDriver.waitFor(activity, OrderTransferDetailDelegate.class).getView();
    }

    @Test
    public void theTabsListOrdersToSendToReceiveAndDone() {
        AgentAppActivity activity = openMine(R.id.text_order_transfer);
        waitText(tab(activity, OrderTransferDelegate.class, 0), "DB202612130001");
        waitText(tab(activity, OrderTransferDelegate.class, 1), "DB202612130002");
        waitText(tab(activity, OrderTransferDelegate.class, 2), "DB202612010003");
    }

    @Test
    public void confirmingTheSendingHandsThePacksToTheReceiver() {
        AgentAppActivity activity = openMine(R.id.text_order_transfer);
        View detail = open(activity, 0, "DB202612130001");
        waitText(detail, "电池组XL4002|60,20");
        waitText(detail, "解放路网点");
        detail.findViewById(R.id.text_confirm_transfer).performClick();
        waitToast("确认调出成功");
        assertEquals("2", record("transferOrders", "3001").getString("status"));
    }

    @Test
    public void confirmingTheReceiptFinishesTheTransfer() {
        AgentAppActivity activity = openMine(R.id.text_order_transfer);
        View detail = open(activity, 1, "DB202612130002");
        waitText(detail, "电池组XL4041|60,20");
        detail.findViewById(R.id.text_confirm_receive).performClick();
        waitToast("确认接收成功");
        assertEquals("3", record("transferOrders", "3002").getString("status"));
    }
}
