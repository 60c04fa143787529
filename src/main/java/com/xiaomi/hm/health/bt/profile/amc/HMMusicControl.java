/*
 * Carries the player state as public mutable fields and encodes it with toBleBytes; the three
 * enums name the play states, the error kinds and the band's commands. toBleBytes builds its flag
 * byte from which fields are set. Setting a field to null or 0 therefore both clears its flag and
 * drops it from the bytes.
 */
package com.xiaomi.hm.health.bt.profile.amc;

/**
 * The phone's player state sent to the band, and the commands the band sends back.
 */
public class HMMusicControl {
    public enum PhoneState {
        PLAY, PAUSE, FORWARD, REWIND
    }

    public enum AppException {
        UNKNOWN, NO_MUSIC, NO_PERMISSION
    }

    public enum DeviceCommand {
        START, PLAY, PAUSE, NEXT, PREV, VOL_UP, VOL_DOWN
    }

    public PhoneState state;
    public AppException exception;
    public String artist;
    public String title;
    public int duration;
    public int elapsedTime;
    public int volume;

    public HMMusicControl(PhoneState state) {
        this.state = state;
    }

    /**
     * The state as the band reads it: a byte of flags telling which fields follow (1 artist,
     * 2 title, 4 duration, 8 elapsed time, 16 volume), the play state, then the fields present:
     * texts ending in 0, times as 2-byte little-endian seconds, the volume as one byte.
     */
    public byte[] toBleBytes() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Example: with title "Hi", duration 200 and state PAUSE, the flags are 2 + 4 = 6. The
        // bytes are then 6, 1 (PAUSE's position), 'H', 'i', 0, and then 200, 0.
        int flags = (artist != null ? 1 : 0) | (title != null ? 2 : 0) | (duration > 0 ? 4 : 0)
                | (elapsedTime > 0 ? 8 : 0) | (volume > 0 ? 16 : 0);
        out.write(flags);
        // The state byte is the enum position, so reordering PhoneState changes what the band
        // reads; a null state sends 0, the same as PLAY.
        out.write(state == null ? 0 : state.ordinal());
        for (String text : new String[]{artist, title}) {
            if (text != null) {
                byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
                out.write(0);
            }
        }
        for (int time : new int[]{duration, elapsedTime}) {
            if (time > 0) {
                // Only the low 16 bits are written, so times of 65536 seconds or more wrap.
                out.write(time & 0xff);
                out.write((time >> 8) & 0xff);
            }
        }
        if (volume > 0) {
            out.write(volume);
        }
        return out.toByteArray();
    }
}
