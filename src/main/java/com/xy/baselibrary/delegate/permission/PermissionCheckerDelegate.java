/*
 * Base delegate that gates camera and storage actions behind runtime permission checks, using the
 * PermissionsDispatcher annotations. Callers use the WithCheck methods, which go through the
 * dispatcher class. The dispatcher runs the annotated method at once if the permission is held.
 * Otherwise it requests the permission and later sends the result to the grant, denial or
 * never-ask-again handlers here. Calling startOCR or startScan directly skips the check, and
 * startOCR calls its listener without a null check.
 */
package com.xy.baselibrary.delegate.permission;

import android.Manifest;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.xy.baselibrary.delegate.BaseDelegate;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * description   : Permission 检测
 */
@RuntimePermissions
public abstract class PermissionCheckerDelegate extends BaseDelegate {

    public static final int REQUEST_CODE_CAPTURE = 1;

    public static final int REQUEST_CODE_SCAN=2;

    /**
     * 调用 OCR 文件识别 输入的参数为 HasPermissionListener
     * 默认回调处理 自定义的回调方法为 startOCR
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startOCR(HasPermissionListener listener) {
        //接口回调自定义处理逻辑
        listener.onHasPermission();
    }

    public void startOCRWithCheck(HasPermissionListener listener) {
        PermissionCheckerDelegatePermissionsDispatcher.startOCRWithPermissionCheck(this, listener);
    }

    /**
     * Camera 拍照回调方法
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void startScan(HasPermissionListener listener) {
        // A null listener is allowed and simply does nothing once permission is held.
        if (listener != null) {
            listener.onHasPermission();
        }
    }

    /**
     * 启动拍照 Camera
     */
    public void startScanWithCheck(HasPermissionListener listener) {
        PermissionCheckerDelegatePermissionsDispatcher.startScanWithPermissionCheck(this, listener);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // Runs when the camera request is denied but the system would still allow asking again.
        Toast.makeText(getContext(), "不允许拍照", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNever() {
        // Runs when the camera request is denied and the system no longer offers a rationale.
        Toast.makeText(getContext(), "始终禁止拍照", Toast.LENGTH_SHORT).show();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void onCameraRationale(PermissionRequest request) {
        // Requests the permission again at once, without showing any explanation first.
        request.proceed();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startStorage() {

    }

    public void getStoragePermission() {
        PermissionCheckerDelegatePermissionsDispatcher.startStorageWithPermissionCheck(this);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onStorageDenied() {
        // Any storage denial finishes the host activity.
        getActivity().finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is required; without it, granted calls never reach their listener
        // and the denial handlers never run.
        PermissionCheckerDelegatePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
