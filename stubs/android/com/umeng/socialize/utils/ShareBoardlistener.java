// Stand-in for Umeng's ShareBoardlistener: only the members this program calls.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    /**
     * Called with the platform picked on the share board, in place of sharing to it.
     */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
