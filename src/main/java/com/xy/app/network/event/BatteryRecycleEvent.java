package com.xy.app.network.event;

/**
 * 电池回收事件
 */
public class BatteryRecycleEvent {

}
