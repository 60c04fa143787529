/*
 * Expands a 16-bit short UUID to a full UUID by delegating to ByteUtils2.getUuid.
 */
package app.log2;

import java.util.UUID;

import unnamed.ByteUtils2;

/**
 * 16-bit Bluetooth SIG UUIDs on the base UUID, as BleConstants names them.
 */
public class BleUuids {

  public static UUID of(int shortUuid) {
    return ByteUtils2.getUuid(shortUuid);
  }
}
