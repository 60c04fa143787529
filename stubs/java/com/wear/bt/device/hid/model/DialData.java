package com.wear.bt.device.hid.model;

/**
 * Stand-in for the band SDK's HID state model: the state of the phone's HID (camera shutter) link
 * that the app tells the band, connected or disconnected.
 */
public abstract class DialData {
    public static final class Connected extends DialData {
    }

    public static final class Disconnected extends DialData {
    }
}
