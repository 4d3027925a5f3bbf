/*
 * Robolectric tests of battery transfers between networks. The first test checks that each tab
 * lists a seeded order and creates a transfer of one scanned pack from 人民路网点 to 解放路网点. It checks
 * the new record in the store and its code on the 待调出 tab, then cancels a waiting transfer from
 * its detail and checks that it is gone from both store and tab. The second walks the create
 * form's checks in order: out network, distinct networks, at least one pack, a readable code, no
 * repeated scan, and finally a server refusal that adds no record. openCreate and choose are the
 * shared steps for reaching the form and picking networks.
 */
package com.xy.app.agent.transfer;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.transfer.create.BatteryTransferCreateDelegate;
import com.xy.app.agent.transfer.detail.BatteryTransferDetailDelegate;
import com.xy.app.agent.transfer.tab.BatteryTransferTabContainerDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.findText;
import static com.xy.testing.AppDriver.page;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryTransferTest {

    /** The transfer tabs, a new transfer of scanned packs between two networks, and cancelling one. */
    @Test
    public void createsAndCancelsTransfers() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "电池调拨", BatteryTransferTabContainerDelegate.class);
        // Each tab is waited on for one seeded order code, so that each has loaded before it is
        // used.
        waitText(page(screen), "DB202612110001");
        waitText(tab(screen, "待接收"), "DB202612100002");
        waitText(tab(screen, "已完成"), "DB202612010003");
        // The 待调出 tab's view is kept so that the new order, and later the cancelled one, can be
        // checked on it without reopening it.
        View waiting = tab(screen, "待调出");

        View create = openCreate(activity, screen);
        // The form shows 城东代理 as the person making the transfer.
        assertEquals("城东代理", ((android.widget.TextView) create.findViewById(R.id.text_transfer_person)).getText().toString());
        choose(create, R.id.text_out_network, "人民路网点");
        choose(create, R.id.text_in_network, "解放路网点");
        AppDriver.clickRow(create, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY1001|48,20");
        waitText(create, "电池组XY1001|48,20");
        findText(create, "确认").performClick();
        AppDriver.waitFor(activity, BatteryTransferTabContainerDelegate.class);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JSONArray orders = BackendServer.store().list("transferOrders");
        JSONObject added = orders.getJSONObject(orders.size() - 1);
        // batteryPackCodes holds the scanned codes without the $ and without the 电池组 label.
        assertEquals("[\"XY1001|48,20\"]", added.getJSONArray("batteryPackCodes").toJSONString());
        assertEquals("201", added.getString("outNetworkId"));
        // The code stored for the new order must appear on the kept 待调出 tab.
        waitText(waiting, added.getString("code"));

        clickRow(waiting, "DB202612110001");
        View detail = AppDriver.waitFor(activity, BatteryTransferDetailDelegate.class).getView();
        waitText(detail, "电池组XY1002|48,20");
        assertEquals("解放路网点", ((android.widget.TextView) detail.findViewById(R.id.text_in_network)).getText().toString());
        findText(detail, "取消调拨").performClick();
        AppDriver.waitFor(activity, BatteryTransferTabContainerDelegate.class);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // After cancelling, the store no longer finds record 7001, the one behind DB202612110001.
        assertNull(BackendServer.store().find("transferOrders", "id", "7001"));
        // The tab refreshes after the toast, so the row's disappearance is polled.
        AppDriver.waitUntil(() -> findText(waiting, "DB202612110001") == null);
    }

    /** What the create screen checks before sending, and a pack the server finds elsewhere. */
    @Test
    public void refusesIncompleteOrWrongTransfers() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // The number of transfers is taken before anything is tried, so the end can show that none
        // of the refused steps added one.
        int transfers = BackendServer.store().list("transferOrders").size();
        View screen = AgentScreens.open(activity, "电池调拨", BatteryTransferTabContainerDelegate.class);
        View create = openCreate(activity, screen);
        findText(create, "确认").performClick();
        assertEquals("请选择调出门店", ShadowToast.getTextOfLatestToast());
        choose(create, R.id.text_out_network, "人民路网点");
        // Picking the same network on both sides is refused as soon as the in network is chosen,
        // without pressing 确认.
        choose(create, R.id.text_in_network, "人民路网点");
        assertEquals("请勿选择相同门店", ShadowToast.getTextOfLatestToast());
        choose(create, R.id.text_in_network, "解放路网点");
        findText(create, "确认").performClick();
        assertEquals("请选择调拨电池", ShadowToast.getTextOfLatestToast());

        AppDriver.clickRow(create, "+ 扫码添加电池组");
        // Text that is not a pack code is refused at scan time.
        AppDriver.scan(activity, "not a battery");
        assertEquals("二维码有误，请检查是否有问题", ShadowToast.getTextOfLatestToast());
        AppDriver.clickRow(create, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY2001|48,20");
        AppDriver.clickRow(create, "+ 扫码添加电池组");
        // Scanning the same code a second time is refused on that scan.
        AppDriver.scan(activity, "$XY2001|48,20");
        assertEquals("请勿扫描重复的二维码！", ShadowToast.getTextOfLatestToast());
        findText(create, "确认").performClick();
        // XY2001 passes every check on the form, but the server refuses it because it is not at
        // the out network, and this error arrives after a round trip, hence waitToast.
        AppDriver.waitToast("500:电池组XY2001|48,20不在调出门店");
        assertEquals(transfers, BackendServer.store().list("transferOrders").size());
    }

    private static View openCreate(AgentAppActivity activity, View screen) {
        findText(screen, "新建调拨").performClick();
        View create = AppDriver.waitFor(activity, BatteryTransferCreateDelegate.class).getView();
        // Waiting for the agent's name means the form's data has loaded before the caller uses it.
        waitText(create, "城东代理");
        return create;
    }

    /** Opens a network list once it has loaded and picks a network by name. */
    private static void choose(View create, int field, String name) {
        // Each try taps the field, lets the main looper run its pending work, and checks whether
        // the dialog lists the network yet; a dialog opened too early is dismissed so that the
        // next try opens a fresh one rather than stacking on it.
        AppDriver.waitUntil(() -> {
            create.findViewById(field).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (findText(dialog.getWindow().getDecorView(), name) == null) {
                dialog.dismiss();
                return false;
            }
            return true;
        });
        // The latest dialog is the one left open by the try that found the name.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickRow(content, name);
        // This dialog confirms with 确认, whereas the shop dialog of network replenishment uses 确定.
        findText(content, "确认").performClick();
    }
}
