package unnamed;

import java.util.UUID;

/**
 * Base of the band's GATT profiles: the band's private service and the link they talk over.
 */
public class BaseProfile {
    public static final UUID UUID_SERVICE_MILI_SERVICE = ByteUtils2.toUuid(0xFEE0);

    protected final GattPeripheral gattPeripheral;

    public BaseProfile(GattPeripheral gattPeripheral) {
        this.gattPeripheral = gattPeripheral;
    }
}
