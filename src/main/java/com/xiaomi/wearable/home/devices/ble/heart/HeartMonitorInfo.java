/*
 * Carries heart-rate monitor settings and measurement state between the device model, the
 * presenter and the settings page. The page changes a setting by cloning, changing one field and
 * saving the copy.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

import com.xiaomi.hm.health.bt.sdk.data.HrFreq;

import java.io.Serializable;

public class HeartMonitorInfo implements Serializable{
    //模式 0：自动检测 1：关闭
    public int mode;
    //频率
    public int frequency;
    //预警开关
    public boolean warning;
    //预警值
    public int warningValue;

    //测量状态 是否活动
    public boolean active;
    //测量状态  是否光压补偿
    public boolean pressure;

    @Override
    public String toString() {
        return "HeartMonitorInfo{" +
                "mode=" + mode +
                ", frequency=" + frequency +
                ", warning=" + warning +
                ", warningValue=" + warningValue +
                ", active=" + active +
                ", pressure=" + pressure +
                '}';
    }

    // Copies only the settings fields, not the measurement state
    @Override
    public HeartMonitorInfo clone() {
        HeartMonitorInfo info = new HeartMonitorInfo();
        info.mode = this.mode;
        info.frequency = this.frequency;
        info.warningValue = this.warningValue;
        info.warning = this.warning;
        return info;
    }

    /**
     * Maps the frequency to the SDK enum: 1, 5 and 10 map directly, and any other value, such as 7
     * or 30, gives FREQ_30.
     */
    public HrFreq getHrFreq() {
        return frequency == 1 ? HrFreq.FREQ_1 : frequency == 5 ? HrFreq.FREQ_5 : frequency == 10 ? HrFreq.FREQ_10 : HrFreq.FREQ_30;
    }
}
