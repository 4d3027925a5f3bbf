package com.xy.app.network.event;

/**
 * 提交额度证明成功事件
 */
public class QuotaSubmitProveSuccessEvent {

}
