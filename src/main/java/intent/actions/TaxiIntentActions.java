/*
 * Constant holder for a single taxi reservation intent action.
 */
package intent.actions;

public class TaxiIntentActions {

    public static final String ACTION_RESERVE_TAXI = "com.google.android.gms.actions"
            + ".RESERVE_TAXI_RESERVATION";

    private TaxiIntentActions() {

    }
}
