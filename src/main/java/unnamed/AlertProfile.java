/*
 * Builds alert commands for a connected BLE peripheral, writes them to the alert characteristic,
 * and stops alerts through a control point. init must run first: it finds the alert and
 * control-point characteristics and, once per process, reads a descriptor of the alert
 * characteristic to set the shared longValueEnabled flag. sendAlert uses that flag to pick the
 * legacy command format. buildAlertCommandNew produces the newer format, whose in-call tail
 * depends on protocolVersion; supportsNewAlert fills that field lazily from getAlertStatus. Text
 * payloads are truncated title, body and app-name fields, each ended by a zero byte.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlertProfile extends BaseProfile {
    /**
     * The service and characteristic ids are built from 16-bit short codes, and both
     * characteristics are looked up under this service.
     */
    public static final UUID alertServiceUuid = ByteUtils2.toUuid("1811");
    public static final UUID alertCharacteristicUuid = ByteUtils2.toUuid("2A46");
    public static final UUID alertControlPointUuid = ByteUtils2.toUuid("2A44");
    /**
     * Set by init and null when the service or characteristic is missing, which makes sendAlert
     * return false.
     */
    public BluetoothGattCharacteristic alertCharacteristic = null;
    public BluetoothGattCharacteristic controlPointCharacteristic = null;
    /**
     * -1 means not yet queried; supportsNewAlert replaces it with the first non-negative
     * getAlertStatus result, and buildAlertCommandNew reads it for the in-call byte.
     */
    public int protocolVersion = -1;
    /**
     * Static, so every instance shares it: it stays null until some init reads the descriptor, and
     * once set it is never read again.
     */
    public static AtomicBoolean longValueEnabled;

    public AlertProfile(BleDevice2 peripheral) {
        super(peripheral);
    }

    /**
     * Returns null for null or empty text, or when truncation leaves nothing; otherwise returns
     * the truncated string encoded with the default charset.
     */
    public static byte[] getTruncatedBytes(String text, int len) {
        if (!TextUtils.isEmpty(text)) {
            String str = ProfileUtils.truncateUtf8(text, len);
            if(!TextUtils.isEmpty(str)) {
                return str.getBytes(Charset.defaultCharset());
            }
        }
        return null;
    }

    /**
     * Encodes title, body and app name as three zero-terminated fields, so the output holds at
     * least three zero bytes even when every input is empty. The app name is capped at 30 bytes.
     * The total budget is 240 unless ver is 2, where it is 1000 for long text and 400 otherwise.
     */
    public static byte[] buildMessage(String title, String msg, String appName, int ver, boolean longText) {
        int maxLength;
        int maxAppLen = 0;
        if (!TextUtils.isEmpty(appName)) {
            maxAppLen = appName.getBytes(Charset.defaultCharset()).length;
        }

        if (maxAppLen > 30) {
            maxAppLen = 30;
        }

        maxLength = (longText ? 1000 : 400);

        if(ver != 2) {
            maxLength = 240;
        }

        int maxTitleLen = 0;
        if (!TextUtils.isEmpty(title)) {
            maxTitleLen = title.getBytes(Charset.defaultCharset()).length;
        }

        // The title shares the budget left after the app name
        if (maxTitleLen > maxLength - maxAppLen) {
            maxTitleLen = maxLength - maxAppLen;
        }

        // What remains becomes the body budget, for example with ver 1, app "Mail" (4 bytes) and a
        // 10-byte title: 240 - 10 - 4 = 226.
        maxLength -= maxTitleLen + maxAppLen;

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        if (!TextUtils.isEmpty(title)) {
            String cutTitle = ProfileUtils.truncateUtf8(title, maxTitleLen);
            Logger2.d("HMBaseProfile", "cutTitle:" + cutTitle);
            if(!TextUtils.isEmpty(cutTitle)) {
                output.write(cutTitle.getBytes(Charset.defaultCharset()), 0, cutTitle.getBytes(
                        Charset.defaultCharset()).length);
            }
        }

        // Terminates the title field, and is written even when the title is empty.
        output.write(0);

        if (!TextUtils.isEmpty(msg)) {
            boolean cutBody = false;
            int msgLen = msg.getBytes(Charset.defaultCharset()).length;
            // An over-long body reserves 3 bytes for the ellipsis, so a 300-byte body under a
            // 226-byte budget is cut to 223 bytes and "..." brings it back to 226; a short body
            // keeps its own length.
            if (msgLen > maxLength) {
                cutBody = true;
                maxLength -= "...".getBytes().length;
            } else {
                maxLength = msgLen;
            }

            String cutMsg = ProfileUtils.truncateUtf8(msg, maxLength);
            Logger2.d("HMBaseProfile", "cutMessage:" + cutMsg);
            if(!TextUtils.isEmpty(cutMsg)) {
                if (cutBody) {
                    cutMsg = cutMsg + "...";
                }
                output.write(cutMsg.getBytes(Charset.defaultCharset()), 0, cutMsg.getBytes(
                        Charset.defaultCharset()).length);
            }
        }

        output.write(0);

        if(!TextUtils.isEmpty(appName)) {
            String cutAppName = ProfileUtils.truncateUtf8(appName, maxAppLen);
            Logger2.d("HMBaseProfile", "cutAppName:" + cutAppName);
            if(!TextUtils.isEmpty(cutAppName)) {
                output.write(cutAppName.getBytes(Charset.defaultCharset()), 0, cutAppName.getBytes(
                        Charset.defaultCharset()).length);
            }
        }

        output.write(0);

        return output.toByteArray();
    }

    /**
     * Returns null for alert types 2, 3 and 4, which this legacy format does not build. With ver 0
     * only the title is sent, sized so the command fits 20 bytes: mode and type bytes plus 18
     * title bytes, or 3 header bytes plus 17 when the third-party app byte is added.
     */
    public static byte[] buildAlertCommand(AlertInfo alertInfo, int ver) {

        Logger2.d("HMBaseProfile", "getAlertCmd:" + alertInfo);
        if (alertInfo.getType() == 3 || alertInfo.getType() == 2 || alertInfo.getType() == 4) {
            return null;
        }

        AlertType alertType = alertInfo.getMode();
        String title = alertInfo.getTitle();
        String msg = alertInfo.getMessage();
        String appName = alertInfo.getAppName();
        byte[] textData = null;

        if(ver != 0) {
            textData = buildMessage(title, msg, appName, ver, alertInfo.isAlterMaxLength());
        }else {
            int maxLen = 20;
            if(alertType != AlertType.ALERT_THIRD_APP) {
                maxLen -= 2;
            }else {
                maxLen -= 3;
            }
            textData = getTruncatedBytes(title, maxLen);
        }

        int textDataLen = 0;
        if (textData != null) {
            textDataLen = textData.length;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value.
        output.write(alertType.getValue());
        output.write(alertInfo.getType());

        if(alertType == AlertType.ALERT_THIRD_APP) {
            output.write(alertInfo.getApp().getValue());
        }

        if (textDataLen > 0) {
            // Write only non-empty text data to output
            output.write(textData, 0, textDataLen);
        }

        byte[] alertCmd = output.toByteArray();
        Logger2.d("HMBaseProfile", "getAlertCmd:" + ByteUtils2.toHexString(alertCmd) + ",len:" + alertCmd.length);
        return alertCmd;
    }

    public boolean sendAlert(AlertInfo alertInfo) {
        Logger2.d("HMBaseProfile", "alert:" + alertInfo);
        if (alertCharacteristic == null) {
            return false;
        }

        // A true flag selects ver 1, which buildMessage treats like any version other than 2, so
        // this path caps text at 240 bytes; a null or false flag sends the title-only form.
        byte[] alertCmd = buildAlertCommand(alertInfo, longValueEnabled != null && longValueEnabled.get()? 1 : 0);
        // A null command from an unsupported type, or an empty one, is reported as failure without
        // any write.
        if (alertCmd != null && alertCmd.length > 0) {
            return write(alertCharacteristic, alertCmd);
        }

        return false;
    }

    /**
     * Writes the mode byte, then maps the alert type to a wire code (1 to 0, 4 to 4, 0 to 3, 2 to
     * 2, 3 to 1) followed by the raw data bytes; any other type leaves only the mode byte. Only
     * types 1 and 4 carry text, and it is always built with version 2 limits.
     */
    public byte[] buildAlertCommandNew(AlertInfo alertInfo) {
        Logger2.d("HMBaseProfile", "getAlertCmdNew:" + alertInfo);

        AlertType alertType = alertInfo.getMode();

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        output.write(alertType.getValue());

        byte[] data = ByteUtils2.toBytes(alertInfo.getData());
        switch (alertInfo.getType()) {
            case 1:
            case 4:
                output.write(alertInfo.getType() == 1 ? 0 : 4);
                output.write(data, 0, data.length);

                byte[] messageData = buildMessage(alertInfo.getTitle(), alertInfo.getMessage(), alertInfo.getAppName(), 2, alertInfo.isAlterMaxLength());
                // For third-party alerts the app byte sits between the data bytes and the text
                // fields.
                if(alertType == AlertType.ALERT_THIRD_APP) {
                    output.write(alertInfo.getApp().getValue());
                }
                // Write only non-null text data to output
                if(messageData != null) {
                    output.write(messageData, 0, messageData.length);
                }
                if(alertType == AlertType.ALERT_INCALL) {
                    // protocolVersion stays -1 until supportsNewAlert runs, so before that call
                    // the silent byte is never appended.
                    if (protocolVersion >= 6) {
                        output.write(alertInfo.isSilent() ? 2 : 1);
                    }
                }
                break;
            case 0:
                output.write(3);
                output.write(data, 0, data.length);
                break;
            case 2:
                output.write(2);
                output.write(data, 0, data.length);
                break;
            case 3:
                output.write(1);
                output.write(data, 0, data.length);
                break;
        }

        byte[] alertCmd = output.toByteArray();
        Logger2.d("HMBaseProfile", "getAlertCmdNew:" + ByteUtils2.toHexString(alertCmd) + ",len:" + alertCmd.length);
        return alertCmd;
    }

    @Override
    public boolean deInit() {
        // Nothing is released, and the characteristic references stay set after deInit.
        return true;
    }

    /**
     * Returns -1 when the service or alert characteristic is missing. A readable characteristic
     * yields its first byte as 0 to 255, or 0 when the read gives nothing. Otherwise the byte 0x02
     * is sent to the control point and the first byte of the reply is used, or 0 when there is no
     * reply data.
     */
    public final int getAlertStatus() {
        // The do/while(false) lets each lookup check break out to the shared -1 return.
        do {
            BluetoothGattService alertService = getService(alertServiceUuid);
            if (alertService == null) {
                Logger2.info("HMBaseProfile", alertServiceUuid + " is null!!!");
                break;
            }

            BluetoothGattCharacteristic characteristic = alertService.getCharacteristic(alertCharacteristicUuid);

            if (characteristic == null) {
                Logger2.info("HMBaseProfile", alertCharacteristicUuid + " is null!!!");
                break;
            }

            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                byte[] data = read(characteristic);
                Logger2.info("HMBaseProfile", "alert data:" + ByteUtils2.toHexString(data));
                // Masking with 0xff turns a signed byte such as -1 into 255.
                return (data != null && data.length >= 1 ? data[0] & 0xff : 0);
            }else {
                Logger2.info("HMBaseProfile", alertCharacteristicUuid + " no read property");
                BleResponse response = sendCommandWithResponse(alertService.getCharacteristic(alertControlPointUuid), new byte[]{0x02});
                if(response != null && response.getData() != null) {
                    return response.getData()[0] & 0xff;
                }
                return 0;
            }
        } while (false);

        return -1;
    }

    @Override
    public boolean init() {
        // Succeeds once the service and alert characteristic are found; a missing control point
        // still counts as success, and stopAlert then returns false.
        boolean initSuccess = false;
        do {
            BluetoothGattService alertService = getService(alertServiceUuid);
            if (alertService == null) {
                Logger2.info("HMBaseProfile", alertServiceUuid + " is null!!!");
                break;
            }

            alertCharacteristic = alertService.getCharacteristic(alertCharacteristicUuid);

            if (alertCharacteristic == null) {
                Logger2.info("HMBaseProfile", alertCharacteristicUuid + " is null!!!");
                break;
            }

            BluetoothGattDescriptor descriptor = alertCharacteristic.getDescriptor(ByteUtils2.clientConfigUuid);
            // Only an init that finds the flag null and a descriptor present reads it; if the read
            // returns nothing, the flag stays null and a later init tries again.
            if (longValueEnabled == null && descriptor != null) {
                byte[] data = read(descriptor);
                Logger2.info("HMBaseProfile", "descriptor value:" + ByteUtils2.toHexString(data));
                if(data != null && data.length > 0) {
                    String str = new String(data, Charset.defaultCharset());
                    Logger2.info("HMBaseProfile", "descriptor string:" + str);
                    // Long text is enabled only when the descriptor bytes decode exactly to "Long
                    // Value"; any other value stores false.
                    longValueEnabled = new AtomicBoolean("Long Value".equals(str));
                }
            }

            controlPointCharacteristic = alertService.getCharacteristic(alertControlPointUuid);
            initSuccess = true;
        }while(false);

        return initSuccess;
    }

    /**
     * The peripheral counts as ready when it reports protocol version 4 or higher, and as not
     * ready when there is no peripheral.
     */
    public synchronized boolean isPeripheralReady() {
        BleDevice2 peripheral = getPeripheral();
        return peripheral != null && peripheral.getProtocolVersion() >= 4;
    }

    // Stops the current alert via the control point
    public boolean stopAlert() {
        // Null when init found no control point or has not run yet.
        if (controlPointCharacteristic == null) {
            return false;
        }
        byte[] command = new byte[]{(byte)0x81};

        return write(controlPointCharacteristic, command);
    }

    public synchronized boolean supportsNewAlert() {
        // The status is cached once: a failure result of -1 leaves the cache empty so the next
        // call queries again, while a result of 0 is cached and reports no support.
        if(protocolVersion == -1) {
            protocolVersion = getAlertStatus();
        }

        // Version 5 and higher counts as support for the newer command format.
        return protocolVersion >= 5;
    }
}
