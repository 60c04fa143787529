/*
 * Formats a Bundle by delegating to ObjectToStringUtil.bundleToString; the class holds no state.
 */
package com.elvishew.xlog.formatter.c.b;

import android.os.Bundle;

import com.elvishew.xlog.internal.util.ObjectToStringUtil;

/**
 * 为{@link Bundle}提供格式化程序。
 */
public class a implements c<Bundle> {
  @Override
  public String format(Bundle data) {
    return ObjectToStringUtil.bundleToString(data);
  }
}
