package app.wear.protocol.proto.data.common;

/**
 * A time of day, hour 0-23 and minute 0-59.
 */
public class TimeOfDay {
    public int hour;
    public int minute;
}
