/*
 * Type, address, checksum and version are fixed at construction; filePath and downloaded are the
 * only mutable state, starting as null and false until they are set.
 */
package normezo.device.sync;

import com.xiaomi.hm.health.bt.sdk.fw.FwType;

/**
 * One file of a band upgrade as the server offers it; filePath is set once it is downloaded.
 */
public class FirmwareItem {
    public final FwType type;
    public final String url;
    public final String md5;
    public final String version;
    public String filePath;
    public boolean downloaded;

    public FirmwareItem(FwType type, String url, String md5, String version) {
        this.type = type;
        this.url = url;
        this.md5 = md5;
        this.version = version;
    }
}
