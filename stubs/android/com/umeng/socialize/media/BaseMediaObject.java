// Stand-in for Umeng's BaseMediaObject: only the members this program calls.
package com.umeng.socialize.media;

/**
 * Content a ShareAction carries.
 */
public abstract class BaseMediaObject {

    protected String mTitle;

    protected UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
