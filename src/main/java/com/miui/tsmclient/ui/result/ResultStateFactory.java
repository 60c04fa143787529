/*
 * Creates a ResultState by reflection from a class name using its no-argument constructor. Any
 * failure, such as an unknown class, no accessible constructor or a class that is not a
 * ResultState, is logged and yields null.
 */
package com.miui.tsmclient.ui.result;

import com.xiaomi.wearable.nfc.NfcLogger;

public class ResultStateFactory {
    private ResultStateFactory() {
    }

    @SuppressWarnings("unchecked")
    public static<T extends ResultState> T getResultState(String className) {
        ResultState resultState = null;
        try {
            resultState = (ResultState) Class.forName(className).newInstance();
        } catch (Exception e) {
            NfcLogger.error("getResultState failed.", e);
        }
        // Because of erasure this cast is not checked here; a wrong T fails later at the caller's
        // assignment.
        return (T) resultState;
    }
}
