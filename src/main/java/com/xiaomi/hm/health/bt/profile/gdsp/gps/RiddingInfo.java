/*
 * Holds ride statistics split into ascending, descending and flat parts, each with a time and a 3D
 * distance, plus one 3D speed. There is only the default constructor, so every field is 0 until it
 * is set, and nothing here derives one value from another.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class RiddingInfo {

  /**
   * Times and distances come in ascend, descend and flat triples, and the getters and setters
   * mirror that grouping.
   */
  public long mTimeAscend;
  public long mTimeDescend;
  public long mTimeFlat;
  public float mDistance3DAscend;
  public float mDistance3DDescend;
  public float mDistance3DFlat;
  /**
   * Stored on its own rather than computed from the distances and times, so whoever fills the
   * object must keep it consistent with them.
   */
  public float mSpeed3D;

  public float getDistance3DAscend() {
    return mDistance3DAscend;
  }

  public float getDistance3DDescend() {
    return mDistance3DDescend;
  }

  public float getDistance3DFlat() {
    return mDistance3DFlat;
  }

  public float getSpeed3D() {
    return mSpeed3D;
  }

  public long getTimeAscend() {
    return mTimeAscend;
  }

  public long getTimeDescend() {
    return mTimeDescend;
  }

  public long getTimeFlat() {
    return mTimeFlat;
  }

  public void setDistance3DAscend(float distance3DAscend) {
    mDistance3DAscend = distance3DAscend;
  }

  public void setDistance3DDescend(float distance3DDescend) {
    mDistance3DDescend = distance3DDescend;
  }

  public void setDistance3DFlat(float distance3DFlat) {
    mDistance3DFlat = distance3DFlat;
  }

  public void setSpeed3D(float speed3D) {
    mSpeed3D = speed3D;
  }

  public void setTimeAscend(long timeAscend) {
    mTimeAscend = timeAscend;
  }

  public void setTimeDescend(long timeDescend) {
    mTimeDescend = timeDescend;
  }

  public void setTimeFlat(long timeFlat) {
    mTimeFlat = timeFlat;
  }

  /**
   * Prints each direction's 3D distance next to its time, with the speed placed after the ascend
   * distance rather than in declaration order.
   */
  @Override
  public String toString() {
    return "RiddingInfo{" +
        "mDistance3DAscend=" + mDistance3DAscend +
        ", mSpeed3D=" + mSpeed3D +
        ", mTimeAscend=" + mTimeAscend +
        ", mDistance3DDescend=" + mDistance3DDescend +
        ", mTimeDescend=" + mTimeDescend +
        ", mDistance3DFlat=" + mDistance3DFlat +
        ", mTimeFlat=" + mTimeFlat +
        '}';
  }
}
