/*
 * Gives each share target the integer sent as a request's scene: FRIEND 0, MOMENT 1, FAVORITE 2.
 */
package com.xy.convoy.wxapi.share;

public enum WeChatShareScene {

    /**
     * 微信好友
     */
    FRIEND(0),
    /**
     * 微信朋友圈
     */
    MOMENT(1),
    /**
     * 微信收藏
     */
    FAVORITE(2);

    WeChatShareScene(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
