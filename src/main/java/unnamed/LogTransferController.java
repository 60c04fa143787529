/*
 * Fetches logged activity data over two notification streams. Numbered data packets reach the
 * listener with their counter byte removed, and a control packet ends the transfer. fetchData
 * installs both callbacks, starts the transfer, and then waits until the control packet arrives, a
 * 20 s wait passes with no data, or stopped is set. The result is true only when the control
 * packet parses as a response matching command 2.
 */
package unnamed;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LogTransferController extends ActivityDataProfile {
   /**
    * The last control packet; it is null until one arrives during fetchData.
    */
   public byte[] controlData = null;
   public AtomicBoolean stopped = new AtomicBoolean(false);

   public LogTransferController(BleDevice2 device) {
      super(device);
   }

   /**
    * Marks the fetch as done and wakes the thread waiting in fetchData.
    */
   private void handleControlPacket(AtomicBoolean done, byte[] data) {
      Logger2.info("HMBaseProfile", "fetchData control point:" + ByteUtils2.toHexString(data));
      done.set(true);
      this.controlData = data;
      this.waitingNotify();
   }

   public DataHeader getFetchHeader(Calendar calendar) {
      return this.getDataHeader(calendar, (byte)7);
   }

   public boolean fetchData(LogTransferController.LogDataListener listener) {
      // Starting at -1 lets the first packet carry index 0 without raising an error.
      AtomicInteger lastIndex = new AtomicInteger(-1);
      AtomicBoolean done = new AtomicBoolean(false);
      this.setControlCallback((data) -> {
         this.handleControlPacket(done, data);
      });
      this.setDataCallback((data) -> {
         Logger2.info("HMBaseProfile", "fetchData:" + ByteUtils2.toHexString(data));
         int index = data[0] & 255;
         Logger2.info("HMBaseProfile", "fetchData data index:" + index);
         // The first byte is a packet counter that wraps from 255 to 0
         if(lastIndex.get() + 1 != index && (lastIndex.get() != 255 || index != 0)) {
            Logger2.info("HMBaseProfile", "missing package!!!");
            // A gap is reported but the packet is still delivered; for example, index 6 after
            // index 4 calls onError(1).
            listener.onError(1);
         }

         byte[] payload = new byte[data.length - 1];
         System.arraycopy(data, 1, payload, 0, data.length - 1);
         listener.onData(payload);
         // Clearing the flag keeps the wait loop going for as long as data keeps arriving.
         done.set(false);
         lastIndex.getAndSet(index);
      });
      // Reset before starting, so that a packet from an earlier fetch is not taken as the end of
      // this one.
      this.controlData = null;
      if(!this.startTransfer()) {
         return false;
      } else {
         if(this.controlData == null) {
            // Every data packet clears the flag, so waiting repeats until a wait passes without data
            while(!done.get() && !this.stopped.get()) {
               done.set(true);
               this.waiting(20000);
            }
         }

         BleResponse response = BleResponse.parse(this.controlData);
         // Returns true only when the control packet parses as a response matching 2.
         return response != null && response.matches((byte)2);
      }
   }

   public interface LogDataListener {
      void onError(int code);

      void onData(byte[] data);
   }
}
