/*
 * Carries a list of battery packs for recycling verification; the constructor and the setter store
 * the caller's list itself, so later changes to that list show through the getter.
 */
package com.xy.app.agent.event;

import com.xy.basebusiness.domain.BatteryPack;

import java.util.List;

/**
 * 电池回收验证事件
 */
public class RecycleBatteryVerifyEvent {

    private List<BatteryPack> mBatteryPacks;

    public RecycleBatteryVerifyEvent(List<BatteryPack> batteryPacks) {
        this.mBatteryPacks = batteryPacks;
    }

    public List<BatteryPack> getBatteryPacks() {
        return mBatteryPacks;
    }

    public void setBatteryPacks(List<BatteryPack> batteryPacks) {
        this.mBatteryPacks = batteryPacks;
    }
}
