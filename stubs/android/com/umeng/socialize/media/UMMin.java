// Stand-in for Umeng's UMMin: only the members this program calls.
package com.umeng.socialize.media;

/**
 * A mini program page to share; the URL is the page shown where mini programs are not supported.
 */
public class UMMin extends BaseMediaObject {

    private final String mWebpageUrl;

    private String mUserName;

    private String mPath;

    public UMMin(String webpageUrl) {
        mWebpageUrl = webpageUrl;
    }

    /**
     * The mini program's original id.
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
