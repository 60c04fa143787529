/*
 * Adds no behaviour to BaseProfile; only its type sets it apart.
 */
package unnamed;

/** The band's wear profile (HMBaseBleDevice builds it with the other profiles on connect). */
public class WearableProfile extends BaseProfile {
    public WearableProfile(BleDevice2 device) {
        super(device);
    }
}
