/*
 * Holds constants for card activation: an intent extra key, help page addresses, the command codes
 * sent to the watch, result codes and step numbers. The class has no instances.
 */
package com.xiaomi.wearable.nfc;

import java.util.Locale;

public class CardActivationParams {
    public static final String EXTRA_ISSUER_TOKEN_KEY = "extra_mifare_door_card_issuer_token";
    /**
     * The language and country are read once, when the class loads; en and US give en_US. A later
     * change of locale does not alter this value.
     */
    public static final String CAROUSEL_URL = "https://watch.portal.example/html/door-card-carousel/index.html?locale=" + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

    /** The help page on activating a lock card at the lock. */
    public static final String ACTIVATE_HELP_URL = "https://watch.portal.example/html/door-card-activate/index.html";

    /** The help page on the smart lock and its door card. */
    public static final String MILOCK_URL = "https://watch.portal.example/html/door-card-milock/index.html";

    private CardActivationParams() {
    }

    /**
     * These are the codes passed as the first argument of CardManager.sendApdu. ChannelImpl uses
     * the three channel codes and DeviceInfoImpl uses the two query codes.
     */
    public static final class CommandCode {
        public static final int OPEN_CHANNEL = 0xC0;
        public static final int CLOSE_CHANNEL = 0xC1;
        public static final int TRANSCEIVE = 0xC2;
        public static final int GET_DEVICE_MODEL = 0xD1;
        public static final int GET_DEVICE_ID = 0xD2;
    }

    public static final class ResultCode {
        public static final int CODE_E0 = 0xe0;
        public static final int CODE_E1 = 0xe1;
        public static final int CODE_E2 = 0xe2;
        public static final int CODE_E9 = 0xe9;
    }

    public static final class Step {
        public static final int STEP_1 = 1;
        public static final int STEP_2 = 2;
        public static final int STEP_3 = 3;
        public static final int STEP_4 = 4;
        public static final int STEP_5 = 5;
        public static final int STEP_6 = 6;
        public static final int STEP_7 = 7;
        public static final int STEP_8 = 8;
    }
}
