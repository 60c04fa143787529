/*
 * Reacts to Bluetooth error codes. With automatic reset enabled, a non-zero code starts an off/on
 * cycle of the adapter on a single background thread, and offOnRunning keeps a second cycle from
 * starting while one runs. With automatic reset disabled, the code goes to the listener held by
 * BluetoothCore.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemTuner {
   public static final ExecutorService executor = Executors.newSingleThreadExecutor();
   /**
    * Set before the task is queued and cleared on every exit path of the task, so a failed switch
    * lets the next error try again.
    */
   public static volatile boolean offOnRunning = false;

   public static synchronized void handleException(int code) {
      Logger2.info("BluetoothSwitcher", "exception:" + code);
      if(SdkConfig.autoResetBluetooth) {
         // Code 0 is ignored when automatic reset is on, yet with it off even 0 reaches the
         // listener.
         if(code != 0) {
            Logger2.info("BluetoothSwitcher", "offOn");
            // Nothing happens when the adapter is already off or a cycle is already running.
            if(!offOnRunning && ByteUtils2.isBluetoothEnabled()) {
               offOnRunning = true;
               // Turn Bluetooth off and on again, checking each state change up to two times at 3 second intervals
               executor.execute(() -> {
                  Logger2.info("BluetoothSwitcher", "offOn start!");
                  if(!ByteUtils2.setBluetoothEnabled(false)) {
                     offOnRunning = false;
                     return;
                  }

                  int attempts = 0;
                  do {
                     try {
                        Thread.sleep(3000L);
                     } catch (Exception ignored) {
                     }
                  } while(ByteUtils2.isBluetoothEnabled() && ++attempts < 2);

                  // The adapter is switched back on even if it still reads as enabled after both
                  // waits.
                  if(!ByteUtils2.setBluetoothEnabled(true)) {
                     offOnRunning = false;
                     return;
                  }

                  attempts = 0;
                  do {
                     try {
                        Thread.sleep(3000L);
                     } catch (Exception ignored) {
                     }
                  } while(!ByteUtils2.isBluetoothEnabled() && ++attempts < 2);

                  offOnRunning = false;
                  Logger2.info("BluetoothSwitcher", "offOn stop!");
               });
            }
         }
      } else {
         BluetoothErrorListener listener = BluetoothCore.getCallback();
         if(listener != null) {
            listener.onError(code);
         }
      }

   }
}
