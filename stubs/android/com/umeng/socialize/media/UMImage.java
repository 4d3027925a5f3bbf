// Stand-in for Umeng's UMImage: only the members this program calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * An image to share, from bytes, a bitmap, a file, a drawable resource or a URL.
 */
public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Object mSource;

    public UMImage(Context context, byte[] bytes) {
        mSource = bytes;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mSource = bitmap;
    }

    public UMImage(Context context, File file) {
        mSource = file;
    }

    public UMImage(Context context, int resId) {
        mSource = resId;
    }

    public UMImage(Context context, String url) {
        mSource = url;
    }
}
