package com.xy.app.network.event;

/**
 * 确认接收事件
 */
public class ConfirmReceiveEvent {
}
