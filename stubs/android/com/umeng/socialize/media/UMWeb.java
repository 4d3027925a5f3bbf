// Stand-in for Umeng's UMWeb: only the members this program calls.
package com.umeng.socialize.media;

/**
 * A link to share, with an optional title, thumbnail and description.
 */
public class UMWeb extends BaseMediaObject {

    private final String mUrl;

    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
