/*
 * Talks to one GATT service through two characteristics: commands and status go over a control
 * characteristic, and data goes over a packet characteristic. init must succeed first, because it
 * finds both characteristics and routes control notifications to onControlResponse. sendCommand
 * writes to the control characteristic and blocks on a latch until onControlResponse passes the
 * answer to the callback it installed. Status notifications instead update state or notifySize,
 * and verifyWriteSize waits for and consumes notifySize. The remaining methods build specific
 * command frames and check the command byte of the reply.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceProfile extends BaseProfile {
   /**
    * The packet size that the device last reported; -1 means no report yet, and verifyWriteSize
    * sets it back to -1 after each check.
    */
   public AtomicInteger notifySize = new AtomicInteger(-1);
   public BluetoothGattCharacteristic packetCharacteristic = null;
   public BluetoothGattCharacteristic controlCharacteristic = null;
   public final UUID serviceUuid = ByteUtils2.toUuid(5424);
   public final UUID characteristicUuid = ByteUtils2.toUuid(5425);
   public final UUID packetUuid = ByteUtils2.toUuid(5426);
   /**
    * Installed by sendCommand for a single call only, so a second concurrent command replaces the
    * first one's callback.
    */
   public volatile ConnectionCallbacks.DataListener responseCallback = null;
   /**
    * Holds the third byte of the last 0x10 0x20 notification.
    */
   public volatile int state = 1;

   public DeviceProfile(BleDevice2 device) {
      super(device);
   }

   /**
    * Blocks for up to timeout ms. If the write fails or no answer comes, the response is returned
    * without data from the callback.
    */
   public final BleResponse sendCommand(byte[] command, int timeout) {
      Logger2.info("HMBaseProfile", "sendCommand:" + ByteUtils2.toHexString(command));
      CountDownLatch latch = new CountDownLatch(1);
      BleResponse response = new BleResponse();
      // Installed before the write so that an answer arriving right after the write is not missed.
      this.responseCallback = (data) -> {
         response.setData(data);
         latch.countDown();
      };

      try {
         if(this.write(this.controlCharacteristic, command)) {
            latch.await((long)timeout, TimeUnit.MILLISECONDS);
         }
      } catch (Exception e) {
         Logger2.info("HMBaseProfile", "sendCommand exception:" + e.getMessage());
      }

      // Cleared so that later notifications are not passed to a call that has already finished.
      this.responseCallback = null;
      return response;
   }

   public final BleResponse sendCommandDefault(byte[] command) {
      return this.sendCommand(command, 15000);
   }

   // 0x10 0x20 reports the state, 0x10 0x06 reports the received packet size, anything else answers a command
   private void onControlResponse(byte[] data) {
      Logger2.info("HMBaseProfile", "cpt response: " + ByteUtils2.toHexString(data));
      if(data != null && data.length == 3 && data[0] == 16 && data[1] == 32) {
         this.state = data[2];
      } else if(data != null && data.length == 6 && data[0] == 16 && data[1] == 6) {
         // Bytes 2 to 5 form a little-endian int; for example, 10 06 00 02 00 00 gives 512.
         this.notifySize.set((data[2] & 255) | ((data[3] & 255) << 8) | ((data[4] & 255) << 16) | ((data[5] & 255) << 24));
         // Pairs with the waiting call on the packet characteristic in verifyWriteSize.
         this.watingNotify(this.packetCharacteristic);
      } else {
         if(this.responseCallback != null) {
            this.responseCallback.onDataReceived(data);
         }

      }
   }

   /**
    * Removes only the control notification and returns false on every path.
    */
   @Override
   public boolean deInit() {
      if(this.controlCharacteristic != null) {
         this.unregisterNotification(this.controlCharacteristic);
      }

      return false;
   }

   /**
    * Sends the start frame with any extra bytes appended and returns the two reply values, or null
    * when the reply does not match command 1.
    */
   public long[] sendStartCommand(byte type, int size, long crc, short chunkSize, byte[] extra) throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(this.buildStartCommand(type, size, crc, chunkSize));
      if(extra != null && extra.length > 0) {
         stream.write(extra);
      }

      return this.sendForTwoLongs(stream.toByteArray());
   }

   /**
    * Writes a single 0x00 and does not wait for any answer.
    */
   public boolean sendReset() {
      return this.write(this.controlCharacteristic, new byte[]{0});
   }

   /**
    * Sends 0x04 with the caller's timeout and is true only when the reply matches 4.
    */
   public boolean stopTransfer(int timeout) {
      BleResponse response = this.sendCommand(new byte[]{4}, timeout);
      Logger2.info("HMDfuProfile", "Stop response:" + response.toString());
      boolean stopped;
      if(response != null && response.matches((byte)4)) {
         stopped = true;
      } else {
         stopped = false;
      }

      return stopped;
   }

   /**
    * Frame layout: 0x01, then type, then size and crc as 4 bytes each, then chunkSize as 2 bytes
    * only when it is positive. The crc is cut to its low 32 bits before it is written.
    */
   public byte[] buildStartCommand(byte type, int size, long crc, short chunkSize) throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(1);
      stream.write(type);
      stream.write(ByteUtils2.intToBytes(size));
      stream.write(ByteUtils2.intToBytes((int)crc));
      if(chunkSize > 0) {
         stream.write(ByteUtils2.shortToBytes(chunkSize));
      }

      return stream.toByteArray();
   }

   public boolean writePacket(byte[] data) {
      return this.write(this.packetCharacteristic, data);
   }

   // Reads two little-endian 32-bit values from the response; the second one is unsigned
   public long[] sendForTwoLongs(byte[] command) {
      BleResponse response = this.sendCommandDefault(command);
      // After a match on command 1, this expects at least 8 data bytes.
      if(response != null && response.matches((byte)1)) {
         byte[] data = response.getData();
         long[] values = new long[2];
         // The first value is sign-extended, so FF FF FF FF gives -1, while the same bytes give
         // 4294967295 in the second value.
         values[0] = (long)((data[0] & 255) | ((data[1] & 255) << 8) | ((data[2] & 255) << 16) | ((data[3] & 255) << 24));
         values[1] = ((data[4] & 255) | ((data[5] & 255) << 8) | ((data[6] & 255) << 16) | ((data[7] & 255) << 24)) & 4294967295L;
         return values;
      } else {
         return null;
      }
   }

   /**
    * Sends 0x03 followed by subCommand and is true only when the reply matches 3.
    */
   public boolean sendSubCommand(byte subCommand) {
      boolean accepted = false;
      BleResponse response = this.sendCommandDefault(new byte[]{3, subCommand});
      if(response != null && response.matches((byte)3)) {
         accepted = true;
      }

      return accepted;
   }

   /**
    * Steps run in order and stop at the first failure, which is logged: service, control
    * characteristic, its notification, then packet characteristic.
    */
   @Override
   public boolean init() {
      String error;
      BluetoothGattService service = this.getService(this.serviceUuid);
      if(service == null) {
         error = "service dfu is null!!!";
      } else {
         this.controlCharacteristic = service.getCharacteristic(this.characteristicUuid);
         if(this.controlCharacteristic == null) {
            error = "BluetoothGattCharacteristic cpt is null!!!";
         } else if(!this.registerNotification(this.controlCharacteristic, (data) -> {
            this.onControlResponse(data);
         })) {
            error = "registerNotification for cpt failed!!!";
         } else {
            this.packetCharacteristic = service.getCharacteristic(this.packetUuid);
            if(this.packetCharacteristic != null) {
               // Drops any size report left over from an earlier use.
               this.notifySize.set(-1);
               return true;
            }

            error = "BluetoothGattCharacteristic pkt is null!!!";
         }
      }

      Logger2.info("HMBaseProfile", error);
      return false;
   }

   /**
    * When no size has been reported yet, this waits up to 15 s for a 0x10 0x06 notification. Each
    * check consumes the report, so every chunk needs a new one.
    */
   public boolean verifyWriteSize(int writeSize) {
      if(this.notifySize.get() == -1) {
         this.waiting(this.packetCharacteristic, 15000);
      }

      boolean matches;
      if(this.notifySize.get() == writeSize) {
         matches = true;
      } else {
         matches = false;
      }

      Logger2.info("HMBaseProfile", "notifySize:" + this.notifySize.get() + ",writeSize:" + writeSize);
      this.notifySize.set(-1);
      return matches;
   }

   public int getState() {
      return this.state;
   }

   /**
    * Sends 0x05 and is true only when the reply matches 5.
    */
   public boolean activate() {
      BleResponse response = this.sendCommandDefault(new byte[]{5});
      Logger2.info("HMDfuProfile", "Active response:" + response.toString());
      boolean activated;
      if(response != null && response.matches((byte)5)) {
         activated = true;
      } else {
         activated = false;
      }

      return activated;
   }

   /**
    * Returns 0 only for a null response; otherwise it returns the reply's int value without
    * checking the command byte.
    */
   public int queryFirmwareVersion() {
      BleResponse response = this.sendCommandDefault(new byte[]{1, DfuFileType.FIRMWARE_QUERY.getCode()});
      if(response == null) {
         return 0;
      } else {
         Logger2.debug("HMBaseProfile", "response:" + response);
         return response.getIntValue();
      }
   }

   /**
    * Sends 0xA0 (-96 as a byte) and parses the data into a DfuConfig only when the reply matches
    * that byte; otherwise it returns null.
    */
   public DfuConfig queryInfo() {
      BleResponse response = this.sendCommandDefault(new byte[]{-96});
      return response != null && response.matches((byte)-96)?DfuConfig.fromBytes(response.getData()):null;
   }
}
