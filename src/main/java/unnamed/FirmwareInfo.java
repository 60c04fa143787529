/*
 * Holds one upgrade file's settings. Only the path and type come from the constructor, and since
 * the class has no setters, the other fields keep their defaults. Several getters return the same
 * field under other names (the path twice, the type three times and the pack size twice), so
 * callers using either naming read one value.
 */
package unnamed;

/**
 * One file to send to the band in an upgrade: its path and transfer type, how many bytes go
 * between the band's acknowledgements (packSize), the optional extra header fields (sub type,
 * version, check mode) and whether the band installs it at once (FOREGROUND) or later.
 */
public class FirmwareInfo {
    /** Bytes sent between two acknowledgements when the band asks for no other size. */
    public static final int DEFAULT_PACK_SIZE = 4096;

    /**
     * NONE, with value 0, is the only sub type, so every instance carries 0.
     */
    public enum SubType {
        NONE(0);

        public final int value;

        SubType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CheckMode {
        NONE(0);

        public final int value;

        CheckMode(int value) {
            this.value = value;
        }
    }

    private final String path;
    private final DfuFileType type;
    /**
     * DfuTask sends a ping once at least this many bytes have gone out since the last ping.
     */
    private int packSize = DEFAULT_PACK_SIZE;
    private SubType subType = SubType.NONE;
    /**
     * Never assigned, so always 0.
     */
    private int version;
    private CheckMode checkMode = CheckMode.NONE;
    private AppVisibility upgradeModel = AppVisibility.FOREGROUND;

    public FirmwareInfo(String path, DfuFileType type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    public DfuFileType getType() {
        return type;
    }

    public DfuFileType getFileType() {
        return type;
    }

    public DfuFileType getFwType() {
        return type;
    }

    public int getPackSize() {
        return packSize;
    }

    /** The pack size, as the older transfer names it. */
    public int getFlags() {
        return packSize;
    }

    public SubType getSubType() {
        return subType;
    }

    public int getVersion() {
        return version;
    }

    public CheckMode getCheckMode() {
        return checkMode;
    }

    public AppVisibility getUpgradeModel() {
        return upgradeModel;
    }

    @Override
    public String toString() {
        // Sub type, version and check mode are left out of the text.
        return "FirmwareInfo(path=" + path + ", type=" + type + ", packSize=" + packSize
                + ", upgradeModel=" + upgradeModel + ")";
    }
}
