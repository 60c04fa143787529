/*
 * Delivers start, flag, progress, result and error notifications to overridable hooks that do
 * nothing by default. With notifyOnMain true, each post method sends a message to a handler on the
 * main looper, which calls the hook matching the message code; with it false, the hook runs at
 * once on the caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

public class StepCallback<T> {
    public boolean notifyOnMain = true;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Codes are 0 start, 1 flag or error, 2 result and 3 progress; none of the post
            // methods here send code 3.
            switch (message.what) {
                case 0:
                    onStart();
                    return;
                case 1:
                    Object obj = message.obj;
                    // Flag and error share code 1 and are told apart by the object's type, so an
                    // error value that is a Boolean reaches onFlag.
                    if (obj instanceof Boolean) {
                        onFlag(((Boolean) message.obj).booleanValue());
                        return;
                    } else {
                        onError((T) message.obj);
                        return;
                    }
                case 2:
                    onResult((T) message.obj);
                    return;
                case 3:
                    onProgress((Progress) message.obj);
                    return;
            }
        }
    };

    public void onStart() {
    }

    public void onFlag(boolean value) {
    }

    public void onProgress(Progress progress) {
    }

    public void onResult(T t) {
    }

    public void onError(T t) {
    }

    public void postFlag(boolean value) {
        if (notifyOnMain) {
            Message obtainMessage = handler.obtainMessage(1);
            obtainMessage.obj = value;
            handler.sendMessage(obtainMessage);
            return;
        }
        onFlag(value);
    }

    public void postResult(T t) {
        if (notifyOnMain) {
            Message obtainMessage = handler.obtainMessage(2);
            obtainMessage.obj = t;
            handler.sendMessage(obtainMessage);
            return;
        }
        onResult(t);
    }

    public void postError(T t) {
        if (notifyOnMain) {
            Message obtainMessage = handler.obtainMessage(1);
            obtainMessage.obj = t;
            handler.sendMessage(obtainMessage);
            return;
        }
        onError(t);
    }

    public void start() {
        if (notifyOnMain) {
            Message obtainMessage = handler.obtainMessage(0);
            handler.sendMessage(obtainMessage);
            return;
        }
        onStart();
    }
}
