/*
 * A constant holder: the service UUID is parsed from its short form once, when the interface is
 * first used.
 */
package unnamed;

import java.util.UUID;

/** The Bluetooth weight scale service, whose adverts carry the legacy 10-byte weight record. */
public interface WeightScaleUuids {
    UUID WEIGHT_SCALE_SERVICE = ByteUtils2.parseUuid("181D");
}
