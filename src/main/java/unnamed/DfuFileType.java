/*
 * Maps firmware and resource file kinds to the one-byte code sent in a transfer header. fromCode
 * looks a code up, and any unknown code falls back to FIRMWARE.
 */
package unnamed;

public enum DfuFileType {
    FIRMWARE((byte) 0),
    FONT((byte) 1),
    RESOURCE((byte) 2),
    RESOURCE_COMPRESS((byte) 130),
    RESOURCE_BASE((byte) 131),
    FIRMWARE_GPS((byte) 3),
    FIRMWARE_GPS_CEP((byte) 4),
    FIRMWARE_GPS_ALM((byte) 5),
    FIRMWARE_GPS_NMEA((byte) 6),
    FIRMWARE_GNS_ALM((byte) 15),
    FIRMWARE_CHANGE_LOG((byte) 16),
    FIRMWARE_GPS_SONY_LLE_BEIDOU((byte) 134),
    FIRMWARE_GPS_SONY_LLE_GPS((byte) 135),
    FIRMWARE_GPS_SONY_LLE_GLONASS((byte) 136),
    FIRMWARE_GPS_SONY_LLE_GALILEO((byte) 137),
    FIRMWARE_GPS_SONY_LLE_QZSS((byte) 138),
    FIRMWARE_AS7000((byte) 7),
    FIRMWARE_DIAL((byte) 8),
    FIRMWARE_MSG((byte) 9),
    FIRMWARE_EMOJI((byte) 10),
    FONT_LATIN((byte) 11),
    FIRMWARE_NB((byte) 12),
    FIRMWARE_BATCH((byte) -3),
    FIRMWARE_VOICE((byte) -124),
    FIRMWARE_BOOTLOADER((byte) -2),
    FIRMWARE_QUERY((byte) -1);
    
    public byte code = 0;

    private DfuFileType(byte code) {
        this.code = code;
    }

    /**
     * Compares against the code masked with 255, so negative codes match their unsigned value:
     * FIRMWARE_QUERY (-1) matches 255 and FIRMWARE_BATCH (-3) matches 253. A negative argument or
     * one above 255 never matches and yields FIRMWARE, as does 0.
     */
    public static DfuFileType fromCode(int value) {
        DfuFileType[] fileTypes = values();
        int count = fileTypes.length;

        for (int index = 0; index < count; ++index) {
            DfuFileType fileType = fileTypes[index];
            if (value == (fileType.getCode() & 255)) {
                return fileType;
            }
        }

        return FIRMWARE;
    }

    public byte getCode() {
        return this.code;
    }
}
