/*
 * Message event carrying, in a public field, whether the watch reported an ongoing sport.
 */
package com.xiaomi.wearable.common.event;

/**
 * 同步手表上报的运动状态
 */
public class SyncWearSportStatusEvent implements MessageEvent {
    public boolean hasOngoingSport;

    public SyncWearSportStatusEvent(boolean hasOngoingSport) {
        this.hasOngoingSport = hasOngoingSport;
    }
}
