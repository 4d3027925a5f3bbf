// Stand-in for Umeng's SHARE_MEDIA: only the platforms and members this program uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
