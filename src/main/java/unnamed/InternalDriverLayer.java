/*
 * Each NFC call becomes a parameter array whose first byte is the call number (1 to 7), followed
 * by the call's own bytes, and goes out through CommandExecutor.execute with op 48 on the
 * characteristic that init found. Every public call passes through the synchronized send, so calls
 * run one at a time and none runs before init or after deInit. Answers become status codes, card
 * records or APDU responses, and a missing answer becomes -1 or null.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The NFC driver under NfcManager. The band's NFC calls travel as generic commands (CommandCode op
 * 48, answered as CommandResult) on its command characteristic; the first parameter byte names the
 * call. The tree holds no other form of the band's NFC wire format.
 */
public class InternalDriverLayer {
   private static final String TAG = "NfcDriver";
   private static final int OP_NFC = 48;
   /**
    * Call numbers; send writes the chosen one as the first parameter byte.
    */
   private static final int OPEN = 1;
   private static final int CLOSE = 2;
   private static final int CARD_CONFIG = 3;
   private static final int CARD_LIST = 4;
   private static final int CARD_INFO = 5;
   private static final int APDU = 6;
   private static final int APDU_CHECKED = 7;

   private final BleDevice2 device;
   /**
    * Null before init succeeds and after deInit; send checks it to refuse calls.
    */
   private BluetoothGattCharacteristic characteristic;
   private NfcStatusListener statusListener;

   public InternalDriverLayer(BleDevice2 device) {
      this.device = device;
   }

   /** Finds the band's command characteristic; false when the band does not offer it. */
   public synchronized boolean init() {
      BluetoothGattService service = device.getService(GattUuids.serviceUuid);
      characteristic = service == null ? null : service.getCharacteristic(BleProfile.uuidGroupA);
      return characteristic != null;
   }

   public synchronized void deInit() {
      if (characteristic != null && device.hasNotifyListener(characteristic)) {
         device.unregisterNotifyListener(characteristic);
      }
      // Cleared so that later calls log and return null until init runs again.
      characteristic = null;
   }

   public void setStatusListener(NfcStatusListener listener) {
      this.statusListener = listener;
   }

   /** The band's status code: 0 on success, its first answer byte otherwise, -1 with no answer. */
   public int openNfc() {
      return switchNfc(OPEN);
   }

   public int closeNfc() {
      return switchNfc(CLOSE);
   }

   private int switchNfc(int call) {
      CommandResult result = send(call, null);
      int status;
      if (result == null) {
         status = -1;
      } else if (result.isSuccess()) {
         status = HMNFCStatus.SUCCESS;
      } else {
         byte[] data = result.getData();
         // & 0xff reads the byte as unsigned: a failure answer starting with 0x81 gives 129, and
         // an empty one gives -1.
         status = data.length > 0 ? data[0] & 0xff : -1;
      }
      // Read once into a local, so a setStatusListener(null) from another thread cannot clear it
      // between the check and the call. The listener hears every outcome, including -1.
      NfcStatusListener listener = statusListener;
      if (listener != null) {
         listener.onStatusChanged(new HMNFCStatus(status));
      }
      return status;
   }

   /** Reads or activates the config's card: operation, card type, then the aid's length and bytes. */
   public HMNFCCardStatus getCardStatus(HMNFCCardConfig config) {
      ByteArrayOutputStream param = new ByteArrayOutputStream();
      // The byte is the operation's ordinal, so the declaration order of its enum sets the wire
      // value.
      param.write(config.getOperation().ordinal());
      writeCard(param, config.getCardIdent());
      CommandResult result = send(CARD_CONFIG, param.toByteArray());
      return new HMNFCCardStatus(result != null && result.isSuccess(), config.getCardIdent());
   }

   /** Hands the band the cards of a type: the type, the count, then each card's aid. */
   public boolean checkCards(List<HMNFCCardIdent> cards, HMNFCCardType type) {
      ByteArrayOutputStream param = new ByteArrayOutputStream();
      param.write(type.ordinal());
      // write(int) keeps only the low 8 bits, so the count is sent modulo 256.
      param.write(cards.size());
      for (HMNFCCardIdent card : cards) {
         writeCard(param, card);
      }
      CommandResult result = send(CARD_LIST, param.toByteArray());
      return result != null && result.isSuccess();
   }

   /**
    * The Mifare card the band read: result, ATQA (2 bytes), SAK, the UID's length and bytes, then
    * the block data; null without an answer.
    */
   public HMNFCCardInfo getCardInfo() {
      CommandResult result = send(CARD_INFO, null);
      // Checks isComplete, not isSuccess, so an answer that is complete but not successful is
      // still parsed.
      if (result == null || !result.isComplete()) {
         return null;
      }
      byte[] data = result.getData();
      // Needs the five fixed bytes plus the full UID, so a UID length of 4 needs at least 9 bytes.
      // Shorter data keeps only the result byte, or -1 when the data is empty.
      if (data.length < 5 || data.length < 5 + (data[4] & 0xff)) {
         return new HMNFCCardInfo(data.length > 0 ? data[0] & 0xff : -1, null, null, null, null);
      }
      // Example: with a UID length of 4, ATQA is bytes 1-2, SAK is byte 3, the UID is bytes 5-8,
      // and the block data runs from byte 9 to the end, possibly empty.
      int uidEnd = 5 + (data[4] & 0xff);
      return new HMNFCCardInfo(data[0] & 0xff,
              ByteUtils2.toHexString(Arrays.copyOfRange(data, 1, 3)),
              ByteUtils2.toHexString(Arrays.copyOfRange(data, 3, 4)),
              ByteUtils2.toHexString(Arrays.copyOfRange(data, 5, uidEnd)),
              ByteUtils2.toHexString(Arrays.copyOfRange(data, uidEnd, data.length)));
   }

   /** Sends the first len bytes of the APDU; the answer's data is the card's response APDU. */
   public ApduResponse sendApdu(byte[] apdu, int len) {
      // A len beyond the array is capped at the array's length, so no zero padding is added.
      return toResponse(send(APDU, Arrays.copyOf(apdu, Math.min(len, apdu.length))));
   }

   /** As sendApdu, with the flag byte that tells the band whether the APDU is encrypted first. */
   public ApduResponse sendApduChecked(byte[] apdu, int len, boolean check) {
      byte[] param = new byte[1 + Math.min(len, apdu.length)];
      param[0] = (byte) (check ? 1 : 0);
      System.arraycopy(apdu, 0, param, 1, param.length - 1);
      return toResponse(send(APDU_CHECKED, param));
   }

   /**
    * No answer or a failure answer gives null; otherwise the response holds the whole data array
    * and its length.
    */
   private static ApduResponse toResponse(CommandResult result) {
      if (result == null || !result.isSuccess()) {
         return null;
      }
      byte[] data = result.getData();
      return new ApduResponse(data, data.length);
   }

   private static void writeCard(ByteArrayOutputStream out, HMNFCCardIdent card) {
      // The aid is a hex string turned into bytes; its length is written as one byte.
      byte[] aid = ByteUtils2.toHexBytes(card.getAid());
      out.write(aid.length);
      out.write(aid, 0, aid.length);
   }

   /** Null when the driver is not initialized or the band does not answer. */
   private synchronized CommandResult send(int call, byte[] data) {
      if (characteristic == null) {
         Logger2.info(TAG, "nfc call " + call + " without init");
         return null;
      }
      // Example: APDU call 6 with 5 bytes builds 6 bytes, the 6 followed by the 5; null data gives
      // the call byte alone.
      byte[] param = new byte[1 + (data == null ? 0 : data.length)];
      param[0] = (byte) call;
      if (data != null) {
         System.arraycopy(data, 0, param, 1, data.length);
      }
      // Runs while holding this driver's lock, so NFC calls wait for one another; a null from
      // execute means the band did not answer.
      return CommandExecutor.execute(device, characteristic, new CommandCode(OP_NFC, param));
   }
}
