/*
 * Builds and sends WeChat share requests from one shared instance. share picks a builder by type.
 * The builder wraps the content in a media object, sets the scene code from WeChatShareScene and a
 * time-stamped transaction, then sends it through mIWXAPI. Only TEXT and WEB_PAGE send anything.
 */
package com.xy.convoy.wxapi.share;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xy.convoy.wxapi.WeChatManager;

public class WeChatShareManager extends WeChatManager {


    private WeChatShareManager() {
        super();
    }

    private static final class Holder {
        private static final WeChatShareManager INSTANCE = new WeChatShareManager();
    }

    /**
     * Called when share third party
     *
     * @param shareContent content
     * @param shareType    share type {@link WeChatShareType}
     * @param shareScene   share scene {@link WeChatShareScene}
     */
    public void share(String shareContent, WeChatShareType shareType, WeChatShareScene shareScene) {
        // PICTURE, AUDIO and VIDEO reach break and send nothing. A null shareType throws
        // NullPointerException here.
        switch (shareType) {
            case TEXT:
                shareText(shareContent, shareScene.getValue());
                break;
            case WEB_PAGE:
                shareWebPage(shareContent, shareScene.getValue());
                break;
            case PICTURE:
                break;
            case AUDIO:
                break;
            case VIDEO:
                break;
        }
    }

    private void shareText(String text, int shareScene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = shareScene;

        mIWXAPI.sendReq(req);
    }

    private void shareWebPage(String url, int shareScene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // For WEB_PAGE, shareContent is taken as the URL and the description is fixed, so the
        // caller's string only sets the link.
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.description = "邀请有奖";
        msg.mediaObject = webpageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("web_page");
        req.message = msg;
        req.scene = shareScene;

        mIWXAPI.sendReq(req);
    }

    public static WeChatShareManager getInstance() {
        return Holder.INSTANCE;
    }

    private String buildTransaction(String type) {
        // Prefixes the type to the millisecond clock, e.g. "text" plus the current millis, so
        // requests are told apart. A null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
