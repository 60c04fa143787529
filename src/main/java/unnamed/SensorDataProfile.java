/*
 * Runs a sensor-streaming session over two channels of one BLE service. The control channel takes
 * command writes and answers them; the data channel's notifications carry sensor packets.
 * configure negotiates protocolVersion and, for version 4, a per-sensor format map, then enables
 * streams; start resets per-session state and subscribes rawListener; stop ends the session. Each
 * packet goes through dispatch to a parser chosen by protocolVersion. The parsers decode
 * little-endian samples, pad gaps in each sensor's 8-bit packet index, stamp the first sample with
 * a pending time packet and hand a SensorEvent to the DataCallback. protocolVersion is only set by
 * configure, so it should run before start.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ConnectionCallbacks.DataListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class SensorDataProfile {
   /**
    * The first argument becomes the control channel and the second the data channel. This
    * constructor leaves device null, so handleError skips onError and sendRequest passes a null
    * device. rawListener is built once here and reused by every start call.
    */
   public SensorDataProfile(Characteristic callback, Characteristic params) {
      this.controlCharacteristic = callback;
      this.dataCharacteristic = params;
      final SensorDataProfile self = this;
      this.rawListener =
              new DataListener() {
                 // Data-channel notifications enter here and are routed by protocol version.
                 public void onDataReceived(byte[] data) {
                    self.dispatch(data);
                 }
              };
   }

   public SensorDataProfile(BleDevice2 device) {
      // Both channels belong to the same service and differ only in characteristic UUID; device is
      // assigned after the delegated constructor has built rawListener.
      this(createCharacteristic(device, controlUuid), createCharacteristic(device, dataUuid));
      this.device = device;
   }

   public BleDevice2 device;
   private static final String TAG = "HMProSensorDataProfile";

   public static final UUID dataUuid = ByteUtils2.toUuid(2);
   public static final UUID controlUuid = ByteUtils2.toUuid(1);

   public static Characteristic createCharacteristic(BleDevice2 bleDevice, UUID uuidCharacteristic) {
      // Both characteristics are looked up under this single service UUID.
      final UUID uuidService = BaseProfile.UUID_SERVICE_MILI_SERVICE;

      return new GattChannel(bleDevice, uuidService, uuidCharacteristic);
   }

   public Characteristic controlCharacteristic;
   public Characteristic dataCharacteristic;
   public SensorDataProfile.DataCallback callback = null;
   public DataListener rawListener;
   /**
    * Last signed packet index seen by parseOldgSensorData; -1 means no packet yet, and start
    * resets it.
    */
   public int lastIndex = -1;
   /**
    * Stays -1 until a configure response carries a one-byte payload; while -1, dispatch uses the
    * oldest parser.
    */
   public int protocolVersion = -1;

   /**
    * Filled only by a version-4 configure; null otherwise, so isEcgInt32 returns false and
    * pressure packets decode as single values.
    */
   @Nullable public HashMap<SensorType, ConfigContainer> sensorFormats;

   /**
    * Versions 2 and 4 use fixed type codes, version 1 compares against SensorType values, and
    * anything else (-1, 3) uses the bit-flag parser.
    */
   private void dispatch(byte[] data) {
      if (protocolVersion == 2 || protocolVersion == 4) parseSensorDataExtend(data);
      else if (protocolVersion == 1) parseSenorDataX(data);
      else parseOldgSensorData(data);
   }

   /**
    * Counts packets skipped between two 8-bit indices, allowing for wrap from 255 to 0. Examples:
    * old 5, new 6 gives 0; old 255, new 0 gives 0; old 5, new 9 gives 3; old 250, new 2 gives
    * 255-250+2 = 7. An equal index falls through every branch and returns 255, which callers treat
    * as more than 5.
    */
   public final int indexDelta(int newIndex, int oldIndex) {
      int delta = 0xff;

      if (oldIndex + 1 == newIndex || (oldIndex == 0xff && newIndex == 0)) {
         delta = 0;
      } else if (newIndex > oldIndex) {
         delta = newIndex - oldIndex - 1;
      } else if (newIndex != oldIndex) {
         delta = 0xff - oldIndex + newIndex;
      }
      Logger2.debug(TAG, "index delta:" + delta);
      return delta;
   }

   /**
    * Synchronized on this, the same monitor as parseSenorDataX. The cast throws ClassCastException
    * if the control channel is not a GattChannel.
    */
   public synchronized CommandResult sendRequest(CommandCode commandCode) {
      GattChannel control = (GattChannel) controlCharacteristic;
      return CommandExecutor.execute(device, control.getCharacteristic(), commandCode);
   }

   public interface DataCallback {
      void onData(SensorEvent event);

      void onRawData(byte[] data);
   }

   /**
    * Creates a stream for each of the five types whose bit is set in flag, replacing any stream
    * already in the map; streams for other types are left as they are.
    */
   public final void enableSensors(int flag) {
      if ((SensorType.GSENSOR.getValue() & flag) != 0) {
         this.streams.put(SensorType.GSENSOR, new SensorStream(SensorType.GSENSOR));
      }
      if ((SensorType.PPG.getValue() & flag) != 0) {
         this.streams.put(SensorType.PPG, new SensorStream(SensorType.PPG));
      }
      if ((SensorType.GYRO.getValue() & flag) != 0) {
         this.streams.put(SensorType.GYRO, new SensorStream(SensorType.GYRO));
      }
      if ((SensorType.ECG.getValue() & flag) != 0) {
         this.streams.put(SensorType.ECG, new SensorStream(SensorType.ECG));
      }
      if ((SensorType.TIME.getValue() & flag) != 0) {
         this.streams.put(SensorType.TIME, new SensorStream(SensorType.TIME));
      }
   }

   /**
    * Does nothing for a type enableSensors did not create.
    */
   public final void updateStream(SensorType sensorType, int samplesCount) {
      final SensorStream stream = this.streams.get(sensorType);
      if (stream != null) {
         stream.addSamples(samplesCount);
      }
   }

   /**
    * Reassembles length-prefixed frames that can span packets. The 2-byte packet header is dropped
    * and the rest appended to buffer. Byte 0 of the buffered data is L, and a frame is L+1 bytes
    * including that length byte. Example: buffered 3,a,b,c,d with position 5 and L=3; 5 > 3, so
    * 3,a,b,c is cut, d is moved to the front and its value becomes the next L.
    */
   public final void parseAdataFrames(byte[] bytes) {
      final int count = bytes.length - 2;
      if (count < 0) {
         return;
      }
      // A packet that does not fit discards all partial data; if it still exceeds the 1024-byte
      // capacity after that, it is dropped.
      if (count > buffer.remaining()) {
         Logger2.info(TAG, "adata frame does not fit, dropping pending data");
         ((Buffer) buffer).clear();
         if (count > buffer.remaining()) {
            return;
         }
      }
      buffer.put(bytes, 2, count);
      int frameLength = buffer.get(0) & 0xff;
      // Loops because one packet may complete several frames.
      while (buffer.position() > frameLength) {
         frameLength++;
         byte[] oneFrame = new byte[frameLength];

         ((Buffer) buffer).flip();
         buffer.get(oneFrame);

         Logger2.info(TAG, "oneFrame:" + frameLength + "," + ByteUtils2.toHexString(oneFrame));

         // prepare for next one
         ByteBuffer nextFrame = buffer.slice();
         ((Buffer) buffer).clear();
         if (nextFrame.capacity() > 0) {
            buffer.put(nextFrame);
         }
         frameLength = buffer.get(0) & 0xff;

         // The frame is delivered only after the buffer is ready for the next one, so a callback
         // that re-enters the parser sees consistent state.
         if (callback != null) {
            SensorEvent event = new SensorEvent(new RawFrame(oneFrame));
            callback.onData(event);
         }
      }
   }

   public boolean initialize() {
      // Short-circuits: the data channel is not initialized if the control channel fails.
      return controlCharacteristic.init() && dataCharacteristic.init();
   }

   public boolean configure(int flag, byte mode) {
      // Command 1 carries only the low byte of flag plus the mode. A null response means the
      // control listener could not be registered; a timeout still yields a response object.
      BleResponse response = sendCommand(new byte[] {01, (byte) flag, mode});

      Logger2.info(TAG, "config response:" + response);
      if (response == null) {
         return false;
      }

      final byte[] payload = response.getPayload();
      // A payload of any other length keeps the protocolVersion from an earlier call.
      if (payload != null && payload.length == 1) {
         protocolVersion = payload[0];
      }
      // Version 4 first asks for the per-sensor format map with command code 16. Every known
      // format must pass validateFormats before the empty follow-up command is sent.
      if (protocolVersion == 4) {
         CommandResult genericResponse =
                 sendRequest(new CommandCode(16, ByteUtils2.intToBytes(flag)));

         Logger2.info(TAG, "genericResponse: " + genericResponse);
         if (genericResponse.isSuccess()) {
            sensorFormats = ChannelMapper.parseChannelMap(genericResponse.getData());
            final boolean isMatch = validateFormats(sensorFormats);
            if (!isMatch) {
               Logger2.info(TAG, "not match!");
               return false;
            }
            response = sendCommand(new byte[] {});
            Logger2.info(TAG, "config response version 4:" + response);
         } else {
            return false;
         }
      } else if (protocolVersion == 3) {
         response = sendCommand(new byte[] {});
         Logger2.info(TAG, "config response new:" + response);
      } else {
         if (!response.hasStatus((byte) 1)) {
            if (protocolVersion == 2) {
               response = sendCommand(new byte[] {});
               Logger2.info(TAG, "config response new:" + response);
            }
         }
      }

      // Success depends on the last response having status 1; only then are the streams for flag
      // created.
      if (response != null && response.hasStatus((byte) 1)) {
         enableSensors(flag);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Clears the per-session index, time and reassembly state so gap counting starts fresh. It then
    * subscribes to the data channel and writes command 2 on the control channel. Streams are
    * started even when that write fails; the return value is the write result.
    */
   public boolean start(DataCallback callback) {
      this.callback = callback;
      lastIndex = -1;
      pendingTimes.clear();
      lastIndexData.clear();
      ((Buffer) buffer).clear();

      boolean registered = dataCharacteristic.registerCallback(rawListener);
      if (!registered) {
         Logger2.info(TAG, "registerDataCallback failed!!!");
         return false;
      }
      boolean ret = controlCharacteristic.write(new byte[] {02});
      Logger2.info(TAG, "start ret: " + ret);
      startStreams();
      return ret;
   }

   /**
    * Each known sensor's format name must be in the allowed list for that sensor; types without a
    * case are skipped by continue. Because & is used, every entry is checked, and an empty map
    * returns true.
    */
   public final boolean validateFormats(HashMap<SensorType, ConfigContainer> map) {
      boolean ret = true;
      for (Map.Entry<SensorType, ConfigContainer> entry : map.entrySet()) {
         boolean isMatch;
         switch (entry.getKey()) {
            case PPG:
               final ArrayList<String> int16Keys = CommandIdLists.getInt16Keys();
               isMatch = CommandIdLists.contains(int16Keys, entry.getValue().toString());
               break;
            case HR:
               final ArrayList<String> int8Keys = CommandIdLists.getInt8Keys();
               isMatch = CommandIdLists.contains(int8Keys, entry.getValue().toString());
               break;
            case NMEA:
               final ArrayList<String> int8Commands = CommandIdLists.getInt8Commands();
               isMatch = CommandIdLists.contains(int8Commands, entry.getValue().toString());
               break;
            case ADATA:
               final ArrayList<String> adataKeys = CommandIdLists.getInt8Codes();
               isMatch = CommandIdLists.contains(adataKeys, entry.getValue().toString());
               break;
            case ECG:
               final ArrayList<String> int16AndInt32Keys = CommandIdLists.getInt16AndInt32Keys();
               isMatch = CommandIdLists.contains(int16AndInt32Keys, entry.getValue().toString());
               break;
            case PRESSURE:
               // Pressure accepts either a single 16-bit format or a triple-16-bit format;
               // parseSensorDataExtend later uses the same triple list to choose the decoder.
               final ArrayList<String> int16Keys2 = CommandIdLists.getInt16Codes();
               isMatch =
                       CommandIdLists.contains(int16Keys2, entry.getValue().toString())
                               || CommandIdLists.contains(
                                       CommandIdLists.getTripleInt16Tags(), entry.getValue().toString());
               break;
            case GSENSOR:
               final ArrayList<String> tripleInt16Keys = CommandIdLists.getTripleInt16Keys();
               isMatch = CommandIdLists.contains(tripleInt16Keys, entry.getValue().toString());
               break;
            case GYRO:
               final ArrayList<String> tripleedInt16 = CommandIdLists.getTripleInt16Commands();
               isMatch = CommandIdLists.contains(tripleedInt16, entry.getValue().toString());
               break;
            case GEO:
               final ArrayList<String> tripleInt16Codes = CommandIdLists.getTripleInt16Codes();
               isMatch = CommandIdLists.contains(tripleInt16Codes, entry.getValue().toString());
               break;
            case SPO2:
               final ArrayList<String> spo2List = CommandIdLists.getTripleInt32Codes();
               isMatch = CommandIdLists.contains(spo2List, entry.getValue().toString());
               break;
            default:
               continue;
         }
         ret = ret & isMatch;
      }
      return ret;
   }

   /**
    * Simpler gap count used by the old parser, with no general wrap handling. After start sets
    * lastIndex to -1, a first index of 0 counts as contiguous, while a first index of 5 gives
    * 5-(-1)-1 = 5. A repeated index returns -1, and an index lower than the previous one returns a
    * negative value; callers only pad when the result is positive.
    */
   public final int missingPackets(int newIndex, int oldIndex) {
      Logger2.info(TAG, "data index:" + newIndex + ",last index:" + oldIndex);
      boolean contiguous = oldIndex == 0xff && newIndex == 0;
      if (!contiguous) {
         contiguous = oldIndex + 1 == newIndex;
      }
      return contiguous ? 0 : newIndex - oldIndex - 1;
   }

   /**
    * Byte 1 is the packet index; samples start at byte 2.
    */
   public final void parseEcg(byte[] data) {
      SensorType sensorType = SensorType.ECG;
      int index = data[1] & 0xff;

      final int length = data.length;
      ArrayList samples = new ArrayList<>();

      int delta = 0;
      final IndexData indexData = lastIndexData.get(sensorType);
      if (indexData != null) {
         delta = indexDelta(index, indexData.getIndex());
         // More than 5 missing packets stops the session. stop clears callback, so this packet is
         // then decoded but not delivered.
         if (delta > 5) {
            handleError();
         } else if (delta > 0) {
            // Each missing packet is padded with three samples of -1.
            for (int n = 0; n < delta; n++)
               for (int i = 0; i < 3; i++) {
                  samples.add(new EcgSample(-1L));
               }
         }
      }

      lastIndexData.put(sensorType, new IndexData(index, System.currentTimeMillis()));
      // The default format is 16-bit little-endian with the top bit masked off. Example: 0x34,0x92
      // gives 0x9234 & 0x7fff = 0x1234 = 4660. A version-4 INT_32 format or protocol version 3
      // switches to 4-byte values.
      if (!(isEcgInt32() || protocolVersion == 3)) {
         for (int n = 2; n + 1 < length; n += 2) {
            int value = (data[n] & 0xff) | ((data[n + 1] & 0xff) << 8);
            EcgSample ecgSample = new EcgSample(value & 0x7fff);
            samples.add(ecgSample);

            if (n == 2) {
               // The pending timestamp is removed as it is used, so it stamps only this packet's
               // first sample.
               final TimeData timeData = pendingTimes.remove(sensorType);
               if (timeData != null) {
                  ecgSample.setTimestamp(timeData.timestamp);
               }
            }
         }
      } else {
         for (int n = 2; n + 3 < length; n += 4) {
            int value = ByteUtils2.readInt(data, n, 4);
            EcgSample ecgSample = new EcgSample(value);
            samples.add(ecgSample);

            if (n == 2) {
               final TimeData timeData = pendingTimes.remove(sensorType);
               if (timeData != null) {
                  ecgSample.setTimestamp(timeData.timestamp);
               }
            }
         }
      }

      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         event.setMissingCount(delta);
         callback.onData(event);
      }
   }

   /**
    * The comparison is by string form of the negotiated ECG format; without a format map this
    * returns false.
    */
   public final boolean isEcgInt32() {
      if (sensorFormats == null) return false;
      final ConfigContainer configContainer = sensorFormats.get(SensorType.ECG);
      if (configContainer == null) return false;
      return configContainer.toString().equals(ChannelDataType.INT_32.toString());
   }

   public final void parseGeo(byte[] data) {
      SensorType sensorType2 = SensorType.GEO;
      int index = data[1] & 0xff;

      final int length = data.length;
      ArrayList samples = new ArrayList<>();

      int delta = 0;
      final IndexData indexData = lastIndexData.get(sensorType2);
      if (indexData != null) {
         delta = indexDelta(index, indexData.getIndex());
         // The error path is the same as in parseEcg: stop clears callback, so this packet's event
         // is not sent.
         if (delta > 5) {
            handleError();
         } else if (delta > 0) {
            for (int n = 0; n < delta; n++)
               for (int i = 0; i < 3; i++) {
                  // Three placeholder triples of 65535 per missing packet.
                  samples.add(new GeoSample(65535, 65535, 65535));
               }
         }
      }

      lastIndexData.put(sensorType2, new IndexData(index, System.currentTimeMillis()));
      // Each sample is three 16-bit little-endian axes, 6 bytes in total; leftover bytes shorter
      // than 6 are ignored.
      for (int n = 2; n + 5 < length; n += 6) {
         int x = (data[n] & 0xff) | (((int) data[n + 1] & 0xff) << 8);
         int y = (data[n + 2] & 0xff) | (((int) data[n + 3] & 0xff) << 8);
         int z = (data[n + 4] & 0xff) | (((int) data[n + 5] & 0xff) << 8);

         // Shifting left 16 and then arithmetically right 16 sign-extends each axis. Example:
         // 0xFF,0xFF gives 0xFFFF, which becomes -1; 0x10,0x00 gives 16.
         GeoSample sample = new GeoSample(x << 16 >> 16, y << 16 >> 16, z << 16 >> 16);

         if (n == 2) {
            final TimeData time = pendingTimes.remove(sensorType2);

            if (time != null) {
               sample.setTimestamp(time.timestamp);
            }
         }
         Logger2.debug(TAG, "GSensor:" + sample);
         samples.add(sample);
      }

      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         event.setMissingCount(delta);
         callback.onData(event);
      }
   }

   /**
    * Same layout and gap handling as parseGeo, keyed under GSENSOR in lastIndexData and
    * pendingTimes.
    */
   public final void parseGSensor(byte[] data) {
      SensorType sensorType2 = SensorType.GSENSOR;
      int index = data[1] & 0xff;

      final int length = data.length;
      ArrayList samples = new ArrayList<>();

      int delta = 0;
      final IndexData indexData = lastIndexData.get(sensorType2);
      if (indexData != null) {
         delta = indexDelta(index, indexData.getIndex());
         if (delta > 5) {
            handleError();
         } else if (delta > 0) {
            for (int n = 0; n < delta; n++)
               for (int i = 0; i < 3; i++) {
                  samples.add(new GSensorSample(65535, 65535, 65535));
               }
         }
      }

      lastIndexData.put(sensorType2, new IndexData(index, System.currentTimeMillis()));
      for (int n = 2; n + 5 < length; n += 6) {
         int x = (data[n] & 0xff) | (((int) data[n + 1] & 0xff) << 8);
         int y = (data[n + 2] & 0xff) | (((int) data[n + 3] & 0xff) << 8);
         int z = (data[n + 4] & 0xff) | (((int) data[n + 5] & 0xff) << 8);

         GSensorSample sample = new GSensorSample(x << 16 >> 16, y << 16 >> 16, z << 16 >> 16);

         if (n == 2) {
            final TimeData time = pendingTimes.remove(sensorType2);

            if (time != null) {
               sample.setTimestamp(time.timestamp);
            }
         }
         Logger2.debug(TAG, "GSensor:" + sample);
         samples.add(sample);
      }

      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         event.setMissingCount(delta);
         callback.onData(event);
      }
   }

   /**
    * Sends the empty command and waits up to 5 seconds for the answer. It then stops streams,
    * drops the callback and releases the data channel, even if the command failed. Returns true
    * only for a response with status 1.
    */
   public boolean stop() {
      BleResponse response = sendCommand(new byte[] {});

      Logger2.info(TAG, "stop response: " + response);
      boolean ret = true;
      stopStreams();
      callback = null;
      boolean unregistered = dataCharacteristic.deInit();
      if (!unregistered) {
         Logger2.info(TAG, "unregisterControlCallback failed!!!");
      }
      if (response != null && response.getStatus() == 1) {
      } else {
         ret = false;
      }
      return ret;
   }

   /**
    * Runs synchronously on the notification path, so stop's wait for the control response happens
    * there. device is used as the ErrorListener and is null when the two-channel constructor was
    * used.
    */
   public final void handleError() {
      // lets stop, as we lost too much packets
      stop();
      ErrorListener errorListener = device;

      if (errorListener != null) {
         errorListener.onError();
      }
   }

   /**
    * Same triple decoding and gap padding as parseGSensor, tracked separately under GYRO.
    */
   public final void parseGyro(byte[] data) {
      SensorType sensorType2 = SensorType.GYRO;
      int index = data[1] & 0xff;

      final int length = data.length;
      ArrayList samples = new ArrayList<>();

      int delta = 0;
      final IndexData indexData = lastIndexData.get(sensorType2);
      if (indexData != null) {
         delta = indexDelta(index, indexData.getIndex());
         if (delta > 5) {
            handleError();
         } else if (delta > 0) {
            for (int n = 0; n < delta; n++)
               for (int i = 0; i < 3; i++) {
                  samples.add(new GyroSample(65535, 65535, 65535));
               }
         }
      }

      lastIndexData.put(sensorType2, new IndexData(index, System.currentTimeMillis()));

      for (int n = 2; n + 5 < length; n += 6) {
         int x = (data[n] & 0xff) | (((int) data[n + 1] & 0xff) << 8);
         int y = (data[n + 2] & 0xff) | (((int) data[n + 3] & 0xff) << 8);
         int z = (data[n + 4] & 0xff) | (((int) data[n + 5] & 0xff) << 8);

         GyroSample sample = new GyroSample(x << 16 >> 16, y << 16 >> 16, z << 16 >> 16);

         if (n == 2) {
            final TimeData time = pendingTimes.remove(sensorType2);

            if (time != null) {
               sample.setTimestamp(time.timestamp);
            }
         }
         Logger2.debug(TAG, "GSensor:" + sample);
         samples.add(sample);
      }

      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         event.setMissingCount(delta);
         callback.onData(event);
      }
   }

   public final void startStreams() {
      final Collection<SensorStream> values = streams.values();
      for (SensorStream value : values) {
         value.start();
      }
   }

   public final void stopStreams() {
      final Collection<SensorStream> values = streams.values();
      for (SensorStream value : values) {
         value.stop();
      }
   }

   /**
    * Records are 9 bytes each: a 1-byte number followed by an 8-byte value read by
    * ByteUtils2.bytesToLong. These packets carry no index or timestamp handling.
    */
   public final void parseAdata(byte[] data) {
      final int length = data.length;

      ArrayList samples = new ArrayList<>();
      for (int n = 2; n + 8 < length; n += 9) {
         int number = data[n] & 0xff;
         long value = ByteUtils2.bytesToLong(data, n + 1, 8);
         samples.add(new AdataSample(value, number));
      }
      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         callback.onData(event);
      }
   }

   /**
    * Unlike the triple sensors, PPG values stay unsigned 16-bit (0 to 65535).
    */
   public final void parsePpg(byte[] data) {
      SensorType sensorType2 = SensorType.PPG;
      int index = data[1] & 0xff;

      final int length = data.length;
      ArrayList samples = new ArrayList<>();

      int delta = 0;
      final IndexData indexData = lastIndexData.get(sensorType2);
      if (indexData != null) {
         delta = indexDelta(index, indexData.getIndex());
         if (delta > 5) {
            handleError();
         } else if (delta > 0) {
            // Each missing packet is padded with nine samples of 0xff. The old parser pads one
            // sample of 65535 per missing packet instead.
            for (int n = 0; n < delta; n++)
               for (int i = 0; i < 9; i++) {
                  samples.add(new PpgSample(0xff));
               }
         }
      }

      lastIndexData.put(sensorType2, new IndexData(index, System.currentTimeMillis()));
      for (int n = 2; n + 1 < length; n += 2) {
         int value = (data[n] & 0xff) | ((data[n + 1] & 0xff) << 8);
         PpgSample sample = new PpgSample(value);

         if (n == 2) {
            final TimeData time = pendingTimes.remove(sensorType2);

            if (time != null) {
               sample.setTimestamp(time.timestamp);
            }
         }
         Logger2.debug(TAG, "" + sample);
         samples.add(sample);
      }
      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         event.setMissingCount(delta);
         callback.onData(event);
      }
   }

   /**
    * Writes command 0 directly, without registering a listener or waiting for a response.
    */
   public boolean stopMeasurement() {
      return controlCharacteristic.write(new byte[] {00});
   }

   /**
    * One signed 16-bit value per 2 bytes, for example 0x00,0x80 gives -32768; there is no index
    * tracking.
    */
   public final void parsePressure(byte[] data) {
      final int length = data.length;

      ArrayList samples = new ArrayList<>();
      for (int n = 2; n + 1 < length; n += 2) {
         int value = (data[n] & 0xff) | ((data[n + 1] & 0xff) << 8);
         PressureSample sample = new PressureSample(value << 16 >> 16);
         if (n == 2) {
            final TimeData time = pendingTimes.remove(SensorType.PRESSURE);

            if (time != null) {
               sample.setTimestamp(time.timestamp);
            }
         }
         samples.add(sample);
      }
      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         callback.onData(event);
      }
   }

   /**
    * Chosen only when the negotiated pressure format is a triple-16-bit one; axes are
    * sign-extended as in parseGSensor.
    */
   public final void parsePressureXyz(byte[] data) {
      final int length = data.length;

      ArrayList samples = new ArrayList<>();
      for (int n = 2; n + 5 < length; n += 6) {
         int x = (data[n] & 0xff) | (((int) data[n + 1] & 0xff) << 8);
         int y = (data[n + 2] & 0xff) | (((int) data[n + 3] & 0xff) << 8);
         int z = (data[n + 4] & 0xff) | (((int) data[n + 5] & 0xff) << 8);

         PressureSample sample = new PressureSample(x << 16 >> 16, y << 16 >> 16, z << 16 >> 16);

         if (n == 2) {
            final TimeData time = pendingTimes.remove(SensorType.PRESSURE);

            if (time != null) {
               sample.setTimestamp(time.timestamp);
            }
         }

         samples.add(sample);
      }
      if (callback != null) {
         SensorEvent event = new SensorEvent(samples);
         callback.onData(event);
      }
   }

   /**
    * Version-1 parser. Byte 0 is compared with SensorType values rather than fixed codes. Packets
    * shorter than 3 bytes are dropped, and unknown types go to onRawData undecoded.
    */
   public final synchronized void parseSenorDataX(byte[] data) {
      Logger2.debug(TAG, "parseSenorDataX:" + ByteUtils2.toHexString(data));
      if (data == null || data.length < 3) return;
      final int sensorType = data[0] & 0xff;
      final int index = data[1] & 0xff;
      Logger2.debug(TAG, "sensorType:" + sensorType + ",index:" + index);
      if (sensorType == SensorType.GSENSOR.getValue()) {
         parseGSensor(data);
      } else if (sensorType == SensorType.PPG.getValue()) {
         parsePpg(data);
      } else if (sensorType == SensorType.TIME.getValue()) {
         parseTimeData(data);
      } else if (sensorType == SensorType.GEO.getValue()) {
         parseGeo(data);
      } else if (sensorType == SensorType.ADATA.getValue()) {
         parseAdataFrames(data);
      } else if (sensorType == SensorType.ECG.getValue()) {
         parseEcg(data);
      } else if (sensorType == SensorType.GYRO.getValue()) {
         parseGyro(data);
      } else {
         if (callback != null) {
            callback.onRawData(data);
         }
      }
   }

   /**
    * Parser for protocol versions other than 1, 2 and 4. It keeps one shared index for all sensors
    * in lastIndex and pads one placeholder per missing packet, not three.
    */
   public final void parseOldgSensorData(byte[] data) {
      if (data == null) {
         Logger2.info(TAG, "sensor data is null!!!");
         return;
      }
      final int length = data.length;

      if (length < 2) {
         Logger2.info(TAG, "invalid sensor data length!!!");
         return;
      }

      int flag = data[0] & 0xff;
      // Version 3 sends a bit position, so it is turned into a mask: position 2 becomes 4, to
      // match SensorType values.
      if (protocolVersion == 3) {
         flag = 1 << (flag);
      }
      // Kept as a signed byte, so indices 128 to 255 compare as -128 to -1 in missingPackets.
      byte dataIndex = data[1];

      int missingPackets = missingPackets(dataIndex, lastIndex);
      Logger2.debug(TAG, "flag:" + flag + ",index:" + dataIndex);

      if (flag == SensorType.GSENSOR.getValue()) {
         ArrayList samples = new ArrayList<>();
         if (missingPackets > 0) {
            Logger2.info(TAG, "GSensor missingPackets:" + missingPackets);
            for (int i = 0; i < missingPackets; i++) {
               samples.add(new GSensorSample(65535, 65535, 65535));
            }
         }
         for (int n = 2; n + 5 < length; n += 6) {
            int x = (data[n] & 0xff) | (((int) data[n + 1] & 0xff) << 8);
            int y = (data[n + 2] & 0xff) | (((int) data[n + 3] & 0xff) << 8);
            int z = (data[n + 4] & 0xff) | (((int) data[n + 5] & 0xff) << 8);
            samples.add(new GSensorSample(x << 16 >> 16, y << 16 >> 16, z << 16 >> 16));
         }
         // The stream count uses the whole packet length, including the two header bytes.
         updateStream(SensorType.GSENSOR, length / 6);
         if (callback != null) {
            SensorEvent event = new SensorEvent(samples);
            event.setMissingCount(missingPackets);
            callback.onData(event);
         }
      } else if (flag == SensorType.GYRO.getValue()) {
         ArrayList samples = new ArrayList<>();
         if (missingPackets > 0) {
            Logger2.info(TAG, "missingPackets:" + missingPackets);
            for (int i = 0; i < missingPackets; i++) {
               samples.add(new GyroSample(65535, 65535, 65535));
            }
         }
         for (int n = 2; n + 5 < length; n += 6) {
            int x = (data[n] & 0xff) | (((int) data[n + 1] & 0xff) << 8);
            int y = (data[n + 2] & 0xff) | (((int) data[n + 3] & 0xff) << 8);
            int z = (data[n + 4] & 0xff) | (((int) data[n + 5] & 0xff) << 8);
            samples.add(new GyroSample(x << 16 >> 16, y << 16 >> 16, z << 16 >> 16));
         }
         updateStream(SensorType.GYRO, length / 6);
         if (callback != null) {
            SensorEvent event = new SensorEvent(samples);
            event.setMissingCount(missingPackets);
            callback.onData(event);
         }
      } else if (flag == SensorType.PPG.getValue()) {
         ArrayList samples = new ArrayList<>();
         if (missingPackets > 0) {
            Logger2.info(TAG, "PPG missingPackets:" + missingPackets);
            for (int i = 0; i < missingPackets; i++) {
               samples.add(new PpgSample(65535));
            }
         }
         for (int n = 2; n + 1 < length; n += 2) {
            int value = (data[n] & 0xff) | ((data[n + 1] & 0xff) << 8);
            samples.add(new PpgSample(value));
         }
         updateStream(SensorType.PPG, length / 2);
         if (callback != null) {
            SensorEvent event = new SensorEvent(samples);
            event.setMissingCount(missingPackets);
            callback.onData(event);
         }
      } else if (flag == SensorType.ECG.getValue()) {
         // ECG uses parseEcg's own per-type index tracking, separate from lastIndex.
         parseEcg(data);
      } else {
         if (callback != null) {
            callback.onRawData(data);
         }
      }
      // Updated for every packet type, including raw and ECG packets, so the gap count spans all
      // sensors.
      lastIndex = dataIndex;
   }

   /**
    * Versions 2 and 4 identify the sensor with these fixed codes in byte 0; packets under 3 bytes
    * are dropped.
    */
   public final void parseSensorDataExtend(byte[] data) {
      Logger2.debug(TAG, "parseSensorDataExtend:" + ByteUtils2.toHexString(data));
      if (data == null || data.length < 3) return;

      switch (data[0] & 0xff) {
         case 0x01:
            parsePpg(data);
            break;
         case 0x00:
            parseGSensor(data);
            break;
         case 0x02:
            parseEcg(data);
            break;
         case 0x08:
            parseSpo2(data);
            break;
         case 0x0a:
            {
               // Picks the pressure decoder from the negotiated format: a triple-16-bit tag
               // selects parsePressureXyz, and the inner break leaves the switch. Without a format
               // map, or with any other format, single values are decoded.
               final HashMap<SensorType, ConfigContainer> formats = sensorFormats;
               if (formats != null) {
                  final ConfigContainer pressureConfig = formats.get(SensorType.PRESSURE);
                  if (pressureConfig != null) {
                     final ArrayList<String> triple = CommandIdLists.getTripleInt16Tags();
                     final boolean isContained =
                             CommandIdLists.contains(triple, pressureConfig.toString());
                     if (isContained) {
                        parsePressureXyz(data);
                        break;
                     }
                  }
               }
               parsePressure(data);
            }
            break;
         case 0x07:
            parseTimeData(data);
            break;
         case 0x06:
            parseGeo(data);
            break;
         case 0x05:
            parseAdataFrames(data);
            break;
         case 0x09:
            parseAdata(data);
            break;
         case 0x04:
            parseGyro(data);
            break;
         default:
            if (callback != null) {
               callback.onRawData(data);
            }
            break;
      }
   }

   /**
    * Each record is 12 bytes: ir, green and red as 32-bit little-endian ints. The loop condition p
    * + 11 < length ensures a whole record remains; p is advanced inside the expressions.
    */
   public final void parseSpo2(byte[] data) {
      SensorType sensorType2 = SensorType.SPO2;
      int index = data[1] & 0xff;

      final int length = data.length;
      ArrayList samples = new ArrayList<>();

      int delta = 0;
      final IndexData indexData = lastIndexData.get(sensorType2);
      if (indexData != null) {
         delta = indexDelta(index, indexData.getIndex());
         if (delta > 5) {
            handleError();
         } else if (delta > 0) {
            // Each missing packet is padded with three records of -1.
            for (int n = 0; n < delta; n++)
               for (int i = 0; i < 3; i++) {
                  samples.add(new Spo2Data(-1, -1, -1));
               }
         }
      }

      lastIndexData.put(sensorType2, new IndexData(index, System.currentTimeMillis()));
      boolean isFirst = true;
      for (int p = 2; p + 11 < length; ) {
         int ir =
                 (data[p++] & 0xff)
                         | ((data[p++] & 0xff) << 8)
                         | ((data[p++] & 0xff) << 16)
                         | ((data[p++] & 0xff) << 24);

         int green =
                 (data[p++] & 0xff)
                         | ((data[p++] & 0xff) << 8)
                         | ((data[p++] & 0xff) << 16)
                         | ((data[p++] & 0xff) << 24);

         int red =
                 (data[p++] & 0xff)
                         | ((data[p++] & 0xff) << 8)
                         | ((data[p++] & 0xff) << 16)
                         | ((data[p++] & 0xff) << 24);
         Spo2Data spo2Data = new Spo2Data(ir, green, red);

         if (isFirst) {
            isFirst = false;
            final TimeData time = pendingTimes.remove(sensorType2);
            if (time != null) {
               spo2Data.setTimestamp(time.timestamp);
            }
         }
         samples.add(spo2Data);
      }
      if (callback != null) {
         SensorEvent event = new SensorEvent<>(samples);
         event.setMissingCount(delta);
         callback.onData(event);
      }
   }

   /**
    * Stores a timestamp to be applied to the next packet of a sensor type. Layout: byte 1 a second
    * type, byte 2 the sensor type, bytes 3 to 10 an 8-byte timestamp, so at least 11 bytes are
    * required.
    */
   public final void parseTimeData(byte[] data) {
      if (data == null || data.length < 11) {
         Logger2.info(TAG, "invalid time data length!!!");
         return;
      }
      final int type2 = data[1] & 0xff;
      int type = data[2] & 0xff;
      // From version 2 on, byte 2 is a bit position that fromBitIndex turns into the type's value;
      // earlier versions send the value itself.
      if (protocolVersion >= 2) {
         final SensorType sensorType = SensorType.fromBitIndex(type);
         type = sensorType.getValue();
      }
      long timestamp = ByteUtils2.bytesToLong(data, 3, 8);
      TimeData timeData = new TimeData(type, timestamp);
      // setSensorType has an empty body, so byte 1 is not stored.
      timeData.setSensorType(type2);
      Logger2.debug(TAG, "timeData:" + timeData);
      // A newer time packet replaces an unconsumed one for the same type; parsers remove it when
      // stamping their first sample.
      pendingTimes.put(SensorType.fromValue(type), timeData);
   }

   /**
    * Per-type state shared by all parsers: pendingTimes holds timestamps not yet applied, and
    * lastIndexData holds the last packet index for gap counting. start clears both, but not
    * streams.
    */
   public HashMap<SensorType, TimeData> pendingTimes = new HashMap<>();
   public HashMap<SensorType, IndexData> lastIndexData = new HashMap<>();
   public HashMap<SensorType, SensorStream> streams = new HashMap<>();
   /**
    * Reassembly area for parseAdataFrames; a frame chain longer than its 1024 bytes is discarded.
    */
   public final ByteBuffer buffer = ByteBuffer.allocate(1024);

   public static class TimeData {
      public int sensorType;
      public long timestamp;

      public TimeData(int type, long timestamp) {
         this.sensorType = type;
         this.timestamp = timestamp;
      }

      public void setSensorType(int i) {}

      @Override
      public @NonNull String toString() {
         return "TimeData{"
                 + "sensorType="
                 + sensorType
                 + ", timestamp="
                 + timestamp
                 + '}';
      }
   }

   public static class IndexData {
      public int index;
      public long timestamp;

      public IndexData(int i, long timest) {
         this.index = i;
         this.timestamp = timest;
      }

      public int getIndex() {
         return index;
      }

      @Override
      public @NonNull String toString() {
         return "IndexData{" + "index=" + index + ", timestamp=" + timestamp + '}';
      }
   }

   /**
    * Makes a blocking request on the control channel. A one-shot listener captures the first
    * notification, the command is written, and the thread waits up to 5000 ms. The control channel
    * is then de-initialized. Returns null only when registration fails; on timeout the returned
    * response has no raw data set. Exceptions while waiting are ignored.
    */
   public final BleResponse sendCommand(byte[] command) {
      final BleResponse response = new BleResponse();
      final CountDownLatch latch = new CountDownLatch(1);

      DataListener listener =
              new DataListener() {
                 public void onDataReceived(byte[] data) {
                    response.setRawData(data);
                    latch.countDown();
                 }
              };
      boolean registered = controlCharacteristic.registerCallback(listener);
      if (!registered) {
         return null;
      }
      controlCharacteristic.write(command);
      try {
         latch.await(5000, TimeUnit.MILLISECONDS);
      } catch (Exception e) {
      }
      controlCharacteristic.deInit();
      return response;
   }
}
