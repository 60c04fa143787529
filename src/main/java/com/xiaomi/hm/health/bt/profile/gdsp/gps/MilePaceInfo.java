/*
 * Mile pace entry that passes type 1 (TYPE_MILE) to PaceInfo, so isKmPaceInfo returns false.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class MilePaceInfo extends PaceInfo {

  public MilePaceInfo(int index, int pace, GpsPoint gpsPoint, int gpsIndex) {
    super(index, pace, 1, gpsPoint, gpsIndex);
  }

}
