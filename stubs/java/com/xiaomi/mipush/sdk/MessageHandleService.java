// Stand-in for the push SDK's message service (com.xiaomi.mipush.sdk.MessageHandleService): with
// no push service there is no queue of incoming messages to process.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MessageHandleService {
    public static void processMessages(Context context) {
        Logger.log("processMessages: no pending push messages");
    }
}
