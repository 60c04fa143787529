package com.elvishew.xlog.formatter.c.c;

import shared.log.core.util.format.ThrowableStrings;

/**
 * 为{@link Throwable}提供一个格式化程序。
 */
public class a implements b {
  @Override
  public String a(Throwable data) {
    // All Throwable formatting is delegated; this class only binds the Throwable type to it.
    return ThrowableStrings.throwableToString(data);
  }
}
