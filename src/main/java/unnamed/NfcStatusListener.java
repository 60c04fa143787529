/*
 * Callback interface that receives a new HMNFCStatus value when notified of a change.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;

public interface NfcStatusListener {
    void onStatusChanged(HMNFCStatus newStatus);
}
