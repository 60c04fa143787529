/*
 * Parses a raw BLE advertising record into typed fields. parse walks its length-type-value
 * structures, filling the UUID lists, names, tx level, manufacturer and other hex strings, and for
 * service data decodes a weight reading through ProfileUtils. The constructor keeps a copy of the
 * raw bytes, and parse calls it first. parse leaves device, rssi and deviceSource at their
 * defaults. getDeviceName and toString read device, and hasServiceUuid turns the stored UUID
 * strings back into UUID objects to match against.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.UUID;

public class AdvData {

    /**
     * Null by default and never set by parse, yet toString dereferences it, so it must be assigned
     * before toString is called.
     */
    public BluetoothDevice device = null; // ble device
    public int rssi = 0;

    public byte flags = 0; // AD type : Flags

    /**
     * Each 16-bit entry is four lowercase hex digits with the two advertised bytes swapped, e.g.
     * bytes 0D 18 are stored as "180d"; hasServiceUuid parses these strings again.
     */
    public ArrayList<String> completeServiceUuids16 = new ArrayList<String>();
    public ArrayList<String> incompleteServiceUuids16 = new ArrayList<String>();
    /**
     * 128-bit entries are the 16 received bytes reversed into the dashed 8-4-4-4-12 text form.
     */
    public ArrayList<String> completeServiceUuids128 = new ArrayList<String>();
    public ArrayList<String> incompleteServiceUuids128 = new ArrayList<String>();
    /**
     * Solicited UUIDs are kept only as one "; "-joined hex string in received byte order, and
     * hasServiceUuid does not look at them.
     */
    public String solicitUuids16 = "";
    public String solicitUuids128 = "";

    /**
     * Stays null rather than empty when no complete-name structure was seen, so getDeviceName can
     * return null.
     */
    public String localName = null;
    public String shortLocalName = "";
    public String txLevel = "";

    public String manufacturer = "";

    /**
     * Starts as an empty WeightData, but parse replaces it for service data, possibly with null
     * when the payload cannot be decoded.
     */
    public WeightData weightData = new WeightData();

    /**
     * Keeps only the last structure of an unhandled type; each later one overwrites it.
     */
    public String other = "";

    public DeviceSource deviceSource = DeviceSource.VDEVICE;

    /**
     * Left null when the constructor gets null or empty bytes.
     */
    public byte[] rawData = null;

    public AdvData() {

    }

    /**
     * The copy means later writes to the caller's buffer do not change rawData.
     */
    public AdvData(byte[] data) {
        if (data != null && data.length > 0) {
            rawData = new byte[data.length];
            System.arraycopy(data, 0, rawData, 0, data.length);
        }
    }

    /**
     * Each structure is one length byte, one type byte, then length-1 payload bytes. scanRecord
     * must be non-null because its length is read directly. Repeated list types append entries,
     * while repeated scalar types overwrite earlier values.
     */
    public static AdvData parse(byte[] scanRecord) {
        int advIndex = 0;

        AdvData advData = new AdvData(scanRecord);

        int advDataLen = scanRecord.length;

        while (advIndex < advDataLen) {
            // Masking gives a length of 0..255 instead of a negative byte. A zero length marks
            // padding, and a length running past the array means the record is cut short; both
            // stop parsing and keep whatever was read so far.
            int len = scanRecord[advIndex++] & 0xFF;
            if (len == 0 || (advIndex + len) > advDataLen) {
                break;
            }
            byte type = scanRecord[advIndex++];
            // advIndex now points past the type byte and the payload is len-1 bytes, so next is
            // where the following structure starts. Example: record 02 01 06 gives len 2, advIndex
            // 2 after the type and next 3, which is the end.
            int next = advIndex + len - 1;

            switch (type) {
                // flags
                case (byte) 0x01:
                    // A flags structure with no payload byte is skipped; advIndex is still
                    // realigned to next below.
                    if (len < 2) {
                        break;
                    }
                    advData.flags = scanRecord[advIndex++];
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "        flag: " + String.format("%02x", advData.flags));
                    }
                    break;
                // incomplete 16 bit service class uuid
                case (byte) 0x02:
                    StringBuilder stringBuilder0 = new StringBuilder();
                    // Reads whole 2-byte UUIDs while they fit in the len-1 payload. A trailing odd
                    // byte is left unread and skipped by the realignment to next; e.g. len 5 gives
                    // a 4-byte payload and two UUIDs.
                    for (int offset = 0; offset + 2 <= len - 1; offset = offset + 2) {
                        byte[] uuid = new byte[2];
                        for (int j = 0; j < uuid.length; j++) {
                            uuid[j] = scanRecord[advIndex++];
                        }
                        // The UUID arrives low byte first, so the second byte is printed first.
                        String string = String.format("%02x%02x", uuid[1], uuid[0]);
                        advData.incompleteServiceUuids16.add(string);
                        stringBuilder0.append(ByteUtils2.toHexString(uuid));
                        stringBuilder0.append("; ");
                    }
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "   (*)serv16: " + stringBuilder0.toString());
                    }
                    break;
                // complete 16 bit service class uuid
                case (byte) 0x03: {
                    StringBuilder stringBuilder1 = new StringBuilder();

                    for (int offset = 0; offset + 2 <= len - 1; offset = offset + 2) {
                        byte[] uuid = new byte[2];
                        for (int j = 0; j < uuid.length; j++)
                            uuid[j] = scanRecord[advIndex++];
                        String string = String.format("%02x%02x", uuid[1], uuid[0]);
                        advData.completeServiceUuids16.add(string);
                        stringBuilder1.append(ByteUtils2.toHexString(uuid));
                        stringBuilder1.append("; ");
                    }
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "      serv16: " + stringBuilder1.toString());
                    }
                    break;
                }
                // incomplete 128 bit service class uuid
                case (byte) 0x06: {
                    StringBuilder stringBuilder2 = new StringBuilder();

                    // Same walk in 16-byte steps; a 17-byte payload yields one UUID and one
                    // skipped byte.
                    for (int offset = 0; offset + 16 <= len - 1; offset = offset + 16) {
                        byte[] uuid = new byte[16];
                        for (int j = 0; j < uuid.length; j++)
                            uuid[j] = scanRecord[advIndex++];
                        // All 16 bytes are printed in reverse to turn the little-endian wire order
                        // into the usual text order.
                        String string = String.format("%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
                                uuid[15], uuid[14], uuid[13], uuid[12], uuid[11], uuid[10], uuid[9], uuid[8],
                                uuid[7], uuid[6], uuid[5], uuid[4], uuid[3], uuid[2], uuid[1], uuid[0]);
                        advData.incompleteServiceUuids128.add(string);
                        stringBuilder2.append(ByteUtils2.toHexString(uuid));
                        stringBuilder2.append("; ");
                    }
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "  (*)serv128: " + stringBuilder2.toString());
                    }
                    break;
                }
                // complete 128 bit service class uuid
                case (byte) 0x07: {
                    StringBuilder stringBuilder3 = new StringBuilder();

                    for (int offset = 0; offset + 16 <= len - 1; offset = offset + 16) {
                        byte[] uuid = new byte[16];
                        for (int j = 0; j < uuid.length; j++)
                            uuid[j] = scanRecord[advIndex++];
                        String string = String.format("%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
                                uuid[15], uuid[14], uuid[13], uuid[12], uuid[11], uuid[10], uuid[9], uuid[8],
                                uuid[7], uuid[6], uuid[5], uuid[4], uuid[3], uuid[2], uuid[1], uuid[0]);
                        advData.completeServiceUuids128.add(string);
                        stringBuilder3.append(ByteUtils2.toHexString(uuid));
                        stringBuilder3.append("; ");
                    }
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "     serv128: " + stringBuilder3.toString());
                    }
                    break;
                }
                // shortened local name
                case (byte) 0x08:
                    // The payload is len-1 bytes, decoded with the platform default charset.
                    byte[] name = new byte[len - 1];
                    for (int j = 0; j < name.length; j++)
                        name[j] = scanRecord[advIndex++];
                    advData.shortLocalName = new String(name, Charset.defaultCharset());
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "     (*)name: " + advData.shortLocalName);
                    }
                    break;
                // complete local name
                case (byte) 0x09:
                    name = new byte[len - 1];
                    for (int j = 0; j < name.length; j++)
                        name[j] = scanRecord[advIndex++];
                    // Overwrites any earlier complete name.
                    advData.localName = new String(name, Charset.defaultCharset());
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "        name: " + advData.localName);
                    }
                    break;
                // tx power level
                case (byte) 0x0A:
                    name = new byte[len - 1];
                    for (int j = 0; j < name.length; j++)
                        name[j] = scanRecord[advIndex++];
                    // Kept as hex text, not as a signed number.
                    advData.txLevel = ByteUtils2.toHexString(name);
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "    tx level: " + advData.txLevel);
                    }
                    break;
                // solicit 16 bit uuids
                case (byte) 0x14: {
                    StringBuilder stringBuilder4 = new StringBuilder();

                    for (int offset = 0; offset + 2 <= len - 1; offset = offset + 2) {
                        byte[] uuid = new byte[2];
                        for (int j = 0; j < uuid.length; j++)
                            uuid[j] = scanRecord[advIndex++];
                        // Unlike the service UUID lists, these bytes are not reordered.
                        stringBuilder4.append(ByteUtils2.toHexString(uuid));
                        stringBuilder4.append("; ");
                    }
                    advData.solicitUuids16 = stringBuilder4.toString();
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "   solicit16: " + advData.solicitUuids16);
                    }
                    break;
                }
                // solicit 128 bit uuids
                case (byte) 0x15: {
                    StringBuilder stringBuilder5 = new StringBuilder();

                    for (int offset = 0; offset + 16 <= len - 1; offset = offset + 16) {
                        byte[] uuid = new byte[16];
                        for (int j = 0; j < uuid.length; j++)
                            uuid[j] = scanRecord[advIndex++];
                        stringBuilder5.append(ByteUtils2.toHexString(uuid));
                        stringBuilder5.append("; ");
                    }
                    advData.solicitUuids128 = stringBuilder5.toString();
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "  solicit128: " + advData.solicitUuids128);
                    }
                    break;
                }
                // service data - 16-bit uuid
                case (byte) 0x16:

                    // The whole payload is copied first, so advIndex reaches next even when the
                    // checks below give up.
                    byte[] data = new byte[len - 1];
                    for (int j = 0; j < data.length; j++)
                        data[j] = scanRecord[advIndex++];
                    // Needs the 2-byte UUID plus at least one data byte.
                    if (data.length < 3) {
                        break;
                    }
                    // The UUID is built from data[1] then data[0], in uppercase hex, because it is
                    // sent low byte first.
                    UUID serviceUuid = ByteUtils2.parseShortUuid(String.format("%02X%02X", data[1], data[0]));
                    WeightData weightData;
                    // For a body composition payload, the UUID is stripped and parseWeightData
                    // picks the format by length: 13 to 19 bytes or 20 and up, with anything
                    // shorter giving null.
                    if (WeightProfile.BODY_COMPOSITION_SERVICE.equals(serviceUuid)) {
                        byte[] temp = new byte[data.length - 2];
                        System.arraycopy(data, 2, temp, 0, temp.length);
                        weightData = ProfileUtils.parseWeightData(temp, false, false);
                    } else if (data.length == 12) {
                        if (!WeightScaleUuids.WEIGHT_SCALE_SERVICE.equals(serviceUuid)) {
                            Logger2.info("AdvData", "UUID is not UUID_SERVICE_WEIGHT_SCALE_SERVICE<181D>!!!");
                            break;
                        }
                        byte[] temp = new byte[data.length - 2];
                        System.arraycopy(data, 2, temp, 0, temp.length);
                        weightData = ProfileUtils.parseLegacyWeightData(temp, false, false);
                    } else {
                        // Other lengths pass the whole payload, UUID included;
                        // parseLegacyWeightData returns null unless it is exactly 10 bytes.
                        weightData = ProfileUtils.parseLegacyWeightData(data, false, false);
                    }
                    // This can store null.
                    advData.weightData = weightData;
                    break;
                // manufacturer specific data
                case (byte) 0xFF:

                    name = new byte[len - 1];
                    for (int j = 0; j < name.length; j++)
                        name[j] = scanRecord[advIndex++];
                    advData.manufacturer = ByteUtils2.toHexString(name);
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "    manufact: " + advData.manufacturer);
                    }
                    break;
                default:
                    name = new byte[len - 1];
                    for (int j = 0; j < name.length; j++)
                        name[j] = scanRecord[advIndex++];
                    // The type code is prefixed in hex, e.g. "[0x0d]: ...".
                    advData.other = String.format("[0x%02x]", type) + ": " + ByteUtils2.toHexString(name);
                    if (Logger2.isLoggable()) {
                        Logger2.debug("AdvData", "      " + String.format("[0x%02x]", type) + ": " + ByteUtils2.toHexString(name));
                    }
                    break;
            }
            // Realigns to the next structure however many bytes the case consumed, e.g. after a
            // skipped flags structure or a leftover UUID byte.
            advIndex = next;
        }
        return advData;
    }

    /**
     * Prefers the name ByteUtils2 reports for device and falls back to the advertised complete
     * local name, which may be null.
     */
    public String getDeviceName() {
        String name = ByteUtils2.getDeviceName(device);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return localName;
    }

    /**
     * Checks the 16-bit lists (complete, then incomplete) through parseShortUuid, then the 128-bit
     * lists through parseUuid, and returns true on the first equal UUID. Solicited UUIDs and
     * service data UUIDs are not considered.
     */
    public boolean hasServiceUuid(UUID serviceUuid) {
        for (String uuidInAdv : completeServiceUuids16) {
            UUID uuid = ByteUtils2.parseShortUuid(uuidInAdv);
            if (uuid.equals(serviceUuid)) {
                return true;
            }
        }

        for (String uuidInAdv : incompleteServiceUuids16) {
            UUID uuid = ByteUtils2.parseShortUuid(uuidInAdv);
            if (uuid.equals(serviceUuid)) {
                return true;
            }
        }

        for (String uuidInAdv : completeServiceUuids128) {
            UUID uuid = ByteUtils2.parseUuid(uuidInAdv);
            if (uuid.equals(serviceUuid)) {
                return true;
            }
        }

        for (String uuidInAdv : incompleteServiceUuids128) {
            UUID uuid = ByteUtils2.parseUuid(uuidInAdv);
            if (uuid.equals(serviceUuid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n");
        // device.getAddress() needs device to be non-null.
        builder.append("[").append(ByteUtils2.getDeviceName(device)).append(",").append(device.getAddress()).append(",").append(rssi).append("]").append("\n");
        builder.append("flag:").append((int) flags).append("\n");
        builder.append("serv16:").append(completeServiceUuids16).append("\n");
        builder.append("inServ16:").append(incompleteServiceUuids16).append("\n");
        builder.append("serv128:").append(completeServiceUuids128).append("\n");
        builder.append("inServ128:").append(incompleteServiceUuids128).append("\n");
        builder.append("solicit16:").append(solicitUuids16).append("\n");
        builder.append("solicit128:").append(solicitUuids128).append("\n");
        builder.append("localName:").append(localName).append("\n");
        builder.append("shortLocalName:").append(shortLocalName).append("\n");
        builder.append("txLevel:").append(txLevel).append("\n");
        builder.append("manufact:").append(manufacturer).append("\n");
        builder.append("weightData:").append(weightData).append("\n");
        builder.append("other:").append(other).append("\n");
        builder.append("deviceSource:").append(deviceSource).append("\n");
        builder.append("rawData:").append(ByteUtils2.toHexString(rawData));
        builder.append("\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        return builder.toString();
    }
}
