package unnamed;

import java.util.UUID;

public interface GattUuids {

    UUID serviceUuid = ByteUtils2.uuidFromString("");

    UUID uuidB = ByteUtils2.uuidFromString("");

    UUID uuidC = ByteUtils2.uuidFromString("");

    UUID uuidD = ByteUtils2.uuidFromString("");

    UUID uuidE = ByteUtils2.uuidFromString("");

    UUID uuidF = ByteUtils2.uuidFromString("");

    UUID uuidG = ByteUtils2.uuidFromString("");

    UUID uuidH = ByteUtils2.uuidFromString("");

    UUID uuidI = ByteUtils2.uuidFromString("");

    UUID LE_PARAMS_SERVICE = ByteUtils2.uuidFromString("");

    UUID LE_PARAMS_CHARACTERISTIC = ByteUtils2.uuidFromString("");
}
