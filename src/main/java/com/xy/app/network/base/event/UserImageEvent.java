package com.xy.app.network.base.event;

import android.net.Uri;

/**
 * The local uri of the network picture just uploaded.
 */
public class UserImageEvent {

    private Uri uri;

    public UserImageEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
