/*
 * Runs ByteUtils2.initialize(10799) once when the class loads; the constructor passes null for all
 * three base arguments.
 */
package unnamed;

public class NativeLibraryBase extends BaseDeviceProfile implements ProfileContract {
    static {
        ByteUtils2.initialize(10799);
    }

    protected NativeLibraryBase() {
        super(null, null, null);
    }
}
