/*
 * Callback that a permission check runs once the needed permission is held.
 */
package com.xy.baselibrary.delegate.permission;

public interface HasPermissionListener {
    void onHasPermission();
}
