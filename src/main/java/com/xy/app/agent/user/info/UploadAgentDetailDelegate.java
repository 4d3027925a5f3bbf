/*
 * Configures the shared image-upload screen for agent pictures, giving its title and the "detail"
 * upload type.
 */
package com.xy.app.agent.user.info;

public class UploadAgentDetailDelegate extends UploadAgentImageDelegate {

    @Override
    protected String setTitleText() {
        return "上传代理商图片";
    }

    @Override
    protected String getUploadType() {
        return "detail";
    }
}
