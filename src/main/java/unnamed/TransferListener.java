/*
 * Callback pair for a transfer: one call carries each packet's parsed records, the other reports
 * that a packet went missing.
 */
package unnamed;

import java.util.ArrayList;

/** Hears the activity records of each packet of a transfer, and a gap in the packets. */
public interface TransferListener {
    void onDataReceived(ArrayList<ActivityData> data);

    void onDataMissing();
}
