/*
 * Concrete upload screen that sends its picked image as the detail file part, titled for store
 * images.
 */
package com.xy.app.network.user.info;

public class UploadNetworkDetailDelegate extends UploadImageDelegate {

    @Override
    protected String setTitleText() {
        return "上传门店图片";
    }

    @Override
    protected String getUploadType() {
        return TYPE_DETAIL;
    }
}
