/*
 * Three public int fields, all zero until set; the class has no logic of its own.
 */
package com.xiaomi.hm.health.bt.sdk.pai;

/**
 * Advice towards the PAI goal: points still missing, and the minutes at the heart rate that earn them.
 */
public class PaiGoalData {
    public int targetDisparity;
    public int suggestedTime;
    public int suggestedHeartRate;
}
