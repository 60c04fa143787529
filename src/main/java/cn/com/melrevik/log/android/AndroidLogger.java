/*
 * Implements Logger2 on top of android.util.Log, dropping messages below the configured level.
 */
package cn.com.melrevik.log.android;

import android.util.Log;

import cn.com.melrevik.util.log.Level;
import cn.com.melrevik.util.log.Logger2;

public class AndroidLogger implements Logger2 {

    private boolean enabled = true;
    /**
     * Starts at DEBUG, so until setLevel is called each method's check compares against DEBUG's
     * id.
     */
    private Level level = Level.DEBUG;

    @Override
    public void debug(String tag, String message) {
        // A message is logged only when the configured level's id is less than or equal to that
        // message level's id; with the default DEBUG level, debug compares DEBUG with DEBUG and
        // logs.
        if (level.getId() <= Level.DEBUG.getId())
            Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        if (level.getId() <= Level.INFO.getId())
            Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        if (level.getId() <= Level.WARNING.getId())
            Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        if (level.getId() <= Level.ERROR.getId())
            Log.e(tag, message);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Level getLevel() {
        return level;
    }
}
