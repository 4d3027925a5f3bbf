/*
 * Wraps Umeng's ShareAction to share text, images or a web link through a platform list fixed at
 * construction, which defaults to WeChat and WeChat Moments. Every image overload wraps its source
 * in a UMImage and funnels into shareImage(UMImage, ...), and the thumbnail-URL shareUrl builds a
 * UMImage for the UMWeb overload. Each path sets the display list and a callback, then opens the
 * share panel. Only the first listener passed is used; when none is passed, an internal one toasts
 * success or failure.
 */
package com.xy.basebusiness.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xy.baselibrary.util.StringUtils;
import com.xy.baselibrary.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UmengShareUtil {

    /**
     * Platforms keep the order they were passed in, and duplicates are kept.
     */
    private List<SHARE_MEDIA> displayList = new ArrayList<>();

    /**
     * Used by ShareAction, by UMImage and by the default listener's toasts.
     */
    private Activity context;

    public UmengShareUtil(Activity context, SHARE_MEDIA... displays) {
        this.context = context;
        for (SHARE_MEDIA display : displays) {
            displayList.add(display);
        }
    }

    public UmengShareUtil(Activity context) {
        this(context, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareText(final String text, final UMShareListener... listeners) {
        ShareAction action = new ShareAction(context);
        action.withText(text);
        action.setDisplayList(displayList.toArray(new SHARE_MEDIA[displayList.size()]));
        action.setCallback(getShareListener(listeners));
        action.open();
    }

    public void shareImage(byte[] byteImgs, final UMShareListener... listeners) {
        UMImage image = new UMImage(context, byteImgs);
        // A null txt means the share carries the image alone.
        shareImage(image, null, listeners);
    }

    public void shareImage(Bitmap bitmap, final UMShareListener... listeners) {
        UMImage image = new UMImage(context, bitmap);
        shareImage(image, null, listeners);
    }

    public void shareImage(File file, final UMShareListener... listeners) {
        UMImage image = new UMImage(context, file);
        shareImage(image, null, listeners);
    }

    public void shareImage(int resIcon, final UMShareListener... listeners) {
        UMImage image = new UMImage(context, resIcon);
        shareImage(image, null, listeners);
    }

    public void shareImage(String url, final UMShareListener... listeners) {
        UMImage image = new UMImage(context, url);
        shareImage(image, null, listeners);
    }

    public void shareUrl(String url, String title, String thumpUrl, String txt, final UMShareListener... listeners) {
        UMImage image = null;
        // No thumbnail is attached when the URL is null or empty.
        if (!StringUtils.isEmpty(thumpUrl)) {
            image = new UMImage(context, thumpUrl);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
        }
        shareUrl(url, title, image, txt, listeners);
    }

    /**
     * Title, thumbnail and description are each set only when present, so an empty title leaves
     * UMWeb's own default.
     */
    public void shareUrl(String url, String title, UMImage thumpImg, String txt, final UMShareListener... listeners) {
        UMWeb url2 = new UMWeb(url);
        if (!StringUtils.isEmpty(title)) {
            url2.setTitle(title);
        }
        if (thumpImg != null) {
            url2.setThumb(thumpImg);
        }
        if (!StringUtils.isEmpty(txt)) {
            url2.setDescription(txt);
        }

        ShareAction action = new ShareAction(context);
        action.withMedia(url2);
        action.setDisplayList(displayList.toArray(new SHARE_MEDIA[displayList.size()]));
        action.setCallback(getShareListener(listeners));
        action.open();
    }

    public void shareImage(UMImage image, String txt, final UMShareListener... listeners) {
        // compressStyle ends as QUALITY because the second assignment replaces SCALE; the format
        // is PNG.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        ShareAction action = new ShareAction(context);
        action.withMedia(image);
        if (!StringUtils.isEmpty(txt)) {
            action.withText(txt);
        }
        action.setDisplayList(displayList.toArray(new SHARE_MEDIA[displayList.size()]));
        action.setCallback(getShareListener(listeners));
        action.open();
    }

    /**
     * Any listeners after the first are ignored. For example, passing two means only the first
     * receives callbacks.
     */
    private UMShareListener getShareListener(UMShareListener... listeners) {
        UMShareListener listener = null;
        if (listeners.length > 0) {
            listener = listeners[0];
        } else {
            listener = new ShareListener();
        }
        return listener;
    }

    /**
     * This is an inner class so it can reach the outer Activity for toasts; onStart and onCancel
     * do nothing.
     */
    private class ShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showShort(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showShort(context, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }
}
