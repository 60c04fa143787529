/*
 * Receives MiPush SDK callbacks. A successful "register" result passes the new push id to
 * PushManager, and a failed one is logged. The alias, topic and accept-time results are only
 * recorded in fields. A tapped notification is forwarded to PushManager and then reported back to
 * the SDK as clicked.
 */
package com.xiaomi.wearable.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class WearMessageReceiver extends PushMessageReceiver {
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onCommandResult(Context ctx, MiPushCommandMessage msg) {
        String command = msg.getCommand();
        List<String> args = msg.getCommandArguments();
        // The first two command arguments are read if present; a missing list or a short list
        // gives null.
        String cmdArg1 = (args != null && args.size() > 0) ? args.get(0) : null;
        String cmdArg2 = (args != null && args.size() > 1) ? args.get(1) : null;
        if ("register".equals(command)) {
            // Only a zero result code counts as success; for "register", the first argument is the
            // push id.
            if (msg.getResultCode() == 0L) {
                PushManager.getInstance().setPushId(cmdArg1);
            } else {
                PushManager.getInstance().getLogger().i(msg.getResultCode() + ", " + msg.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (msg.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (msg.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (msg.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (msg.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (msg.getResultCode() == 0L) {
                // For "accept-time", the two arguments are the start and end of the accepted
                // window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The message is passed to PushManager.handleMessage first, and only then reported to the
        // SDK as clicked.
        super.onNotificationMessageClicked(context, message);

        PushManager.getInstance().handleMessage(message);
        MiPushClient.reportMessageClicked(context, message);
    }
}
