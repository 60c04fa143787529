/*
 * Constant holder; ActionType cannot be instantiated, and its strings equal the constant names of
 * ServiceAvailableInfo.ActionType, which also has DELETE.
 */
package com.miui.tsmclient.net;

/**
 * Names the TSM server uses in its calls.
 */
public class TSMAuthContants {

    /** The card operations a service agreement is asked for. */
    public static final class ActionType {
        public static final String ISSUE = "ISSUE";
        public static final String RECHARGE = "RECHARGE";
        public static final String TRANSFER_IN = "TRANSFER_IN";
        public static final String TRANSFER_OUT = "TRANSFER_OUT";

        private ActionType() {
        }
    }
}
