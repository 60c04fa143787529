/*
 * Holds skiing statistics at two levels: the current trip (distance, speeds, slope, descent) and
 * totals across all trips (trip count, accumulated distance and descent, overall speeds and
 * slopes). There is only the default constructor, so every field is 0 until its setter runs. Each
 * setter writes exactly one field and touches no other.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class SkiingInfo {

  /**
   * Trip-level fields that describe a single run and are stored independently of the totals below.
   */
  public float mTripDistance;
  public float mTripAvgSpeed;
  public float mTripMaxSpeed;
  public float mTripAcmDescendMeter;
  /**
   * An accumulated total that is set directly rather than summed here from mTripAcmDescendMeter,
   * so whoever fills it must keep the two in step.
   */
  public float mTotalTripsAcmDescendMeter;
  public float mMaxSlope;
  public float mAvgSlope;
  public float mTripSlope;
  /**
   * The only int field in the class; every other value is a float.
   */
  public int mTrips;
  /**
   * Like the accumulated descent, this total is set directly and never derived from mTripDistance.
   */
  public float mTotalTripsAcmDistance;
  public float mTripMinSpeed;
  /**
   * No check keeps min, average and max in order, and an unset minimum stays at 0, which cannot be
   * told apart from a real zero reading.
   */
  public float mAvgSpeed;
  public float mMaxSpeed;
  public float mMinSpeed;
  public float mMinSlope;

  public float getAvgSlope() {
    return mAvgSlope;
  }

  public float getAvgSpeed() {
    return mAvgSpeed;
  }

  public float getMaxSlope() {
    return mMaxSlope;
  }

  public float getMaxSpeed() {
    return mMaxSpeed;
  }

  public float getMinSlope() {
    return mMinSlope;
  }

  public float getMinSpeed() {
    return mMinSpeed;
  }

  public float getTotalTripsAcmDescendMeter() {
    return mTotalTripsAcmDescendMeter;
  }

  public float getTotalTripsAcmDistance() {
    return mTotalTripsAcmDistance;
  }

  public float getTripAcmDescendMeter() {
    return mTripAcmDescendMeter;
  }

  public float getTripAvgSpeed() {
    return mTripAvgSpeed;
  }

  public float getTripDistance() {
    return mTripDistance;
  }

  public float getTripMaxSpeed() {
    return mTripMaxSpeed;
  }

  public float getTripMinSpeed() {
    return mTripMinSpeed;
  }

  public float getTripSlope() {
    return mTripSlope;
  }

  public int getTrips() {
    return mTrips;
  }

  public void setAvgSlope(float avgSlope) {
    mAvgSlope = avgSlope;
  }

  public void setAvgSpeed(float avgSpeed) {
    mAvgSpeed = avgSpeed;
  }

  public void setMaxSlope(float maxSlope) {
    mMaxSlope = maxSlope;
  }

  public void setMaxSpeed(float maxSpeed) {
    mMaxSpeed = maxSpeed;
  }

  public void setMinSlope(float minSlope) {
    mMinSlope = minSlope;
  }

  public void setMinSpeed(float minSpeed) {
    mMinSpeed = minSpeed;
  }

  public void setTotalTripsAcmDescendMeter(float totalTripsAcmDescendMeter) {
    mTotalTripsAcmDescendMeter = totalTripsAcmDescendMeter;
  }

  public void setTotalTripsAcmDistance(float totalTripsAcmDistance) {
    mTotalTripsAcmDistance = totalTripsAcmDistance;
  }

  public void setTripAcmDescendMeter(float tripAcmDescendMeter) {
    mTripAcmDescendMeter = tripAcmDescendMeter;
  }

  public void setTripAvgSpeed(float tripAvgSpeed) {
    mTripAvgSpeed = tripAvgSpeed;
  }

  public void setTripDistance(float tripDistance) {
    mTripDistance = tripDistance;
  }

  public void setTripMaxSpeed(float tripMaxSpeed) {
    mTripMaxSpeed = tripMaxSpeed;
  }

  public void setTripMinSpeed(float tripMinSpeed) {
    mTripMinSpeed = tripMinSpeed;
  }

  public void setTripSlope(float tripSlope) {
    mTripSlope = tripSlope;
  }

  public void setTrips(int trips) {
    mTrips = trips;
  }

  /**
   * Prints every field in declaration order.
   */
  @Override
  public String toString() {
    return "SkiingInfo{" +
        "mTripDistance=" + mTripDistance +
        ", mTripAvgSpeed=" + mTripAvgSpeed +
        ", mTripMaxSpeed=" + mTripMaxSpeed +
        ", mTripAcmDescendMeter=" + mTripAcmDescendMeter +
        ", mTotalTripsAcmDescendMeter=" + mTotalTripsAcmDescendMeter +
        ", mMaxSlope=" + mMaxSlope +
        ", mAvgSlope=" + mAvgSlope +
        ", mTripSlope=" + mTripSlope +
        ", mTrips=" + mTrips +
        ", mTotalTripsAcmDistance=" + mTotalTripsAcmDistance +
        ", mTripMinSpeed=" + mTripMinSpeed +
        ", mAvgSpeed=" + mAvgSpeed +
        ", mMaxSpeed=" + mMaxSpeed +
        ", mMinSpeed=" + mMinSpeed +
        ", mMinSlope=" + mMinSlope +
        '}';
  }
}
