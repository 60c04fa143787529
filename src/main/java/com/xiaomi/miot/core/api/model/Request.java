/*
 * Builds the bodies of API requests. Each nested class is a plain holder whose public fields
 * become JSON keys, renamed where @SerializedName says so. Most classes offer a static create
 * factory that fills every field in one call. Some instead use a constructor, and these stamp the
 * default time zone offset at build time. The classes share no state. A few factories add fixed
 * values or reshape their input: a fixed extra field, a pair of bind props, optional extra values,
 * or a comma-joined id string.
 */
package com.xiaomi.miot.core.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts only as a namespace; Request has no fields or methods of its own, only nested classes.
 */
public class Request {

  public static class GetDevices {
    /**
     * 分页数量
     */
    public int page_size;
    /**
     * 分页起始索引
     */
    public String page_next;
    /**
     * 额外请求字段
     */
    public List<String> extra_fields;

    public static GetDevices create(int size, String next) {
      GetDevices getDevices = new GetDevices();
      getDevices.page_size = size;
      getDevices.page_next = next;
      // third_node_id is always the only extra field requested. singletonList is immutable, so
      // calling add on extra_fields later throws UnsupportedOperationException.
      getDevices.extra_fields = Collections.singletonList("third_node_id");
      return getDevices;
    }
  }

  public static class ApplyDeviceSN {
    /**
     * Written under the JSON key did, though the Java field is named sn; BindDevice below does the
     * same.
     */
    @SerializedName("did")
    public String sn;
    public String model;
    public String mac;
    public String token;

    public static ApplyDeviceSN create(String sn, String model, String mac, String token) {
      ApplyDeviceSN applySN = new ApplyDeviceSN();
      applySN.sn = sn;
      applySN.model = model;
      applySN.mac = mac;
      applySN.token = token;
      return applySN;
    }
  }

  public static class BindDevice {
    @SerializedName("did")
    public String sn;
    public String token;
    public List<BindProp> props;

    public static BindDevice create(String sn, String token, String bindKey, String smac) {
      BindDevice bindDevice = new BindDevice();
      bindDevice.sn = sn;
      bindDevice.token = token;
      // props always holds exactly two entries, bind_key first and then smac. BindProp tags each
      // entry with type prop.
      bindDevice.props = new ArrayList<>(2);
      bindDevice.props.add(BindProp.create("bind_key", bindKey));
      bindDevice.props.add(BindProp.create("smac", smac));
      return bindDevice;
    }
  }

  /**
   * 新的设备绑定请求对象
   */
  public static class BindDevice2 {
    /**
     * 设备绑定key
     */
    public String bind_key;
    public Map<String, String> extra_values;
    public String did;
    public String model;
    public String mac;
    public String sign;
    public String token;

    /**
     * The sn argument goes to did. childDeviceSn is kept apart and goes into extra_values under
     * the key sn.
     */
    public static BindDevice2 create(String bindKey, String sn, String model, String mac, String sign, String token, String childDeviceSn, String thirdNodeId) {
      BindDevice2 device = new BindDevice2();
      device.bind_key = bindKey;
      device.did = sn;
      device.model = model;
      device.mac = mac;
      device.sign = sign;
      device.token = token;
      boolean isChildDeviceSnNotEmpty = !TextUtils.isEmpty(childDeviceSn);
      boolean isThirdNodeIdNotEmpty = !TextUtils.isEmpty(thirdNodeId);
      // extra_values stays null when both inputs are null or empty, rather than holding an empty
      // map. For example, childDeviceSn "" with thirdNodeId "n1" gives a map holding only
      // third_node_id.
      if (isChildDeviceSnNotEmpty || isThirdNodeIdNotEmpty) {
        // 有一个字段不为空时，初始化extra values
        device.extra_values = new HashMap<>(2);
        // 如果有子设备的sn则加入
        if (isChildDeviceSnNotEmpty) {
          device.extra_values.put("sn", childDeviceSn);
        }
        // 如果有third_node_id则加入
        if (isThirdNodeIdNotEmpty) {
          device.extra_values.put("third_node_id", thirdNodeId);
        }
      }
      return device;
    }
  }

  public static class BindProp {
    /**
     * The field is final with an initializer, so every instance carries type prop; create sets
     * only key and value.
     */
    public final String type = "prop";
    public String key;
    public String value;

    public static BindProp create(String key, String val) {
      BindProp p = new BindProp();
      p.key = key;
      p.value = val;
      return p;
    }
  }

  public static class RegisterPush {
    public String pushid;
    /**
     * appid and pushType are the same for every instance. create fills only pushid, region and
     * deviceid, the last taken from the didMd5 argument.
     */
    public final int appid = 10;
    public final String pushType = "0";
    public String deviceid;
    public String region;

    public static RegisterPush create(String pushId, String didMd5, String countryCode) {
      RegisterPush push = new RegisterPush();
      push.pushid = pushId;
      push.deviceid = didMd5;
      push.region = countryCode;
      return push;
    }
  }

  public static class UnregisterPush {
    /**
     * Uses the same fixed pushType "0" as RegisterPush.
     */
    public final String pushType = "0";
    public String deviceid;

    public static UnregisterPush create(String deviceId) {
      UnregisterPush push = new UnregisterPush();
      push.deviceid = deviceId;
      return push;
    }
  }

  public static class CheckUpgrade {
    public String version_name;
    public long version_code;

    public static CheckUpgrade create(String versionName, long versionCode) {
      CheckUpgrade check = new CheckUpgrade();
      check.version_name = versionName;
      check.version_code = versionCode;
      return check;
    }
  }

  public static class GenFDSUrl {
    public String did;
    public List<Item> items;

    /**
     * Immutable pair naming one file. toKey joins suffix and timeStamp with an underscore, so
     * suffix log with timeStamp 1700 gives log_1700.
     */
    public static class Item {
      public final int timeStamp;
      public final String suffix;

      public Item(int timeStamp, String suffix) {
        this.timeStamp = timeStamp;
        this.suffix = suffix;
      }

      public String toKey() {
        return suffix + "_" + timeStamp;
      }
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * in this request.
     */
    public static GenFDSUrl create(String did, List<GenFDSUrl.Item> items) {
      GenFDSUrl request = new GenFDSUrl();
      request.did = did;
      request.items = items;
      return request;
    }
  }

  public static class ReportDeviceInfo {
    public String did;
    public String fw_ver;

    /**
     * The sn argument is sent as did.
     */
    public static ReportDeviceInfo create(String sn, String fwVer) {
      ReportDeviceInfo request = new ReportDeviceInfo();
      request.did = sn;
      request.fw_ver = fwVer;
      return request;
    }
  }

  public static class GetLatestVersion {
    public String did;
    public String fw_ver;
    public String model;
    public String platform;
    public String app_level;

    /**
     * platform is always android. appLevel is turned into its decimal string, so 3 becomes "3".
     */
    public static GetLatestVersion create(String did, String model, long appLevel, String fwVer) {
      GetLatestVersion request = new GetLatestVersion();
      request.did = did;
      request.model = model;
      request.platform = "android";
      request.app_level = String.valueOf(appLevel);
      request.fw_ver = fwVer;
      return request;
    }
  }

  public static class GetLastSyncTime {
    public String did;

    public static GetLastSyncTime create(String did) {
      GetLastSyncTime request = new GetLastSyncTime();
      request.did = did;
      return request;
    }
  }

  public static class Data {
    public String key;
    public String value;
    public long timestamp;

    /**
     * Written as zone_name. create never sets it, so it stays null unless a caller assigns it
     * afterwards.
     */
    @SerializedName("zone_name")
    public String timeZoneID;

    public static Data create(String key, String value, long timestamp) {
      Data data = new Data();
      data.key = key;
      data.value = value;
      data.timestamp = timestamp;
      return data;
    }
  }

  public static class ReportData {
    public String did;
    public List<Data> datas;

    public static ReportData create(String did, List<Data> datas) {
      ReportData request = new ReportData();
      request.did = did;
      request.datas = datas;
      return request;
    }
  }

  public static class AppConfig {
    public String name;
    public String version;
    public String lang;
    public String app_id;

    public static AppConfig create(String name, String version, String lang, String appId) {
      AppConfig appConfig = new AppConfig();
      appConfig.name = name;
      appConfig.version = version;
      appConfig.lang = lang;
      appConfig.app_id = appId;
      return appConfig;
    }
  }

  public static class Statistics {
    /**
     * Constants meant for the tag field; create accepts any string and does not check tag against
     * them.
     */
    public final static String TAG_TIME = "times";
    public final static String TAG_DAY = "days";
    public final static String TAG_WEEK = "weeks";
    public final static String TAG_MONTH = "months";

    public String key;
    public String tag;
    public int limit;
    public long start_time;
    public long end_time;

    public static Statistics create(String key, String tag, int limit, long startTime, long endTime) {
      Statistics statistics = new Statistics();
      statistics.key = key;
      statistics.tag = tag;
      statistics.limit = limit;
      statistics.start_time = startTime;
      statistics.end_time = endTime;
      return statistics;
    }
  }

  public static class DeviceProps {
    public String did;
    public List<String> props;

    public static DeviceProps create(String did, List<String> props) {
      DeviceProps deviceProps = new DeviceProps();
      deviceProps.did = did;
      deviceProps.props = props;
      return deviceProps;
    }
  }

  public static class GetDeviceData {
    public String did;
    public String type;
    public String key;// batch_getDeviceData与getDeviceData的key字段是单复数的
    public List<String> batch_key;
    public int limit;
    public long time_start;
    public long time_end;

    public static GetDeviceData create(String did, String type, String key, int limit, long time_start, long time_end) {
      return create(did, type, key, null, limit, time_start, time_end);
    }

    public static GetDeviceData create(String did, String type, List<String> keyList, int limit, long time_start, long time_end) {
      return create(did, type, null, keyList, limit, time_start, time_end);
    }

    /**
     * Only one of key and batch_key is filled. A non-null batch_key wins and key stays null;
     * otherwise key is copied and batch_key stays null. Each public overload passes null for the
     * side it doesn't use, so the String overload with a null key leaves both fields null.
     */
    private static GetDeviceData create(String did, String type, String key, List<String> batch_key, int limit, long time_start, long time_end) {
      GetDeviceData request = new GetDeviceData();
      request.did = did;
      request.type = type;
      if (batch_key != null) {
        request.batch_key = batch_key;
      } else {
        request.key = key;
      }
      request.limit = limit;
      request.time_start = time_start;
      request.time_end = time_end;
      return request;
    }
  }

  public static class SetDeviceData {
    public String did;
    public String type;
    public String key;
    public String value;
    public long time;

    public static SetDeviceData create(String did, String type, String key, String value, long time) {
      SetDeviceData request = new SetDeviceData();
      request.did = did;
      request.type = type;
      request.key = key;
      request.value = value;
      request.time = time;
      return request;
    }
  }

  public static class RenameDevice {
    public String did;
    public String newName;

    public static RenameDevice create(String did, String newName) {
      RenameDevice request = new RenameDevice();
      request.did = did;
      request.newName = newName;
      return request;
    }
  }

  public static class UnbindDevice {
    public String did;
    public String model;

    public static UnbindDevice create(String did, String model) {
      UnbindDevice request = new UnbindDevice();
      request.did = did;
      request.model = model;
      return request;
    }
  }

  public static class UploadSymptoms {
    public final String id;
    public final String menstruationManagementId;
    public final long menstruationTime;
    public final int hp;
    public final int mood;
    public final int pain;
    public final int zone_offset;

    public UploadSymptoms(String id, String menstruationManagementId, long menstruationTime, int hp, int mood, int pain) {
      this.id = id;
      this.menstruationManagementId = menstruationManagementId;
      this.menstruationTime = menstruationTime;
      this.hp = hp;
      this.mood = mood;
      this.pain = pain;
      // getOffset returns milliseconds, including any daylight saving in force right now, so
      // dividing by 1000 gives seconds east of UTC. A UTC+8 default zone gives 28800000 / 1000 =
      // 28800. The value is fixed when the object is built.
      this.zone_offset = (TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000;
    }
  }

  public static class GetMenstruation {
    public long start_time;
    public long end_time;
    public long next_time;
    public int limit;
    public int zone_offset;

    public GetMenstruation(long start_time, long end_time, long next_time, int limit) {
      this.start_time = start_time;
      this.end_time = end_time;
      this.next_time = next_time;
      this.limit = limit;
      // Same seconds offset as UploadSymptoms, taken from the default zone at construction.
      this.zone_offset = (TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000;
    }
  }

  public static class DelMenstruationIds {
    public String ids;

    /**
     * Private, so instances come only from create.
     */
    private DelMenstruationIds(String ids) {
      this.ids = ids;
    }

    public static DelMenstruationIds create(List<String> ids) {
      // Gives null instead of an object for a null or empty list, so callers must check the
      // result.
      if (ids == null || ids.isEmpty()) {
        return null;
      } else {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
          sb.append(id).append(",");
        }
        // Each id gets a trailing comma, and the last one is cut off here. [a, b] builds "a,b,"
        // and becomes "a,b". A null element is appended as the text null.
        final String idStr = sb.substring(0, sb.length() - 1);
        return new DelMenstruationIds(idStr);
      }
    }
  }

  public static class ReportMenstruation {
    public String id;
    public long menstrualPeriod;
    public long menstrualEndTime;
    public int end;
    public int cycle;
    public int zone_offset;

    /**
     * startTime is stored as menstrualPeriod and isEnd as end, so the JSON keys differ from the
     * parameter names. zone_offset is computed as in UploadSymptoms.
     */
    public ReportMenstruation(String id, long startTime, long endTime, int isEnd, int cycle) {
      this.id = id;
      this.menstrualPeriod = startTime;
      this.menstrualEndTime = endTime;
      this.end = isEnd;
      this.cycle = cycle;
      this.zone_offset = (TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000;
    }
  }
}
