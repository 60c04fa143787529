/*
 * Holds the UUIDs of the GATT services and characteristics used by the profiles, each built once
 * from a short hex string by ByteUtils2.uuidFromString when the interface is first used.
 */
package unnamed;

import java.util.UUID;

public interface GattUuids {

    UUID serviceUuid = ByteUtils2.uuidFromString("FEE0");

    UUID srvDev = ByteUtils2.uuidFromString("180A");

    UUID revisionUuid = ByteUtils2.uuidFromString("2A26");

    UUID manufacturerUuid = ByteUtils2.uuidFromString("2A29");

    UUID systemIdUuid = ByteUtils2.uuidFromString("2A23");

    UUID serialNumberUuid = ByteUtils2.uuidFromString("2A25");

    UUID pnpIdUuid = ByteUtils2.uuidFromString("2A50");

    UUID dateTimeUuid = ByteUtils2.uuidFromString("2A2B");

    UUID leParamsUuid = ByteUtils2.uuidFromString("FF09");

    /**
     * Built from the same string as serviceUuid, so it names the same service under a second
     * constant.
     */
    UUID LE_PARAMS_SERVICE = ByteUtils2.uuidFromString("FEE0");

    /**
     * Built from the same string as leParamsUuid, so the two constants refer to one
     * characteristic.
     */
    UUID LE_PARAMS_CHARACTERISTIC = ByteUtils2.uuidFromString("FF09");

    UUID authUuid = ByteUtils2.uuidFromString("0009");
}
