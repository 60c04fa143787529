/*
 * Package constants; KEY_URL is the extra WebActivity reads its page address from.
 */
package com.norlatix.ucashier;

class Constants {
    static final String KEY_URL = "url";
    static final boolean STAGING = false;

    private Constants() {
    }
}
