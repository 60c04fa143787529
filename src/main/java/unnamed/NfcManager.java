/*
 * Front end to an NFC driver layer on the device connection. startSession initializes the driver
 * and opens NFC, and both stay open until stopSession closes and deinitializes them. Card queries
 * made outside a session initialize the driver, make the one call, and deinitialize it again.
 * Every method except the constructor is synchronized on the manager, so requests run one at a
 * time.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;

import java.util.List;

public class NfcManager {
   public InternalDriverLayer driver = null;
   /**
    * True from a successful startSession until stopSession, and it decides whether queries reuse
    * the open driver.
    */
   public boolean sessionActive = false;

   public NfcManager(BleDevice2 device) {
      this.driver = new InternalDriverLayer(device);
   }

   /**
    * Returns null when the driver cannot initialize, in which case the session flag stays false;
    * otherwise it wraps the status returned by openNfc.
    */
   public synchronized HMNFCStatus startSession(NfcStatusListener listener) {
      if(!this.driver.init()) {
         return null;
      }

      this.sessionActive = true;
      this.driver.setStatusListener(listener);
      int status = this.driver.openNfc();
      return new HMNFCStatus(status);
   }

   /**
    * Closes, deinitializes and clears the listener even when no session was started.
    */
   public synchronized HMNFCStatus stopSession() {
      int status = this.driver.closeNfc();
      this.driver.deInit();
      this.driver.setStatusListener((NfcStatusListener)null);
      this.sessionActive = false;
      return new HMNFCStatus(status);
   }

   // Outside a session, the driver is initialized only for the single request
   public synchronized HMNFCCardStatus getCardStatus(HMNFCCardConfig config) {
      if(this.sessionActive) {
         return this.driver.getCardStatus(config);
      }

      if(!this.driver.init()) {
         return null;
      }

      HMNFCCardStatus status = this.driver.getCardStatus(config);
      this.driver.deInit();
      return status;
   }

   public synchronized boolean checkCards(List<HMNFCCardIdent> cards, HMNFCCardType type) {
      if(this.sessionActive) {
         return this.driver.checkCards(cards, type);
      }

      if(!this.driver.init()) {
         return false;
      }

      boolean result = this.driver.checkCards(cards, type);
      this.driver.deInit();
      return result;
   }

   public synchronized HMNFCCardInfo getCardInfo() {
      HMNFCCardInfo info;
      if(this.sessionActive) {
         info = this.driver.getCardInfo();
      } else {
         if(!this.driver.init()) {
            return null;
         }

         info = this.driver.getCardInfo();
         this.driver.deInit();
      }

      return info;
   }

   /**
    * A null or empty APDU gives null without reaching the driver. Unlike the card queries, this
    * does not initialize the driver when no session is open.
    */
   public synchronized ApduResponse transceive(byte[] apdu, int timeout) {
      if(apdu != null && apdu.length != 0) {
         return this.driver.sendApdu(apdu, timeout);
      }

      return null;
   }

   /**
    * Works like transceive but also passes check to the driver.
    */
   public synchronized ApduResponse transceiveChecked(byte[] apdu, int timeout, boolean check) {
      if(apdu != null && apdu.length != 0) {
         return this.driver.sendApduChecked(apdu, timeout, check);
      }

      return null;
   }
}
