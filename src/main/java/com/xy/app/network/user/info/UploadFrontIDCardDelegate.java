/*
 * Supplies UploadImageDelegate with this screen's title and the "positive" upload type value.
 */
package com.xy.app.network.user.info;

public class UploadFrontIDCardDelegate extends UploadImageDelegate {

    @Override
    protected String setTitleText() {
        return "上传身份证正面照";
    }

    @Override
    protected String getUploadType() {
        return "positive";
    }
}
