/*
 * Screen with two buttons, handled through the shared share manager: one opens the WeChat app, the
 * other sends a fixed text to a WeChat friend. The title-bar look comes from TitleBarDelegate.
 */
package com.xy.convoy.wxapi.share;

import butterknife.OnClick;

import com.xy.convoy.R;
import com.xy.convoy.base.TitleBarDelegate;

public class WeChatShareDelegate extends TitleBarDelegate {

    @Override
    public Object setLayout() {
        return R.layout.delegate_we_chat_share;
    }

    @Override
    protected String setTitleText() {
        return "微信分享";
    }

    @OnClick(R.id.btn_start_wechat)
    void onClickStartBtn() {
        WeChatShareManager.getInstance().getIWXAPI().openWXApp();
    }

    @OnClick(R.id.btn_share_text)
    void onClickShareText() {
        WeChatShareManager.getInstance().share("haha 张三", WeChatShareType.TEXT, WeChatShareScene.FRIEND);
    }
}
