/*
 * Drives the transfer-order screen opened from the mine page, whose tabs hold orders to send,
 * orders to receive and finished orders. The open helper clicks a row in a tab and returns the
 * detail view, where the sending or the receiving side confirms. Each confirmation is checked
 * through its toast and through the order's status in the backend store. A received pack must then
 * raise the home page's stocked-battery count.
 */
package com.xy.app.network.order.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.transfer.detail.OrderTransferDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openMine;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderTransferTest {

    /**
     * Clicks the order's row in the named tab and waits for the transfer detail screen. It returns
     * that screen's view, so later lookups stay within it.
     */
    private static View open(AgentAppActivity activity, String tab, String code) {
        clickRow(tab(content(activity), tab), code);
        return AppDriver.waitFor(activity, OrderTransferDetailDelegate.class).getView();
    }

    @Test
    public void theTabsListOrdersToSendToReceiveAndDone() {
        AgentAppActivity activity = openMine(R.id.text_order_transfer);
        waitText(tab(content(activity), "待调出"), "DB202612130001");
        waitText(tab(content(activity), "待接收"), "DB202612130002");
        waitText(tab(content(activity), "已完成"), "DB202612010003");
    }

    @Test
    public void confirmingTheSendingHandsThePacksToTheReceiver() {
        AgentAppActivity activity = openMine(R.id.text_order_transfer);
        View detail = open(activity, "待调出", "DB202612130001");
        // The pack line shows the code and spec in the same form a battery scan uses.
        waitText(detail, "电池组XL4002|60,20");
        waitText(detail, "解放路网点");
        detail.findViewById(R.id.text_confirm_transfer).performClick();
        waitToast("确认调出成功");
        // Order 3001, confirmed as sent, now reads status 2.
        assertEquals("2", find("transferOrders", "id", "3001").getString("status"));
    }

    @Test
    public void confirmingTheReceiptFinishesTheTransfer() {
        AgentAppActivity activity = openMine(R.id.text_order_transfer);
        View detail = open(activity, "待接收", "DB202612130002");
        waitText(detail, "电池组XL4041|60,20");
        detail.findViewById(R.id.text_confirm_receive).performClick();
        waitToast("确认接收成功");
        // Order 3002 reads 3 once received, one step past a sent order.
        assertEquals("3", find("transferOrders", "id", "3002").getString("status"));

        // The home page's stock counts the pack received: 6 + 1.
        activity.onBackPressed();
        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(0).performClick();
        // Child 0 of the bottom bar, clicked above, opens the home page. The stock check runs
        // inside waitUntil because the count may not be set when the click returns. contentEquals
        // is used because getText returns a CharSequence.
        AppDriver.waitUntil(() -> "7".contentEquals(((TextView) activity.findViewById(R.id.text_stocked_batteries_num)).getText()));
    }
}
