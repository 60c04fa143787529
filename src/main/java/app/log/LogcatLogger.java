/*
 * Writes each message, with an optional throwable, to the Android log at verbose level under a tag
 * that setTag can replace.
 */
package app.log;

import android.util.Log;

public class LogcatLogger implements LoggerInterface {
    private String tag = "xiaomi";

    @Override
    public void log(String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void log(String msg, Throwable e) {
        Log.v(tag, msg, e);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
