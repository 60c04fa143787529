/*
 * Turns raw notifications from one characteristic into MTU updates, data pieces and device events.
 * start() initialises the transport and then registers handleValue as its callback. handleValue
 * sorts each value by its first byte. MTU and piece frames go to the Listener, which by default
 * forwards them to the BleDevice2. Every other frame becomes an LfEvent for the LfEventListener,
 * which should be set before start() so that early frames are not dropped.
 */
package unnamed;

import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class LfProfile {

    public Characteristic transport;
    public DeviceType deviceType;
    /**
     * Receives MTU and piece frames, while eventListener receives the rest. While either is null,
     * the frames meant for it are dropped silently.
     */
    public Listener listener;
    public LfEventListener eventListener;

    /**
     * Looked up under GattUuids.serviceUuid, both by isSupported and by the default GattChannel.
     */
    public static final UUID characteristicUuid = ByteUtils2.toUuid(0x00000010);

    public interface Listener {
        void onMtuChanged(final int mtu);

        void onPieceReceived(AsyncPiece piece);
    }

    public static class DeviceListener implements Listener {

        public BleDevice2 device;

        public DeviceListener(BleDevice2 device) {
            this.device = device;
        }

        /**
         * The fallback keeps onMtuChanged from dereferencing a null device, though the new MTU
         * then lands on a config that no device holds.
         */
        public final ChannelConfig getSession() {
            return device != null ? device.getMtu() : ChannelConfig.createDefault();
        }

        @Override
        public void onMtuChanged(final int mtu) {
            getSession().setPayloadSize(mtu);
        }

        @Override
        public void onPieceReceived(AsyncPiece piece) {
            if (device != null) {
                device.notifyPiece(piece);
            }
        }
    }

    public LfProfile(BleDevice2 device, DeviceType deviceType) {
        // Uses one device both for the GattChannel on serviceUuid/characteristicUuid and for the
        // DeviceListener that receives the results.
        this(new GattChannel(device, GattUuids.serviceUuid, characteristicUuid), deviceType, new DeviceListener(device));
    }

    public LfProfile(Characteristic trans, DeviceType deviceType, Listener listener) {
        this.transport = trans;
        this.deviceType = deviceType;
        this.listener = listener;
    }

    /**
     * Returns true only when the service and its characteristic are both present. device must be
     * non-null.
     */
    public static boolean isSupported(BleDevice2 device) {
        BluetoothGattService service = device.getService(GattUuids.serviceUuid);
        return (service != null) && (service.getCharacteristic(characteristicUuid) != null);
    }

    public final void onMtuChanged(final int mtu) {
        Logger2.info("HMLFProfile", "MTU_CHANGE:" + mtu);
        if (listener != null) {
            listener.onMtuChanged(mtu);
        }
    }

    public void setEventListener(LfEventListener listener) {
        this.eventListener = listener;
    }

    public final void notifyPiece(AsyncPiece piece) {
        if (listener != null) {
            listener.onPieceReceived(piece);
        }
    }

    /**
     * Parses a notification: the first byte is the frame type, the rest is its payload.
     */
    public final void handleValue(byte[] value) {
        Logger2.info("HMLFProfile", "LF value:" + ByteUtils2.toHex(value));
        // Null or empty notifications carry no type byte and are ignored.
        if ((value == null) || (value.length < 1)) {
            return;
        }
        // The mask reads the type byte as 0..255, so codes above 127 do not turn negative.
        FrameType t = FrameType.fromCode(value[0] & 0xff);
        if (t == FrameType.MTU_CHANGE) {
            // An MTU frame needs the type byte plus the two bytes at offsets 1 and 2. Shorter
            // frames are dropped.
            if (value.length < 3) {
                return;
            }
            final int mtu = ByteUtils2.readInt(value, 1, 2);
            onMtuChanged(mtu);
        } else if (t == FrameType.ASYNC_PIECE) {
            // A piece frame needs the type byte plus three fields, each read unsigned, so a byte
            // 0xFF gives 255, not -1.
            if (value.length < 4) {
                return;
            }
            AsyncPiece piece = new AsyncPiece(
                    value[1] & 0xff,
                    value[2] & 0xff,
                    value[3] & 0xff
            );
            notifyPiece(piece);
        } else {
            LfEvent evt = new LfEvent(deviceType, t);
            // A 5-byte value gives a 4-byte extra. A lone type byte leaves extra unset rather than
            // empty.
            int remain = value.length - 1;
            if (remain > 0) {
                byte[] data = new byte[remain];
                System.arraycopy(value, 1, data, 0, data.length);
                evt.setExtra(data);
            }
            Logger2.info("HMLFProfile", "LF event:" + evt);
            if (eventListener != null) {
                eventListener.onEvent(evt);
            }
        }
    }

    public boolean start() {
        // On failure no callback is registered, so handleValue never runs for this transport.
        if (!transport.init()) {
            return false;
        }
        transport.registerCallback(this::handleValue);
        return true;
    }

}
