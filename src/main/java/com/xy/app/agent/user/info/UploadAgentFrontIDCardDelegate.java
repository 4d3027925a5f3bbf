/*
 * Configures the shared image-upload screen for the ID card front, with its title and the
 * "positive" upload type.
 */
package com.xy.app.agent.user.info;

public class UploadAgentFrontIDCardDelegate extends UploadAgentImageDelegate {

    @Override
    protected String setTitleText() {
        return "上传身份证正面照";
    }

    @Override
    protected String getUploadType() {
        return "positive";
    }
}
