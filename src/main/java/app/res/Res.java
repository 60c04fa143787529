/*
 * Holds a fixed integer resource id for an XML network security config.
 */
package app.res;

public final class Res {
    private Res() {
    }

    public static final class Xml {
        private Xml() {
        }

        public static final int network_security_config = 2132017155;
    }
}
