// Stand-in for the phone-number SDK's SIM reading: the line number a SIM slot reports.
package modules.lib.phonenum.sim;

/**
 * Two final fields, nothing more.
 */
public class SimNumberResult {
    public final int subId;
    public final String number;

    public SimNumberResult(int subId, String number) {
        this.subId = subId;
        this.number = number;
    }
}
