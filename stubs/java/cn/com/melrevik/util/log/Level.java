/*
 * Stand-in for the log levels of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.util.log;

public enum Level {
    DEBUG(1), INFO(2), WARNING(3), ERROR(4);

    private final int id;

    Level(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
