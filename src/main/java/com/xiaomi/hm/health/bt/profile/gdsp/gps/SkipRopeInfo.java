/*
 * Carries one skip-rope snapshot: the current group number, a count, current, average and maximum
 * speed, and group-prefixed count, timer, calories and average heart rate. Everything is passed to
 * one positional constructor and returned exactly as stored, and nothing is computed.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import androidx.annotation.NonNull;

public class SkipRopeInfo {

  public long curGroupNum;
  public long count;
  /**
   * The speeds are stored independently, and nothing ensures that rtSpeed or avgSpeed stays at or
   * below maxSpeed.
   */
  public float rtSpeed;
  public float avgSpeed;
  public float maxSpeed;
  public long groupCount;
  public float groupTimer;
  public float groupCalories;
  /**
   * A long, as is groupCount, while groupTimer and groupCalories are floats.
   */
  public long groupAvgHeartRate;

  /**
   * Nine positional arguments, all long or float. Swapping neighbours such as rtSpeed, avgSpeed
   * and maxSpeed still compiles, so call sites must keep the declared order.
   */
  public SkipRopeInfo(long curGroupNum, long count, float rtSpeed, float avgSpeed, float maxSpeed, long groupCount, float groupTimer, float groupCalories, long groupAvgHeartRate) {
    this.curGroupNum = curGroupNum;
    this.count = count;
    this.rtSpeed = rtSpeed;
    this.avgSpeed = avgSpeed;
    this.maxSpeed = maxSpeed;
    this.groupCount = groupCount;
    this.groupTimer = groupTimer;
    this.groupCalories = groupCalories;
    this.groupAvgHeartRate = groupAvgHeartRate;
  }

  public float getAvgSpeed() {
    return avgSpeed;
  }

  public long getCount() {
    return count;
  }

  public long getCurGroupNum() {
    return curGroupNum;
  }

  public long getGroupAvgHeartRate() {
    return groupAvgHeartRate;
  }

  public float getGroupCalories() {
    return groupCalories;
  }

  public long getGroupCount() {
    return groupCount;
  }

  public float getGroupTimer() {
    return groupTimer;
  }

  public float getMaxSpeed() {
    return maxSpeed;
  }

  public float getRtSpeed() {
    return rtSpeed;
  }

  public void setAvgSpeed(float avgSpeed) {
    this.avgSpeed = avgSpeed;
  }

  public void setCount(long count) {
    this.count = count;
  }

  public void setCurGroupNum(long curGroupNum) {
    this.curGroupNum = curGroupNum;
  }

  public void setGroupAvgHeartRate(long groupAvgHeartRate) {
    this.groupAvgHeartRate = groupAvgHeartRate;
  }

  public void setGroupCalories(float groupCalories) {
    this.groupCalories = groupCalories;
  }

  public void setGroupCount(long groupCount) {
    this.groupCount = groupCount;
  }

  public void setGroupTimer(float groupTimer) {
    this.groupTimer = groupTimer;
  }

  public void setMaxSpeed(float maxSpeed) {
    this.maxSpeed = maxSpeed;
  }

  public void setRtSpeed(float rtSpeed) {
    this.rtSpeed = rtSpeed;
  }

  /**
   * Lists all nine fields in constructor order; string concatenation never yields null, which
   * backs the annotation.
   */
  @NonNull
  @Override
  public String toString() {

    return "SkipRopeInfo{" +
        "curGroupNum=" + curGroupNum +
        ", count=" + count +
        ", rtSpeed=" + rtSpeed +
        ", avgSpeed=" + avgSpeed +
        ", maxSpeed=" + maxSpeed +
        ", groupCount=" + groupCount +
        ", groupTimer=" + groupTimer +
        ", groupCalories=" + groupCalories +
        ", groupAvgHeartRate=" + groupAvgHeartRate +
        '}';
  }
}
