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
}
