/*
 * Robolectric tests of the agent's battery inbound screen, driven through AppDriver against the
 * data held in BackendServer's store. Each test launches the app, signs in, opens the screen from
 * the home grid, scans codes and submits. It then checks the toasts and each pack's state in the
 * store. status() reads that state directly, so a test can tell whether a submit reached the
 * server.
 */
package com.xy.app.agent.inbound;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.main.MainBottomDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.xy.testing.AppDriver.findText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryInboundTest {

    /**
     * Finds the leasePacks record with this batteryPackCode; the tests expect "agency" after a
     * successful inbound and "inbound" while the pack still waits.
     */
    private static String status(String code) {
        return BackendServer.store().find("leasePacks", "batteryPackCode", code).getString("state");
    }

    @Test
    public void scannedPacksShowTheirBatteriesAndGoIntoStock() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "电池入库", BatteryInboundDelegate.class);

        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY3001|48,20");
        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        // Both code shapes are accepted: "$XY3001|48,20" and "imei01$XY3002|60,20$sim01" each list
        // a group named by the part between the dollar signs.
        AppDriver.scan(activity, "imei01$XY3002|60,20$sim01");
        AppDriver.waitText(screen, "电池组XY3002|60,20");
        AppDriver.waitText(screen, " (48V | 20AH)");
        // Tapping a group's row expands it to show its batteries; here B300101 appears at 12V |
        // 20AH.
        AppDriver.clickRow(screen, "电池组XY3001|48,20");
        AppDriver.waitText(screen, "电池编号：B300101");
        AppDriver.waitText(screen, "规格：12V | 20AH");

        findText(screen, "确认入库").performClick();
        // A successful inbound returns to the home screen, so the test waits for
        // MainBottomDelegate before it reads the toast.
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals("agency", status("XY3001|48,20"));
        assertEquals("agency", status("XY3002|60,20"));
    }

    @Test
    public void codesThatAreNoPackOrScannedTwiceAreChecked() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "电池入库", BatteryInboundDelegate.class);
        findText(screen, "确认入库").performClick();
        // With nothing scanned, submit is refused with a toast.
        assertEquals("请扫描电池入库", ShadowToast.getTextOfLatestToast());

        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        AppDriver.scan(activity, "not a battery");
        // A code without the expected shape is rejected when it is scanned, and no row is added.
        assertEquals("二维码有误，请检查是否有问题", ShadowToast.getTextOfLatestToast());

        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY3001|48,20");
        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY3001|48,20");
        assertEquals("请勿扫描重复的二维码！", ShadowToast.getTextOfLatestToast());

        // A well-formed code of a pack the agent isn't waiting for: the server refuses the batch.
        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY9999|48,20");
        findText(screen, "确认入库").performClick();
        // The refusal shows the server's code and message in a toast, and XY3001, sent in the same
        // batch, stays "inbound", so no part of the batch was stored.
        AppDriver.waitToast("500:电池组XY9999|48,20不在待入库列表中");
        assertEquals("inbound", status("XY3001|48,20"));

        // Unticked groups still count as scanned after a tap on submit.
        AppDriver.row(screen, "电池组XY3001|48,20").findViewById(R.id.iv_check_box).performClick();
        AppDriver.row(screen, "电池组XY9999|48,20").findViewById(R.id.iv_check_box).performClick();
        findText(screen, "确认入库").performClick();
        // With both groups unticked, submit finds nothing to send and shows the same toast as with
        // an empty list.
        assertEquals("请扫描电池入库", ShadowToast.getTextOfLatestToast());
        AppDriver.clickRow(screen, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$XY3001|48,20");
        assertEquals("请勿扫描重复的二维码！", ShadowToast.getTextOfLatestToast());
    }
}
