// Stand-in for Umeng's SnsPlatform: only the members this program uses.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One entry of the share board.
 */
public class SnsPlatform {

    public String mShowWord;

    public SHARE_MEDIA mPlatform;
}
