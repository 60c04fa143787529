/*
 * Renders stack trace elements as a tree of tab-indented lines, one element per line, joined by
 * the platform line separator.
 */
package com.elvishew.xlog.formatter.d;

import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;
import com.elvishew.xlog.internal.SystemCompat;

/**
 * {@link StackTraceFormatter}的实现，将栈轨迹元素格式化为字符串
 */
public class a implements StackTraceFormatter {
  @Override
  public String format(StackTraceElement[] data) {
    StringBuilder formattedStackTrace = new StringBuilder(256);
    // Null or empty input gives null, not an empty string; a single element gets the plain ─
    // marker with no separator.
    if (data == null || data.length == 0) {
      return null;
    } else if (data.length == 1) {
      return "\t─ " + data[0].toString();
    } else {
      // For elements e0, e1, e2 this yields tab ├ e0, tab ├ e1, tab └ e2 on three lines, with no
      // separator after the last, since the last index returns at once.
      for (int i = 0, N = data.length; i < N; i++) {
        if (i == N - 1) {
          formattedStackTrace.append("\t└ ");
          formattedStackTrace.append(data[i].toString());
          return formattedStackTrace.toString();
        } else {
          formattedStackTrace.append("\t├ ");
          formattedStackTrace.append(data[i].toString());
          formattedStackTrace.append(SystemCompat.lineSeparator);
        }
      }

      return formattedStackTrace.toString();
    }
  }
}
