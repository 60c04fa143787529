/*
 * An immutable record of a resource type, its flags, a version and one extra byte, as the band
 * reports them.
 */
package unnamed;

/**
 * Base resource version the band reports: type, flags, and, when flag bit 0 is set, a version
 * number and one more byte.
 */
public class BaseResource {
    public final int type;
    public final int flags;
    public final int version;
    public final byte extra;

    public BaseResource(int type, int flags, int version, byte extra) {
        this.type = type;
        this.flags = flags;
        this.version = version;
        this.extra = extra;
    }

    public boolean hasVersion() {
        // Only bit 0 counts: flags 3 gives true and flags 2 gives false.
        return (flags & 0x1) == 1;
    }

    @Override
    public String toString() {
        return "BaseResource{" + type + "," + flags + "," + version + "," + extra + "}";
    }
}
