/*
 * Keeps one static account provider: get returns whatever put last stored, or null before any put.
 */
package com.norlatix.ucashier;

public class AccountProviderHolder {
    private static INorlatixAccountProvider PROVIDER;

    public static INorlatixAccountProvider get() {
        return PROVIDER;
    }

    public static void put(INorlatixAccountProvider provider) {
        PROVIDER = provider;
    }
}
