package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import java.util.UUID;

public class LoggerUuids {
    // The 16-bit code is filled into the first group of the base UUID
    private static final String uuidTemplate = "1314%04x-1000-9000-7000-301291e21220";
    private static final int firstCode = 0xFF00;
    private static final int secondCode = 0xFF01;
    private static final int thirdCode = 0xFF02;

    /**
     * Each code fills the first group as four lowercase hex digits, e.g. 0xFF00 gives
     * "1314ff00-1000-9000-7000-301291e21220".
     */
    public static final UUID firstUuid = UUID.fromString(String.format(uuidTemplate, firstCode));
    public static final UUID thirdUuid = UUID.fromString(String.format(uuidTemplate, thirdCode));
    public static final UUID secondUuid = UUID.fromString(String.format(uuidTemplate, secondCode));
}
