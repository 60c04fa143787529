/*
 * Holds vendor and product identity values, each -1 until assigned; toString prints them in hex,
 * so an unset field shows as ffffffff.
 */
package unnamed;

public class PnpId {
    public int vendorId = -1;
    public int vendorSource = -1;
    public int productId = -1;
    public int productVersion = -1;

    @Override
    public String toString() {
        return "<vendorId:" + Integer.toHexString(this.vendorId) + ",productId:" + Integer.toHexString(this.productId) + ",productVersion:" + Integer.toHexString(this.productVersion) + ",vendorSource:" + Integer.toHexString(this.vendorSource) + ">";
    }
}
