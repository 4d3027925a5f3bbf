/*
 * Supplies UploadImageDelegate with this screen's title and the "businessLicense" upload type
 * value.
 */
package com.xy.app.network.user.info;

public class UploadBusinessLicenseDelegate extends UploadImageDelegate {

    @Override
    protected String setTitleText() {
        return "上传营业执照盖章照";
    }

    @Override
    protected String getUploadType() {
        return "businessLicense";
    }
}
