/*
 * Maps each command to its byte value in cmd, from 1 to 8, and maps a byte back to a command
 * through fromValue.
 */
package com.xiaomi.hm.health.bt.profile.sport;

/**
 * Commands of the live-sport characteristic: the phone sends them as the first byte of a frame,
 * and the band sends START/PAUSE/RESUME/STOP back as [0x11, command].
 */
public enum SportCommand {
    CONFIG(1),
    START(2),
    PAUSE(3),
    RESUME(4),
    STOP(5),
    SHOW(6),
    NOTIFY(7),
    HEART(8);

    public final int cmd;

    SportCommand(int cmd) {
        this.cmd = cmd;
    }

    public int getCommand() {
        return cmd;
    }

    /** null for a byte that names no command. */
    public static SportCommand fromValue(int value) {
        // The value is masked to 0-255 first, so a signed byte read from a frame still matches.
        // Example: 3 gives PAUSE, while 0 or 9 give null.
        for (SportCommand command : values()) {
            if (command.cmd == (value & 0xff)) {
                return command;
            }
        }
        return null;
    }
}
