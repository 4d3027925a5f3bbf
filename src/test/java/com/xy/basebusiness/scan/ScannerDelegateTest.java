package com.xy.basebusiness.scan;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.inbound.BatteryInboundDelegate;
import com.xy.basebusiness.R;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScannerDelegateTest {

    private static final String CODE = "$XY3001|48,20";

    /** A pack's code held in the camera frame goes back to the agent's inbound screen, which lists it. */
    @Test
    public void aQrCodeInTheCameraFrameGoesBackToTheScreenThatScans() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View inbound = AgentScreens.open(activity, "电池入库", BatteryInboundDelegate.class);
        AppDriver.clickRow(inbound, "+ 扫码添加电池组");
        ScannerDelegate scanner = AppDriver.waitFor(activity, ScannerDelegate.class);

        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        ViewGroup container = scanner.getView().findViewById(R.id.scanner_container);
        ZXingScannerView scannerView = (ZXingScannerView) container.getChildAt(0);
        // The camera opens on its own thread, then the preview is set up.
        AppDriver.waitUntil(() -> scannerView.getChildCount() > 0);
        // The code is held inside the view finder; the back camera's frame is turned a quarter
        // from the portrait screen.
        Rect finder = scannerView.getFramingRectInPreview(size.height, size.width);
        byte[] frame = frame(CODE, size.width, size.height, finder.centerY(), size.height - 1 - finder.centerX());
        scannerView.onPreviewFrame(frame, camera);

        AppDriver.waitFor(activity, BatteryInboundDelegate.class);
        AppDriver.waitText(inbound, "电池组XY3001|48,20");
    }

    /** An NV21 camera frame: the grey plane, white with the QR code centred at x, y, then no colour. */
    private static byte[] frame(String text, int width, int height, int x0, int y0) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        int left = x0 - qr.getWidth() / 2;
        int top = y0 - qr.getHeight() / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }
}
