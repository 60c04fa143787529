package com.elvishew.xlog.formatter.c.b;

import android.content.Intent;

import shared.log.core.util.format.ObjectStrings;

/**
 * 为{@link Intent}提供一个格式化程序。
 */
public class b implements c<Intent> {
  @Override
  public String a(Intent data) {
    // All Intent formatting is delegated; this class only binds the Intent type to it.
    return ObjectStrings.intentToString(data);
  }
}
