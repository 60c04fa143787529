/*
 * Sends a music-control command to the device as bytes with one patch write.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.amc.HMMusicControl;

public class MusicControlProfile extends BaseProfile {
    private static final int MUSIC_CONTROL_WAIT_TIME = 3;

    public MusicControlProfile(BleDevice2 bleDevice) {
        super(bleDevice);
    }

    @Override
    public boolean init() {
        return false;
    }

    @Override
    public boolean deInit() {
        return false;
    }

    /**
     * Returns false without writing for a null control, a null or empty byte form, or a device
     * lacking patch-write support; otherwise returns patchWrite's result, passing a wait of 3.
     */
    public boolean sendMusicControl(HMMusicControl mc) {
        if (mc == null) {
            return false;
        }

        byte[] command = mc.toBleBytes();

        Logger2.log("HMAMCProfile", "cmd: " + ByteUtils2.toHexString(command));

        if (command == null || command.length == 0) {
            return false;
        }

        if (!isSupportPatchWrite()) {
            return false;
        }

        return patchWrite(command, MUSIC_CONTROL_WAIT_TIME);
    }
}
