/*
 * Declares a static hook that takes a profile callback and an error code.
 */
package com.xiaomi.wearable.mine.userinfo;

public final class UserInfoCallbackUtil {


    public static void notifyErrorCode(final UserInfoModel.ProfileCallback callback, int code) {
    }
}
