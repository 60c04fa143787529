package com.elvishew.xlog.formatter.c.b;

import android.os.Bundle;

import shared.log.core.util.format.ObjectStrings;

/**
 * 为{@link Bundle}提供格式化程序。
 */
public class a implements c<Bundle> {
  @Override
  public String a(Bundle data) {
    // All Bundle formatting is delegated; this class only binds the Bundle type to it.
    return ObjectStrings.bundleToString(data);
  }
}
