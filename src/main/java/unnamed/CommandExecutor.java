/*
 * Sends one command over a GATT characteristic and collects the replies it gets back as
 * notifications, blocking the caller. execute registers a notify listener that adds each payload
 * to a CommandResult and releases a latch once that result reports completion. It then writes the
 * command bytes and waits up to ten seconds. It returns null for any null argument, a failed
 * registration or a failed write.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Command process utilities
 */
public class CommandExecutor extends BaseProfile {

    private static final String TAG = "HMBaseProfile";

    protected CommandExecutor() {
        super(null);
    }

    public static CommandResult execute(BleDevice2 peripheral, BluetoothGattCharacteristic characteristic, CommandCode command) {
        CommandResult ret = null;
        if (peripheral == null || characteristic == null || command == null) {
            Logger2.log(TAG, "Parameter error!!!");
            return null;
        }
        Logger2.log(TAG, "Generic command:" + ByteUtils2.toHexString(command.toBytes()));

        final CountDownLatch latch = new CountDownLatch(1);
        final CommandResult result = new CommandResult(command);
        // The listener is registered before the write, so a reply that arrives at once is not
        // lost.
        boolean flag = peripheral.registerNotifyListener(characteristic, data -> {
            Logger2.log(TAG, "Generic notify:" + ByteUtils2.toHexString(data));
            result.addResponse(data);
            if (result.isComplete()) {
                latch.countDown();
            }
        });

        if (flag) {
            if (peripheral.write(characteristic, command.toBytes())) {
                try {
                    latch.await(10000L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {

                }
                // The result is returned after the wait even if it timed out or was interrupted,
                // so it may hold only part of the reply; check isComplete.
                ret = result;
            } else {
                Logger2.log(TAG, "write "+ characteristic.getUuid()  +" failed!!!");
            }
        } else {
            Logger2.log(TAG, "registerNotification "+characteristic.getUuid()+" failed!!!");
        }
        return ret;
    }
}
