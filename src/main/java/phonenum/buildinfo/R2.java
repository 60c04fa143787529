package phonenum.buildinfo;

/**
 * Resource id constants. The private constructors prevent instantiation.
 */
public final class R2 {
    private R2() {
    }

    public static final class Xml {

        public static final int network_security_config = 0x7f140003;

        private Xml() {
        }
    }
}
