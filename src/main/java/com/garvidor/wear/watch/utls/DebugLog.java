/*
 * Gates debug-level logging on whether the running app is built debuggable, reading the flag from
 * the application context on every call.
 */
package com.garvidor.wear.watch.utls;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.garvidor.wear.watch.AppApplication;

public class DebugLog {
    
    public static void log(String tag,String msg) {
        if (isDebuggable()) {
            Log.d(tag,msg);
        }
    }

    public static boolean isDebuggable() {
        Context context = AppApplication.getContext();
        // Before the application context exists, logging stays off and the build counts as not
        // debuggable.
        if (context == null) {
            return false;
        }
        return context.getApplicationInfo() != null
                && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
