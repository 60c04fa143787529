package unnamed;

import java.util.UUID;

public interface GattUuids {

    UUID serviceUuid = BleUtils.uuidFromString("");

    UUID uuidB = BleUtils.uuidFromString("");

    UUID uuidC = BleUtils.uuidFromString("");

    UUID uuidD = BleUtils.uuidFromString("");

    UUID uuidE = BleUtils.uuidFromString("");

    UUID uuidF = BleUtils.uuidFromString("");

    UUID uuidG = BleUtils.uuidFromString("");

    UUID uuidH = BleUtils.uuidFromString("");

    UUID uuidI = BleUtils.uuidFromString("");
}
