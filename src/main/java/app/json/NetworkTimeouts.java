/*
 * Holds one shared timeout of 2000 milliseconds, or two seconds.
 */
package app.json;

public class NetworkTimeouts {
    public static final long TIMEOUT_MILLIS = 2000;
}
