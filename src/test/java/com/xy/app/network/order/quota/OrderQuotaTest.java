/*
 * Covers the quota purchase orders reached from the mine tab. Each tab lists orders in its state,
 * and a rejected order shows its reason with its actions hidden. Uploading a payment proof moves
 * an unpaid order into audit, and an unpaid order can be cancelled through its confirm dialog. The
 * open helper taps an order's row in a named tab and returns the detail delegate, so tests can
 * both read its view and call onActivityResult on it. Each change is confirmed by a toast and by
 * backend record 9001 in quotaOrders.
 */
package com.xy.app.network.order.quota;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.quota.detail.OrderQuotaDetailDelegate;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderQuotaTest {

    private static OrderQuotaDetailDelegate open(AgentAppActivity activity, String tab, String code) {
        // Only the named tab's content is searched, so the same code in another tab is not
        // matched.
        clickRow(tab(content(activity), tab), code);
        return AppDriver.waitFor(activity, OrderQuotaDetailDelegate.class);
    }

    @Test
    public void eachTabListsTheQuotaOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_purchase);
        // Each pair holds a tab title and a code that must appear in that tab.
        String[][] tabs = {{"待付款", "PE202612140001"}, {"审核中", "PE202612130002"}, {"已完成", "PE202612010003"},
                {"已驳回", "PE202611200004"}};
        for (String[] tab : tabs) {
            waitText(tab(content(activity), tab[0]), tab[1]);
        }
        View rejected = open(activity, "已驳回", "PE202611200004").getView();
        waitText(rejected, "驳回原因：付款凭证不清晰");
        // A rejected order offers no actions, so its action bar is gone.
        assertEquals(View.GONE, rejected.findViewById(R.id.ll_order_action).getVisibility());
    }

    @Test
    public void thePaymentProofIsUploadedAndTheOrderGoesToAudit() throws IOException {
        AgentAppActivity activity = openMine(R.id.text_order_purchase);
        OrderQuotaDetailDelegate detail = open(activity, "待付款", "PE202612140001");
        waitText(detail.getView(), "48V | 20AH");
        detail.getView().findViewById(R.id.text_submit_prove).performClick();
        // Submitting without an image is refused first.
        waitToast("请上传证明图片");

        detail.getView().findViewById(R.id.iv_prove).performClick();
        // The picker sheet appears asynchronously, so its album option is awaited before it is
        // tapped.
        AppDriver.waitUntil(() -> activity.findViewById(com.xy.baselibrary.R.id.tv_select_album) != null);
        activity.findViewById(com.xy.baselibrary.R.id.tv_select_album).performClick();
        // A real file is written so that the URI handed back points at readable content.
        File proof = new File(activity.getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            out.write("transfer slip".getBytes("UTF-8"));
        }
        // the album hands back the picked image
        detail.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(proof)));
        // With an image attached, the submit now goes through.
        detail.getView().findViewById(R.id.text_submit_prove).performClick();
        waitToast("提交成功");
        // Status 3 is the audit state, the one the 审核中 tab lists.
        assertEquals("3", find("quotaOrders", "id", "9001").getString("status"));
        waitText(tab(content(activity), "审核中"), "PE202612140001");
    }

    /** The unpaid order is cancelled on its detail, confirming in the dialog. */
    @Test
    public void anUnpaidOrderIsCancelled() {
        AgentAppActivity activity = openMine(R.id.text_order_purchase);
        open(activity, "待付款", "PE202612140001").getView().findViewById(R.id.text_cancel).performClick();
        // The confirm dialog opens asynchronously, so the test waits until it shows before
        // pressing its positive button.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitToast("取消成功");
        // Cancelling deletes the record rather than changing its status.
        assertNull(find("quotaOrders", "id", "9001"));
    }
}
