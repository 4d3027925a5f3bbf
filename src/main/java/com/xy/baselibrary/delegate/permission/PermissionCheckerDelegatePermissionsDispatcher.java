/*
 * Routes each permission-gated call of PermissionCheckerDelegate: if the permission is already
 * held, the target method runs at once; otherwise the call is remembered and the permission is
 * requested. The delegate forwards onRequestPermissionsResult here, and the request code decides
 * which pending call to grant or which denial handler to run. The camera flows keep their pending
 * call in static fields shared by all delegate instances, so only the latest unanswered OCR and
 * scan calls survive. Storage needs no pending object because its target takes no arguments.
 */
package com.xy.baselibrary.delegate.permission;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionCheckerDelegatePermissionsDispatcher {
    private static final String[] PERMISSION_STARTOCR = {"android.permission.CAMERA"};

    /**
     * Request codes 0, 1 and 2 must stay distinct, because onRequestPermissionsResult tells the
     * flows apart by them alone.
     */
    private static final int REQUEST_STARTOCR = 0;


    /**
     * Pending OCR call between the request and its result; cleared once any result with code 0
     * arrives.
     */
    private static GrantableRequest PENDING_STARTOCR;

    private static final String[] PERMISSION_STARTSCAN =
            {"android.permission.CAMERA"};

    private static final int REQUEST_STARTSCAN = 1;

    private static GrantableRequest PENDING_STARTSCAN;

    private static final String[] PERMISSION_STARTSTORAGE =
            {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_STARTSTORAGE = 2;

    private PermissionCheckerDelegatePermissionsDispatcher() {
    }

    static void startOCRWithPermissionCheck(PermissionCheckerDelegate target, HasPermissionListener listener) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTOCR)) {
            target.startOCR(listener);
        } else {
            // Stored before the request so that the result handler can resume this call with its
            // listener.
            PENDING_STARTOCR = new PermissionCheckerDelegateStartOCRPermissionRequest(target, listener);
            // When the system advises an explanation, the delegate's rationale handler decides; it
            // proceeds, which makes the same request as the else branch.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTOCR)) {
                target.onCameraRationale(PENDING_STARTOCR);
            } else {
                target.requestPermissions(PERMISSION_STARTOCR, REQUEST_STARTOCR);
            }
        }
    }

    static void startScanWithPermissionCheck(PermissionCheckerDelegate target, HasPermissionListener listener) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTSCAN)) {
            target.startScan(listener);
        } else {
            PENDING_STARTSCAN = new PermissionCheckerDelegateStartScanPermissionRequest(target, listener);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCAN)) {
                target.onCameraRationale(PENDING_STARTSCAN);
            } else {
                target.requestPermissions(PERMISSION_STARTSCAN, REQUEST_STARTSCAN);
            }
        }
    }

    static void startStorageWithPermissionCheck(PermissionCheckerDelegate target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTSTORAGE)) {
            target.startStorage();
        } else {
            // With no pending object, a grant runs startStorage directly from the result handler.
            target.requestPermissions(PERMISSION_STARTSTORAGE, REQUEST_STARTSTORAGE);
        }
    }

    static void onRequestPermissionsResult(PermissionCheckerDelegate target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTOCR:
                // Every requested permission must be granted. On denial, a false rationale flag
                // right after the request means the user chose not to be asked again, so
                // onCameraNever runs; otherwise onCameraDenied runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Guards against a result with code 0 that arrives with no stored call.
                    if (PENDING_STARTOCR != null) {
                        PENDING_STARTOCR.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTOCR)) {
                        target.onCameraNever();
                    } else {
                        target.onCameraDenied();
                    }
                }
                // Cleared after both grant and denial, so a later result cannot run a stale
                // listener.
                PENDING_STARTOCR = null;
                break;
            case REQUEST_STARTSCAN:

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_STARTSCAN != null) {
                        PENDING_STARTSCAN.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCAN)) {
                        target.onCameraNever();
                    } else {
                        target.onCameraDenied();
                    }
                }
                PENDING_STARTSCAN = null;
                break;

            // Storage has no never-ask-again branch; every denial goes to onStorageDenied.
            case REQUEST_STARTSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startStorage();
                } else {
                    target.onStorageDenied();
                }
                break;
            // Request codes from other permission requests of the fragment are ignored here.
            default:
                break;
        }
    }

    /**
     * Deferred scan call. It holds the target weakly, so a pending request does not keep the
     * fragment reachable, and each method does nothing once the target has been collected.
     */
    private static final class PermissionCheckerDelegateStartScanPermissionRequest implements GrantableRequest {

        private final WeakReference<PermissionCheckerDelegate> weakTarget;

        private final HasPermissionListener listener;

        private PermissionCheckerDelegateStartScanPermissionRequest(PermissionCheckerDelegate target, HasPermissionListener listener) {
            this.weakTarget = new WeakReference<>(target);
            this.listener = listener;
        }

        /**
         * proceed repeats the scan request, cancel reports a denial, and grant runs startScan with
         * the saved listener.
         */
        @Override
        public void proceed() {
            PermissionCheckerDelegate target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_STARTSCAN, REQUEST_STARTSCAN);
        }

        @Override
        public void cancel() {
            PermissionCheckerDelegate target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

        @Override
        public void grant() {
            PermissionCheckerDelegate target = weakTarget.get();
            if (target == null) return;
            target.startScan(listener);
        }
    }

    /**
     * Same deferred-call shape as the scan request, but for request code 0 and startOCR.
     */
    private static final class PermissionCheckerDelegateStartOCRPermissionRequest implements GrantableRequest {
        private final WeakReference<PermissionCheckerDelegate> weakTarget;

        private final HasPermissionListener listener;

        private PermissionCheckerDelegateStartOCRPermissionRequest(PermissionCheckerDelegate target, HasPermissionListener listener) {
            this.weakTarget = new WeakReference<PermissionCheckerDelegate>(target);
            this.listener = listener;
        }

        @Override
        public void proceed() {
            PermissionCheckerDelegate target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_STARTOCR, REQUEST_STARTOCR);
        }

        @Override
        public void cancel() {
            PermissionCheckerDelegate target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

        @Override
        public void grant() {
            PermissionCheckerDelegate target = weakTarget.get();
            if (target == null) return;
            target.startOCR(listener);
        }
    }
}
