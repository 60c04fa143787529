/*
 * Gives the payment cashier and reports whether the wallet package is installed. get creates one
 * UCashierImpl lazily under the class lock and returns that same instance on every later call.
 */
package com.norlatix.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norlatix.ucashier.UCashier;
import com.norlatix.ucashier.UCashierImpl;

/**
 * Entry of the payment SDK: the cashier, and whether the wallet app is on the phone.
 */
public class Norlatix {
    private static final String WALLET_PACKAGE = "com.norlatix.wallet";
    private static UCashier sCashier;

    private Norlatix() {
    }

    public static synchronized UCashier get(Context context) {
        if (sCashier == null) {
            sCashier = new UCashierImpl();
        }
        return sCashier;
    }

    /**
     * True only when the package has an activity that matches a bare ACTION_VIEW intent;
     * resolveActivity returns null otherwise.
     */
    public static boolean isNorlatixInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(WALLET_PACKAGE);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null;
    }
}
