/*
 * Formats an Intent by delegating to ObjectToStringUtil.intentToString; the class holds no state.
 */
package com.elvishew.xlog.formatter.c.b;

import android.content.Intent;

import com.elvishew.xlog.internal.util.ObjectToStringUtil;

/**
 * 为{@link Intent}提供一个格式化程序。
 */
public class b implements c<Intent> {
  @Override
  public String format(Intent data) {
    return ObjectToStringUtil.intentToString(data);
  }
}
