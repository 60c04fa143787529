/*
 * Holds identification data read from a device as public mutable fields, covering ID, serial,
 * revisions, PnP id, raw ID bytes, version and capabilities. Unset fields stay null and version
 * stays -1, and toString renders the raw ID bytes as hex.
 */
package unnamed;

public class GeneralDeviceInfo {
	public String deviceID = null;
	public String serialNumber = null;
	public String firmwareRevision = null;
	public String hardwareRevision = null;
	public PnpId pnp = null;
	public byte[] deviceIdBytes = null;
	public int version = -1;
	public DeviceCapabilities deviceFeature = null;
	
	public DeviceCapabilities getDeviceFeature() {
		return deviceFeature;
	}
	public void setDeviceFeature(DeviceCapabilities deviceFeature) {
		this.deviceFeature = deviceFeature;
	}
	@Override
	public String toString() {
		return "GeneralDeviceInfo{" +
				"deviceID='" + deviceID + '\'' +
				", serialNumber='" + serialNumber + '\'' +
				", firmwareRevision='" + firmwareRevision + '\'' +
				", hardwareRevision='" + hardwareRevision + '\'' +
				", pnp=" + pnp +
				", bytesOfDeviceID=" + ByteUtils2.toHexString(deviceIdBytes) +
				", version=" + version +
				", deviceFeature=" + deviceFeature +
				'}';
	}
}
