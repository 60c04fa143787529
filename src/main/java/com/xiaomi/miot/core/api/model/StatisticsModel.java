/*
 * Holds one key, value and time record; the JSON key time maps to timestamp.
 */
package com.xiaomi.miot.core.api.model;

import com.google.gson.annotations.SerializedName;

public class StatisticsModel {

  public static class Value {
    public String key;
    public String value;
    @SerializedName("time")
    public long timestamp;
  }

}
