/*
 * Callback that receives a whole batch of HeartRateLog entries at once.
 */
package unnamed;

import java.util.ArrayList;

public interface ListConsumer {
    void onDataList(ArrayList<HeartRateLog> heartRateLogList);
}
