/*
 * isSupported tells whether the band has the characteristic. init registers a notification on it,
 * and each notified value then becomes a WeatherEvent for whichever listener is set at that
 * moment.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * The band's own requests on its weather characteristic (it asks the phone for fresh weather):
 * each notification reaches the event listener as a WeatherEvent.
 */
public class SmartProfile extends BaseProfile {
    private static final java.util.UUID WEATHER = ByteUtils2.getUuid(14);
    private WeatherEventListener eventListener;

    public SmartProfile(BleDevice2 device) {
        super(device);
    }

    public static boolean isSupported(BleDevice2 device) {
        BluetoothGattService service = device.getService(UUID_SERVICE_MILI_SERVICE);
        return service != null && service.getCharacteristic(WEATHER) != null;
    }

    public void setEventListener(WeatherEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean init() {
        // Requires isSupported to be true, because init looks up the service and characteristic
        // without checking either.
        BluetoothGattCharacteristic characteristic = getService(UUID_SERVICE_MILI_SERVICE).getCharacteristic(WEATHER);
        return registerNotification(characteristic, value -> {
            // Read once into a local, so a listener cleared from another thread between the check
            // and the call causes no null dereference. With no listener set, events are dropped.
            WeatherEventListener listener = eventListener;
            if (listener != null) {
                listener.onWeatherEvent(new WeatherEvent(value));
            }
        });
    }
}
