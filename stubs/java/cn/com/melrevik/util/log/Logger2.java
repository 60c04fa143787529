/*
 * Stand-in for the logger interface of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.util.log;

public interface Logger2 {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setLevel(Level level);

    Level getLevel();
}
