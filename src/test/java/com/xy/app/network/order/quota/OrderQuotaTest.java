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
import com.xy.app.network.order.quota.tab.OrderQuotaDelegate;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderQuotaTest {

    private static OrderQuotaDetailDelegate open(AgentAppActivity activity, int tab, String code) {
        clickRow(tab(activity, OrderQuotaDelegate.class, tab), code);
        return AppDriver.waitFor(activity, OrderQuotaDetailDelegate.class);
    }

    @Test
    public void eachTabListsTheQuotaOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_purchase);
        String[] orders = {"PE202612140001", "PE202612130002", "PE202612010003", "PE202611200004"};
        for (int i = 0; i < orders.length; i++) {
            waitText(tab(activity, OrderQuotaDelegate.class, i), orders[i]);
        }
        View rejected = open(activity, 3, "PE202611200004").getView();
        waitText(rejected, "驳回原因：付款凭证不清晰");
        assertEquals(View.GONE, rejected.findViewById(R.id.ll_order_action).getVisibility());
    }

    @Test
    public void thePaymentProofIsUploadedAndTheOrderGoesToAudit() throws IOException {
        AgentAppActivity activity = openMine(R.id.text_order_purchase);
        OrderQuotaDetailDelegate detail = open(activity, 0, "PE202612140001");
        waitText(detail.getView(), "48V | 20AH");
        detail.getView().findViewById(R.id.text_submit_prove).performClick();
        waitToast("请上传证明图片");

        detail.getView().findViewById(R.id.iv_prove).performClick();
        AppDriver.waitUntil(() -> activity.findViewById(com.xy.baselibrary.R.id.tv_select_album) != null);
        activity.findViewById(com.xy.baselibrary.R.id.tv_select_album).performClick();
        File proof = new File(activity.getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            out.write("transfer slip".getBytes("UTF-8"));
        }
        // the album hands back the picked image
        detail.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(proof)));
        detail.getView().findViewById(R.id.text_submit_prove).performClick();
        waitToast("提交成功");
        assertEquals("3", record("quotaOrders", "9001").getString("status"));
        waitText(tab(activity, OrderQuotaDelegate.class, 1), "PE202612140001");
    }

    /** The unpaid order is cancelled on its detail, confirming in the dialog. */
    @Test
    public void anUnpaidOrderIsCancelled() {
        AgentAppActivity activity = openMine(R.id.text_order_purchase);
        open(activity, 0, "PE202612140001").getView().findViewById(R.id.text_cancel).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitToast("取消成功");
        assertNull(record("quotaOrders", "9001"));
    }
}
