package unnamed;

import com.xiaomi.hm.health.bt.model.HMLanguage;

import java.util.ArrayList;

/**
 * What the band tells of itself: either the standard device-information service (general info:
 * firmware, serial, PnP id, features) or the older custom record (device id bytes, hardware,
 * factory and protocol versions).
 */
public class DeviceInfo {
    public final GeneralDeviceInfo general;
    public final byte[] deviceIdBytes;
    public final int hardwareVersion;
    public final int factoryVersion;
    public final int protocolVersion;
    public OtherVersionInfo otherVersion;
    public String gpsVersion;
    public ArrayList<HMLanguage> languages;

    public DeviceInfo(GeneralDeviceInfo general) {
        this.general = general;
        this.deviceIdBytes = general.deviceIdBytes;
        this.hardwareVersion = -1;
        this.factoryVersion = -1;
        this.protocolVersion = -1;
    }

    public DeviceInfo(byte[] deviceIdBytes, int hardwareVersion, int factoryVersion) {
        this(deviceIdBytes, hardwareVersion, factoryVersion, -1);
    }

    public DeviceInfo(byte[] deviceIdBytes, int hardwareVersion, int factoryVersion, int protocolVersion) {
        this.general = null;
        this.deviceIdBytes = deviceIdBytes;
        this.hardwareVersion = hardwareVersion;
        this.factoryVersion = factoryVersion;
        this.protocolVersion = protocolVersion;
    }

    /** The firmware version as one int (V1.2.3 is 0x010203); -1 when unknown. */
    public int getFwVersion() {
        return general == null ? -1 : ProfileUtils.parseFwVersion(general.firmwareRevision);
    }

    /** The band's model, from the model and hardware code of its PnP id; VDEVICE when unknown. */
    public DeviceSource getSource() {
        PnpId pnp = general == null ? null : general.pnp;
        DeviceSource source = pnp == null ? null : DeviceSource.findModel(pnp.productId, pnp.productVersion);
        return source == null ? DeviceSource.VDEVICE : source;
    }

    /** The capabilities that decide how the band's records are laid out in a transfer. */
    public DeviceCapabilities getTransferType() {
        return general == null ? null : general.getDeviceFeature();
    }

    @Override
    public String toString() {
        return general != null ? "DeviceInfo" + general
                : "DeviceInfo{id=" + ByteUtils2.toHexString(deviceIdBytes) + ", hw=" + hardwareVersion
                + ", factory=" + factoryVersion + ", protocol=" + protocolVersion + "}";
    }

    /** The band's resource, font and data versions (empty until the band reports them). */
    public OtherVersionInfo getVersionInfo() {
        if (otherVersion == null) {
            otherVersion = new OtherVersionInfo();
        }
        return otherVersion;
    }

    public void setOtherVersion(OtherVersionInfo otherVersion) {
        this.otherVersion = otherVersion;
    }

    public void setGpsVersion(String gpsVersion) {
        this.gpsVersion = gpsVersion;
    }

    public void setLanguages(ArrayList<HMLanguage> languages) {
        this.languages = languages;
    }

    /** Whether the band is a watch (DeviceType.WATCH) rather than a band. */
    public boolean isWearable() {
        return getSource().category == DeviceType.WATCH;
    }
}
