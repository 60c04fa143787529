/*
 * Runnable that wraps a Context so that MessageHandleService.processMessages can be handed to a
 * thread or executor and run later.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

final class MessageServiceStarter implements Runnable {
    final Context context;

    MessageServiceStarter(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MessageHandleService.processMessages(this.context);
    }
}
