/*
 * The abstract cashier's two pay overloads take an Activity or a platform android.app.Fragment
 * host, plus the order string and extras.
 */
package com.norlatix.ucashier;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * The cashier: pays an order (the JSON pay string of the order) from an activity or fragment; the
 * result comes back to it with request code 810.
 */
public abstract class UCashier {
    public abstract void pay(Activity activity, String order, Bundle extras);

    public abstract void pay(Fragment fragment, String order, Bundle extras);
}
