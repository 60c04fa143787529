/*
 * Collects the values as public mutable fields, so any code can set them directly. The getters
 * only return fields and cover only some of them. Fields without a getter, such as gpsVersion,
 * resourceVersion, fontVersion and the flag fields, are read directly from the field. Ints default
 * to 0 and strings to null, so a version of 0 cannot be told from one that was never reported.
 */
package com.xiaomi.hm.health.bt.sdk;

/**
 * Versions and identity the band reports after connecting.
 */
public class DeviceInfoExt {
    public String firmwareVersion;
    public String hardwareVersion;
    public String gpsVersion;
    public int resourceFlag;
    public int resourceVersion;
    public int fontVersion;
    public int fontFlag;
    public int deviceSource;
    public int firmwareFlag;
    public int pnpVersion;
    public String sn;
    public String deviceId;
    public int deviceType;
    public String authKey;
    public String softwareVersion;
    public String systemVersion;
    public String systemModel;
    public String macAddress;

    public int getPnpVersion() { return pnpVersion; }
    public String getSn() { return sn; }
    public String getDeviceId() { return deviceId; }
    public int getDeviceType() { return deviceType; }
    public int getDeviceSource() { return deviceSource; }
    public String getAuthKey() { return authKey; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public String getSoftwareVersion() { return softwareVersion; }
    public String getSystemVersion() { return systemVersion; }
    public String getSystemModel() { return systemModel; }
    public String getHardwareVersion() { return hardwareVersion; }
    public String getMacAddress() { return macAddress; }
}
