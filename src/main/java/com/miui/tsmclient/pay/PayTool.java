/*
 * Answers, given a context, whether a pay channel can be used on this phone.
 */
package com.miui.tsmclient.pay;

import android.content.Context;

/**
 * A way to pay an order on this phone.
 */
public interface PayTool {
    boolean isSupport(Context context);
}
