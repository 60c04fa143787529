/*
 * Carries one rowing snapshot: counts, cadences, paddle times and a set of group-prefixed figures
 * tied to curGroupNum. All values arrive through one positional constructor and come back
 * unchanged through the getters. The class derives nothing, so keeping the fields consistent with
 * each other is up to whoever builds the object.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import androidx.annotation.NonNull;

public class RowingInfo {

  /**
   * The group-prefixed fields are stored apart from count and avgCadence, and setting one never
   * updates the other.
   */
  public long curGroupNum;
  public long count;
  public float rtCadence;
  public float avgCadence;
  public long groupCount;
  public float groupTimer;
  public float groupCalories;
  /**
   * Held as a long, unlike the float averages around it.
   */
  public long groupAvgHeartRate;
  public float groupAvgCadence;
  public float avgPaddleTime;
  public float avgReturnPaddleTime;

  /**
   * Arguments are positional, and all eleven are long or float. Swapping neighbours such as
   * rtCadence and avgCadence, or avgPaddleTime and avgReturnPaddleTime, still compiles and
   * silently stores the wrong values, so call sites must follow this exact order.
   */
  public RowingInfo(long curGroupNum, long count, float rtCadence, float avgCadence, long groupCount, float groupTimer, float groupCalories, long groupAvgHeartRate, float groupAvgCadence, float avgPaddleTime, float avgReturnPaddleTime) {
    this.curGroupNum = curGroupNum;
    this.count = count;
    this.rtCadence = rtCadence;
    this.avgCadence = avgCadence;
    this.groupCount = groupCount;
    this.groupTimer = groupTimer;
    this.groupCalories = groupCalories;
    this.groupAvgHeartRate = groupAvgHeartRate;
    this.groupAvgCadence = groupAvgCadence;
    this.avgPaddleTime = avgPaddleTime;
    this.avgReturnPaddleTime = avgReturnPaddleTime;
  }

  public float getAvgCadence() {
    return avgCadence;
  }

  public float getAvgPaddleTime() {
    return avgPaddleTime;
  }

  public float getAvgReturnPaddleTime() {
    return avgReturnPaddleTime;
  }

  public long getCount() {
    return count;
  }

  public long getCurGroupNum() {
    return curGroupNum;
  }

  public float getGroupAvgCadence() {
    return groupAvgCadence;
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

  public float getRtCadence() {
    return rtCadence;
  }

  public void setAvgCadence(float avgCadence) {
    this.avgCadence = avgCadence;
  }

  public void setAvgPaddleTime(float avgPaddleTime) {
    this.avgPaddleTime = avgPaddleTime;
  }

  public void setAvgReturnPaddleTime(float avgReturnPaddleTime) {
    this.avgReturnPaddleTime = avgReturnPaddleTime;
  }

  public void setCount(long count) {
    this.count = count;
  }

  public void setCurGroupNum(long curGroupNum) {
    this.curGroupNum = curGroupNum;
  }

  public void setGroupAvgCadence(float groupAvgCadence) {
    this.groupAvgCadence = groupAvgCadence;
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

  public void setRtCadence(float rtCadence) {
    this.rtCadence = rtCadence;
  }

  /**
   * The annotation holds because string concatenation always yields a non-null result.
   */
  @NonNull
  @Override
  public String toString() {

    return "RowingInfo{" +
        "curGroupNum=" + curGroupNum +
        ", count=" + count +
        ", rtCadence=" + rtCadence +
        ", avgCadence=" + avgCadence +
        ", groupCount=" + groupCount +
        ", groupCount=" + groupCount +
        ", groupTimer=" + groupTimer +
        ", groupCalories=" + groupCalories +
        ", groupAvgHeartRate=" + groupAvgHeartRate +
        ", groupAvgCadence=" + groupAvgCadence +
        ", avgPaddleTime=" + avgPaddleTime +
        ", avgReturnPaddleTime=" + avgReturnPaddleTime +
        '}';
  }
}
