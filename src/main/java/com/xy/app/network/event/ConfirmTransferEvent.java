package com.xy.app.network.event;

/**
 * 确认转移事件
 */
public class ConfirmTransferEvent {

}
