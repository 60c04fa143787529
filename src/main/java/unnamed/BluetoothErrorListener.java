package unnamed;

/** Hears the Bluetooth errors the band SDK reports (when it does not reset Bluetooth itself). */
public interface BluetoothErrorListener {
    void onError(int code);
}
