package com.google.android.gms.common.util;

@com.google.android.gms.common.annotation.a
public @interface y {
}
