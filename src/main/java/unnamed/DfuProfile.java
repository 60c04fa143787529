/*
 * Drives a firmware-transfer exchange over one GATT service with two characteristics. One is a
 * notifying command channel; the other takes raw data packets. init must succeed first, because it
 * finds both characteristics and routes command notifications into handleResponse. handleResponse
 * stores replies in the shared response field and signals the waiting mechanism in BaseProfile.
 * sendCommand clears that field, writes, waits if no reply has arrived yet, then parses it. The
 * header, query and verify methods are built on sendCommand, while startTransfer, writePacket,
 * sendPing and sendCheckpoint write without waiting.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

@SuppressLint("NewApi")
public class DfuProfile extends BaseProfile {

    /**
     * Three consecutive 16-bit ids, expanded by toUuid, select the service, the command
     * characteristic and the packet characteristic.
     */
    public final UUID serviceUuid = ByteUtils2.toUuid(5424);
    public final UUID notifyUuid = ByteUtils2.toUuid(5425);
    public final UUID packetUuid = ByteUtils2.toUuid(5426);
    public BluetoothGattCharacteristic commandCharacteristic = null;
    public BluetoothGattCharacteristic packetCharacteristic = null;
    /**
     * Last unconsumed command reply. It is written from the notification callback and read and
     * cleared by the sending thread.
     */
    public byte[] response = null;

    public DfuProfile(BleDevice2 device) {
        super(device);
    }

    /**
     * A 6-byte reply whose second byte is 6 is not stored; it only signals the packet
     * characteristic. Every other reply, null included, replaces response and signals the command
     * characteristic.
     */
    private void handleResponse(byte[] response) {

        Logger2.info("HMBaseProfile", "cpt response: " + ByteUtils2.toHexString(response));

        BluetoothGattCharacteristic characteristic;
        if (null != response && response.length == 6 && response[1] == 6) {
            characteristic = this.packetCharacteristic;
        } else {
            this.response = response;
            characteristic = this.commandCharacteristic;
        }

        this.watingNotify(characteristic);
    }

    public final BleResponse sendCommand(byte[] data, int delay) {

        Logger2.debug("HMBaseProfile", "sendCommand:" + ByteUtils2.toHexString(data));

        BleResponse result = null;
        // Cleared before writing so that a stale reply is not parsed as the answer to this
        // command.
        this.response = null;

        if (!this.write(this.commandCharacteristic, data)) {

            Logger2.info("HMBaseProfile", "Fail to sendCommand:" + ByteUtils2.toHexString(data));
            return null;

        } else {

            // The notification may already have arrived during write; waiting is skipped then, or
            // the reply would be waited for twice.
            if (null == this.response) {
                this.waiting(this.commandCharacteristic, delay);
            }

            result = BleResponse.parse(this.response);
            // Consumed here so the next call starts empty.
            this.response = null;

            return result;
        }
    }

    /**
     * Opcode 4 followed by the low 16 bits of the argument at offset 1; this is sent without
     * waiting for an acknowledgement.
     */
    public boolean sendCheckpoint(int checkPointer) {
        byte[] bytes = new byte[3];
        bytes[0] = 4;
        ByteUtils2.putShort(bytes, 1, (short) (checkPointer & '\uffff'));
        return this.write(this.commandCharacteristic, bytes);
    }

    /**
     * Same 3-byte opcode-4 frame as sendCheckpoint, but it waits up to delay and succeeds only on
     * an acknowledgement for opcode 4.
     */
    public boolean sendCommandWithAck(int value, int delay) {
        byte[] bytes = new byte[3];
        bytes[0] = 4;
        ByteUtils2.putShort(bytes, 1, (short) (value & '\uffff'));
        BleResponse ack = this.sendCommand(bytes, delay);
        return null != ack && ack.isAckFor((byte) 4);
    }

    public boolean sendFileHeader(int fileSize, DfuFileType dfuFileType, int checksum) {

        BleResponse ack = null;
        byte[] bytes = null;
        ByteArrayOutputStream outputStream = null;

        // Packs opcode 1 into the low byte and the size into the upper 24 bits: 1000 (0x3E8)
        // becomes 0x0003E801. Sizes of 2^24 or more lose their top bits.
        fileSize <<= 8;
        fileSize |= 1;

        outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(ByteUtils2.intToBytes(fileSize));

            // FIRMWARE headers are 4 bytes; every other type adds its code as a fifth byte.
            if (dfuFileType != DfuFileType.FIRMWARE) {
                outputStream.write(dfuFileType.getCode());
            }
        } catch (Exception e) {
            Logger2.info("HMBaseProfile", "Exception:" + e.getMessage());
        }

        bytes = outputStream.toByteArray();

        if (dfuFileType == DfuFileType.FIRMWARE_GPS_CEP || dfuFileType == DfuFileType.FIRMWARE_GPS) {

            // GPS headers are retried up to 30 times and CEP headers up to 3 times, as long as the
            // reply value is 9, with a 10 s pause after each such reply, the last one included. A
            // null reply or any other value ends the loop at once.
            for (int retryCount = dfuFileType == DfuFileType.FIRMWARE_GPS ? 30 : 3; retryCount-- > 0; ) {

                ack = this.sendCommandDefault(bytes);
                if (null == ack || ack.getValue() != 9) {
                    break;
                }

                try {
                    Thread.sleep(10_000);
                } catch (Exception e) {
                    Logger2.info("HMBaseProfile", "sleep exception:" + e.getMessage());
                }
            }
        } else {
            ack = this.sendCommandDefault(bytes);
        }

        Logger2.info("HMBaseProfile", "type:" + dfuFileType + ",response:" + ack);

        // Only an acknowledgement for opcode 1 counts as accepted; a value-9 reply left after the
        // retries are used up does not.
        return null != ack && ack.isAckFor((byte) 1);
    }

    public final BleResponse sendCommandDefault(byte[] data) {
        return this.sendCommand(data, 15_000);
    }

    @Override
    public boolean deInit() {

        BluetoothGattCharacteristic characteristic = this.commandCharacteristic;
        if (null != characteristic) {
            this.unregisterNotification(characteristic);
        }

        // Returns false in every case, whether or not a notification was unregistered.
        return false;
    }

    public boolean writePacket(byte[] data) {
        return null != this.packetCharacteristic && this.write(this.packetCharacteristic, data);
    }

    public boolean sendPing() {
        return null != this.commandCharacteristic && this.write(this.commandCharacteristic, new byte[]{0});
    }

    @Override
    public boolean init() {

        BluetoothGattService service = this.getService(this.serviceUuid);
        String errMsg;
        if (null == service) {
            errMsg = "service dfu is null!!!";
        } else {

            // Each step depends on the previous one. A later failure leaves commandCharacteristic
            // set, and also its notification if registration succeeded.
            this.commandCharacteristic = service.getCharacteristic(this.notifyUuid);
            if (null == this.commandCharacteristic) {
                errMsg = "BluetoothGattCharacteristic cpt is null!!!";
            } else {

                if (this.registerNotification(this.commandCharacteristic, data -> {
                    this.handleResponse(data);
                })) {

                    this.packetCharacteristic = service.getCharacteristic(this.packetUuid);

                    if (null != this.packetCharacteristic) {
                        return true;
                    }

                    errMsg = "BluetoothGattCharacteristic pkt is null!!!";
                } else {
                    errMsg = "registerNotification for cpt failed!!!";
                }
            }
        }

        Logger2.info("HMBaseProfile", errMsg);
        return false;
    }

    /**
     * Sends nothing; it only collects the pending reply, waiting up to 15 s if none is stored, and
     * checks for an acknowledgement of opcode 3, the opcode startTransfer writes. response is not
     * cleared here.
     */
    public boolean verifyResponse() {
        if (null == this.response) {
            this.waiting(this.commandCharacteristic, 15_000);
        }

        BleResponse result = BleResponse.parse(this.response);

        return null != result && result.isAckFor((byte) 3);
    }

    public int queryFirmwareVersion() {

        // Opcode 1 with a zero size and the FIRMWARE_QUERY code byte, laid out like a non-firmware
        // file header.
        byte[] command = new byte[]{1, 0, 0, 0, DfuFileType.FIRMWARE_QUERY.getCode()};
        BleResponse response = this.sendCommandDefault(command);
        if (null == response) {
            return 0;
        }

        Logger2.debug("HMBaseProfile", "response:" + response);

        // The reply value is returned as the version; 0 means no reply.
        return response.getValue();
    }

    public boolean sendVerify() {
        byte[] command = new byte[]{5};
        BleResponse response = this.sendCommandDefault(command);
        return null != response && response.isAckFor((byte) 5);
    }

    /**
     * Writes opcode 3 without waiting; its acknowledgement is collected later by verifyResponse.
     */
    public boolean startTransfer() {
        byte[] command = new byte[]{3};
        return null != this.commandCharacteristic && this.write(this.commandCharacteristic, command);
    }
}
