/*
 * Holds one public static int, sRegion, readable and writable from anywhere and 0 until assigned.
 */
package base.wear.app.common.constant;

/**
 * App-wide layout setting: the top inset (px) that full-screen tab pages leave above their
 * content; 0 lets the content run under the status bar.
 */
public class GlobalConfig {
    public static int sRegion;
}
