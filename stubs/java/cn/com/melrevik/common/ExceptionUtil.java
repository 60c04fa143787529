/*
 * Stand-in for the exception text helper of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.common;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    public static String getStackTrace(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static String getStackTraceString(Throwable e) {
        return getStackTrace(e);
    }

    public static String getExceptionInfo(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }

    public static String describe(Throwable e) {
        return getExceptionInfo(e);
    }
}
