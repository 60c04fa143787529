/*
 * Wraps the heart rate service as two channels, one built from each characteristic, and forwards
 * heart-rate values to a single optional listener. init must succeed first: it initialises both
 * channels and registers notifyHeartRate on controlPointChannel. release de-initialises both
 * channels, and isConnected reflects controlPointChannel's readiness.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.UUID;

@SuppressLint("NewApi")
public class HeartRateProfile {
    public static final UUID HEART_RATE_SERVICE_UUID = ByteUtils2.parseUuid("180D");
    public static final UUID CONTROL_POINT_UUID = ByteUtils2.parseUuid("2A39");
    public static final UUID MEASUREMENT_UUID = ByteUtils2.parseUuid("2A37");

    public HeartRateListener listener = null;

    @NonNull
    public ChannelManager measurementChannel;
    @NonNull
    public Channel controlPointChannel;

    /**
     * Builds both characteristics on the heart rate service of the given device.
     */
    public HeartRateProfile(@NonNull BleDevice2 device) {
        this(createCharacteristic(device, HeartRateProfile.CONTROL_POINT_UUID), createCharacteristic(device, HeartRateProfile.MEASUREMENT_UUID));
    }

    public static Characteristic createCharacteristic(BleDevice2 bleDevice, UUID uuid) {
        return new GattChannel(bleDevice, HeartRateProfile.HEART_RATE_SERVICE_UUID, uuid);
    }

    public HeartRateProfile(@NonNull Characteristic measurementCharacteristic, @NonNull Characteristic controlPointCharacteristic) {
        measurementChannel = new CharacteristicController(measurementCharacteristic);
        controlPointChannel = new CharacteristicWrapper(controlPointCharacteristic);
    }

    /**
     * Takes the second byte as an unsigned rate, e.g. data 00 48 gives 72. The value is only
     * logged when no listener is set.
     */
    private void notifyHeartRate(byte[] data) {
        Logger2.debug("HMHeartRateProfile", "HeartRate:" + ByteUtils2.toHexString(data));

        if (listener != null) {
            listener.onHeartRateChanged(data[1] & 0xff);
        }
    }

    public void setListener(HeartRateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Stops at the first failing step and returns true only if both deInit calls succeed and
     * controlPointChannel still reports ready.
     */
    public boolean release() {
        return measurementChannel.deInit()
                && controlPointChannel.deInit()
                && controlPointChannel.isReady();
    }


    public boolean writeControl(int value) {
        return measurementChannel.sendByte(value);
    }

    public boolean configure(ChannelManager.ChannelCallback channelCallback,
                             ChannelManager.ChannelDataCallback dataCallback) {
        return measurementChannel.sendMode(channelCallback, dataCallback);
    }

    public boolean isConnected() {
        return controlPointChannel.isReady();
    }

    /**
     * Short-circuits, so if either channel fails to initialise, the heart-rate callback is never
     * registered.
     */
    public boolean init() {
        return measurementChannel.init()
                && controlPointChannel.init()
                && controlPointChannel.registerCallback(this::notifyHeartRate);
    }

    /**
     * Receives the rate decoded by notifyHeartRate, which lies in the range 0-255.
     */
    public interface HeartRateListener {
        void onHeartRateChanged(int heartRate);
    }
}
