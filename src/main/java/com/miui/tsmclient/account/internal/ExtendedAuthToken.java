/*
 * Holds an auth token paired with a security value and converts between that pair and one
 * comma-joined string. parse splits on the comma and returns null unless there are exactly two
 * non-empty parts, while toPlain joins the fields back with the same comma. equals and hashCode
 * compare both fields, with null matching only null.
 */
package com.miui.tsmclient.account.internal;

import android.text.TextUtils;

public class ExtendedAuthToken {
    private static final String SP = ",";
    public final String authToken;
    public final String security;

    private ExtendedAuthToken(String authToken, String security) {
        this.authToken = authToken;
        this.security = security;
    }

    public static ExtendedAuthToken build(String authToken, String security) {
        return new ExtendedAuthToken(authToken, security);
    }

    public static ExtendedAuthToken parse(String authToken) {
        if (TextUtils.isEmpty(authToken)) {
            return null;
        }
        String[] strs = authToken.split(SP);
        // For example, "abc,xyz" gives ("abc", "xyz"), but "abc,xyz,q" has three parts, and "abc,"
        // splits to a single part because split drops trailing empty strings, so both return null.
        if (strs.length != 2 || TextUtils.isEmpty(strs[0]) || TextUtils.isEmpty(strs[1])) {
            return null;
        }
        return new ExtendedAuthToken(strs[0], strs[1]);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ExtendedAuthToken.class != obj.getClass()) {
            return false;
        }
        ExtendedAuthToken extendedAuthToken = (ExtendedAuthToken) obj;
        if (this.authToken == null ? extendedAuthToken.authToken != null : !this.authToken.equals(extendedAuthToken.authToken)) {
            return false;
        }
        if (this.security != null) {
            if (!this.security.equals(extendedAuthToken.security)) {
                return false;
            }
        } else if (extendedAuthToken.security != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return ((this.authToken != null ? this.authToken.hashCode() : 0) * 31) + (this.security != null ? this.security.hashCode() : 0);
    }

    public String toPlain() {
        return this.authToken + SP + this.security;
    }
}
