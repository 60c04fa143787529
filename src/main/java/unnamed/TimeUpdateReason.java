/*
 * Reasons for a time update, each with the integer code returned by getValue; the codes are 0 to
 * 3, then 8.
 */
package unnamed;

public enum TimeUpdateReason {
    CTS_AR_NO_CHANGE(0),
    CTS_AR_MANUAL_TIME_UPDATE(1),
    CTS_AR_EXTERNAL_REFERENCE_TIME_UPDATE(2),
    CTS_AR_CHANGE_OF_TIME_ZONE(3),
    CTS_AR_CHANGE_OF_DST(8);

    public int value;

    TimeUpdateReason(int val) {
        this.value = val;
    }

    public final int getValue() {
        return this.value;
    }
}
