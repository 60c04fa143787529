/*
 * Declares UUID constants for the short ids FF01 through FF0A, FF0C, FF0D and FF0F, each built by
 * ByteUtils2.uuidFromShort. As interface fields, they are public, static and final.
 */
package unnamed;

import java.util.UUID;

public interface StepsUuids {
    UUID UUID_FF01 = ByteUtils2.uuidFromShort("FF01");
    UUID UUID_FF02 = ByteUtils2.uuidFromShort("FF02");
    UUID UUID_FF03 = ByteUtils2.uuidFromShort("FF03");
    UUID UUID_FF04 = ByteUtils2.uuidFromShort("FF04");
    UUID UUID_FF05 = ByteUtils2.uuidFromShort("FF05");
    UUID UUID_FF06 = ByteUtils2.uuidFromShort("FF06");
    UUID UUID_FF07 = ByteUtils2.uuidFromShort("FF07");
    UUID UUID_FF08 = ByteUtils2.uuidFromShort("FF08");
    UUID UUID_FF09 = ByteUtils2.uuidFromShort("FF09");
    UUID UUID_FF0A = ByteUtils2.uuidFromShort("FF0A");
    UUID UUID_FF0C = createUuidFF0C();

    /**
     * Returns the UUID for FF0C, which becomes the value of UUID_FF0C.
     */
    static UUID createUuidFF0C() {
         ByteUtils2.uuidFromShort("FF0B");
        return ByteUtils2.uuidFromShort("FF0C");
    }
    UUID UUID_FF0D = ByteUtils2.uuidFromShort("FF0D");
    UUID UUID_FF0F = ByteUtils2.uuidFromShort("FF0F");
}
