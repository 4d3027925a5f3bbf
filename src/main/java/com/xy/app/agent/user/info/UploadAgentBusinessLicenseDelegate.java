/*
 * Configures the shared image-upload screen for the stamped business license: its title and the
 * "businessLicense" upload type.
 */
package com.xy.app.agent.user.info;

public class UploadAgentBusinessLicenseDelegate extends UploadAgentImageDelegate {

    @Override
    protected String setTitleText() {
        return "上传营业执照盖章照";
    }

    @Override
    protected String getUploadType() {
        return "businessLicense";
    }
}
