/*
 * Takes a waste battery into stock from a rental order in the waste-battery tab. Submitting first
 * without a picture must be refused. The test then opens the photo picker, chooses the album,
 * writes a small PNG to the cache directory, and hands its Uri back as the picker's result through
 * Robolectric's ShadowActivity. The second submit must succeed, move the lease order to status 4,
 * and add a recycle order linked to it whose picture URL lies under the recycle files path.
 */
package com.xy.app.network.recycle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.xy.app.network.NetworkScreens.openMine;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryRecycleDelegateTest {

    @Test
    public void theOldBatterysPhotoIsPickedAndTheBatteryTakenIn() throws IOException {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(content(activity), "废电池入库"), "ZL202612030003");
        AppDriver.waitFor(activity, BatteryRecycleDelegate.class);
        waitText(AppDriver.content(activity), "吴三");
        waitText(AppDriver.content(activity), "48V | 20AH");
        // No picture has been chosen yet, so this submit must only raise the upload-picture toast.
        click(activity, R.id.submit);
        waitToast("请上传废电池图片");

        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.fl_take_photo);
        click(activity, com.xy.baselibrary.R.id.tv_select_album);
        // A 40 by 30 ARGB bitmap compressed as PNG gives a decodable image. The try-with-resources
        // closes the stream before the Uri is handed over.
        File photo = new File(activity.getCacheDir(), "old_battery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The next activity started for a result is the album request. Replying to that same
        // intent with RESULT_OK and the file Uri delivers the picture to the screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        click(activity, R.id.submit);
        waitToast("入库成功");

        assertEquals("4", find("leaseOrders", "id", "603").getString("status"));
        // Reads of the store are made while holding the store's lock, as in the other tests.
        synchronized (BackendServer.store()) {
            JSONArray recycled = BackendServer.store().list("recycleOrders");
            // The newest recycle order is taken as the last element of the list.
            JSONObject order = recycled.getJSONObject(recycled.size() - 1);
            assertEquals("603", order.getString("leaseorderId"));
            assertTrue(order.getString("wasteBatteryUrl").contains("/files/recycle/"));
        }
    }
}
