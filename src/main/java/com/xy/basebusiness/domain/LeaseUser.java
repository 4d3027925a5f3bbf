/*
 * Plain holder for a lease user's WeChat nickname and avatar image URL, with getters and setters
 * only and no checks, parceling or list type.
 */
package com.xy.basebusiness.domain;

public class LeaseUser {

    /**
     * 微信用户昵称
     */
    private String wxNickName;

    /**
     * 微信头像
     */
    private String wxPhotoUrl;

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public String getWxPhotoUrl() {
        return wxPhotoUrl;
    }

    public void setWxPhotoUrl(String wxPhotoUrl) {
        this.wxPhotoUrl = wxPhotoUrl;
    }
}
