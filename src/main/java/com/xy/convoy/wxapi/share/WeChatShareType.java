/*
 * Content kinds that share switches on; only TEXT and WEB_PAGE send a request.
 */
package com.xy.convoy.wxapi.share;

public enum WeChatShareType {
    TEXT,
    PICTURE,
    AUDIO,
    VIDEO,
    WEB_PAGE
}
