package com.xy.basebusiness.scan;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScannerDelegateTest {

    private static final String CODE = "868120123456789$B01|48,20$8986001234";

    /** A screen that scans for a result, as the apps' scanning screens do. */
    public static class ScanStarter extends NormalDelegate {
        String mScanned;

        @Override
        public Object setLayout() {
            return new FrameLayout(getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            if (requestCode == 2 && resultCode == RESULT_OK) {
                mScanned = data.getString("result");
            }
        }
    }

    @Test
    public void aQrCodeInTheCameraFrameGoesBackToTheStarter() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        ScanStarter starter = new ScanStarter();
        AppDriver.waitFor(activity, LoginDelegate.class).start(starter);
        AppDriver.waitFor(activity, ScanStarter.class).startForResult(new ScannerDelegate(), 2);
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

        AppDriver.waitFor(activity, ScanStarter.class);
        assertEquals(CODE, starter.mScanned);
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
