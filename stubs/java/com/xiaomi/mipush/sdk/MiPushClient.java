// Stand-in for the push SDK's client (com.xiaomi.mipush.sdk.MiPushClient). No push service is
// reachable here: registering is recorded and answered with a failed "register" command result,
// so the app gets no push id, as with a device that cannot reach the push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static boolean registered;

    public static void registerPush(Context context, String appId, String appKey) {
        registered = true;
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.<String>emptyList(), 70000001L, "push service unavailable"));
        context.sendBroadcast(intent);
    }

    /**
     * Only the local flag is cleared here; the push SDK also unregisters the app with the push
     * service.
     */
    public static void unregisterPush(Context context) {
        registered = false;
    }

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * The empty body reports nothing; the push SDK sends the click to the push service.
     */
    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
