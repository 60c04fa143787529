/*
 * Turns a Throwable into text by returning StackTraceUtil.getStackTraceString for it; the class
 * keeps no state.
 */
package com.elvishew.xlog.formatter.c.c;

import com.elvishew.xlog.formatter.message.throwable.ThrowableFormatter;
import com.elvishew.xlog.internal.util.StackTraceUtil;

/**
 * 为{@link Throwable}提供一个格式化程序。
 */
public class a implements ThrowableFormatter {
  @Override
  public String format(Throwable data) {
    return StackTraceUtil.getStackTraceString(data);
  }
}
