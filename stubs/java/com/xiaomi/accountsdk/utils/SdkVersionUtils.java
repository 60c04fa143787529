// Stand-in for the account SDK's version helper (com.xiaomi.accountsdk.utils): reports the
// version of this stand-in, which web pages see in the user agent.
package com.xiaomi.accountsdk.utils;

public class SdkVersionUtils {
    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
