/*
 * Maps raw codes to states with a linear search over values() in fromCode.
 */
package unnamed;

/**
 * The band's DFU state, as the status query (0xd1) reports it. A code the phone does not know is
 * UNKNOWN.
 */
public enum ProtocolUtils {
    IDLE(0),
    VALIDATING(1),
    IN_UPGRADING(2),
    UNKNOWN(-1);

    public final int code;

    ProtocolUtils(int code) {
        this.code = code;
    }

    /**
     * Codes other than 0, 1 and 2 give UNKNOWN, and so does -1 itself.
     */
    public static ProtocolUtils fromCode(int code) {
        for (ProtocolUtils state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
