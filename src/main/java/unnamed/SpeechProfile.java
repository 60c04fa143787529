/*
 * Opens a speech channel on the band's main service and turns its notifications into SpeechCommand
 * events. isSupported only checks that both characteristics exist. init looks up the service and
 * the first characteristic, reads it once, registers for its notifications and then fetches the
 * second characteristic, returning false at the first lookup or registration that fails. deInit
 * unregisters the notification.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class SpeechProfile extends BaseProfile {
    public static final UUID speechCharacteristicUuid = ByteUtils2.buildUuid(18);
    public static final UUID speechNotifyUuid = ByteUtils2.buildUuid(19);
    public BluetoothGattCharacteristic speechCharacteristic = null;
    public BluetoothGattCharacteristic speechWriteCharacteristic = null;
    /**
     * May be null; decoded commands are dropped until setListener supplies one.
     */
    public EventListener listener;

    public SpeechProfile(BleDevice2 bleDevice) {
        super(bleDevice);
    }

    public static boolean isSupported(BleDevice2 bleDevice) {
        BluetoothGattService service = bleDevice.getService(UUID_SERVICE_MILI_SERVICE);
        return service != null && service.getCharacteristic(speechCharacteristicUuid) != null && service.getCharacteristic(speechNotifyUuid) != null;
    }

    /**
     * The first byte selects the command kind: kind 1 needs two bytes and kind 2 needs three, so
     * 02 05 is dropped while 02 05 07 becomes a command; other kinds and payloads under two bytes
     * are ignored.
     */
    private void onSpeechControl(byte[] bytes) {
        Logger2.debug("HMBaseProfile", "charSpeechCtl:" + ByteUtils2.toHexString(bytes));
        if (bytes != null && bytes.length >= 2) {
            SpeechCommand command = null;
            int i = bytes[0] & 255;
            if (i == 1) {
                command = new SpeechCommand(i, bytes[1] & 255);
            } else if (i == 2 && bytes.length >= 3) {
                command = new SpeechCommand(i, bytes[1] & 255, bytes[2] & 255);
            }

            if (command != null && listener != null) {
                listener.onEvent(command);
            }
        }
    }

    public void setListener(EventListener iEventListener) {
        listener = iEventListener;
    }

    @Override
    public boolean deInit() {
        // Returns true whatever the unregister call does.
        unregisterNotification(speechCharacteristic);
        return true;
    }

    @Override
    public boolean init() {
        BluetoothGattService service = getService(UUID_SERVICE_MILI_SERVICE);
        if (service == null) {
            Logger2.info("HMBaseProfile", (new StringBuilder(UUID_SERVICE_MILI_SERVICE.toString())).append(" is null!!!").toString());
            return false;
        }
        speechCharacteristic = service.getCharacteristic(speechCharacteristicUuid);
        if (speechCharacteristic == null) {
            Logger2.info("HMBaseProfile", (new StringBuilder(speechCharacteristicUuid.toString())).append(" is null!!!").toString());
            return false;
        }
        byte[] read = read(speechCharacteristic);
        if (read != null && read.length > 0) {
            int i = read[0] & 255;
        }


        // From here on, notifications on the speech characteristic are routed to onSpeechControl.
        if (!registerNotification(speechCharacteristic, bytes -> onSpeechControl(bytes))) {
            Logger2.info("HMBaseProfile", (new StringBuilder("registerNotification ")).append(speechCharacteristicUuid).append(" failed!!!").toString());
            return false;
        }
        // The characteristic under speechNotifyUuid is kept as speechWriteCharacteristic, and init
        // fails when it is absent.
        speechWriteCharacteristic = service.getCharacteristic(speechNotifyUuid);
        if (speechWriteCharacteristic == null) {
            Logger2.info("HMBaseProfile", (new StringBuilder(speechNotifyUuid.toString())).append(" is null!!!").toString());
            return false;
        }
        return true;
    }
}
