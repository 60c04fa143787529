/*
 * Drives the payment entry point, Norlatix.get(activity).pay, and checks where it sends the user.
 * When no wallet app resolves, it opens a web pay page. When the wallet resolves, it opens the
 * wallet app. Each test builds a bare Activity with Robolectric and calls pay with an order JSON.
 * It then reads the intent that the activity's shadow recorded as started for a result.
 */
package com.norlatix.ucashier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.norlatix.sdk.Norlatix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UCashierImplTest {

    @Test
    public void payWithoutWalletOpensTheWebPayPageWithSortedOrderParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The order JSON lists sign before amount, but the expected URL lists amount first, so the
        // query keys come out in alphabetical order, not input order.
        Norlatix.get(activity).pay(activity, "{\"sign\":\"s1\",\"amount\":\"100\"}", null);

        // pay starts its target for a result, so the intent is taken from the activity's record of
        // activities started for a result.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://api.ucashier.norlatix.com/wap/v2/trade/create?amount=100&sign=s1",
                next.getStringExtra("url"));
    }

    @Test
    public void webPayPageLeftWithoutPayingAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Norlatix.get(activity).pay(activity, "{\"amount\":\"100\"}", null);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The web page is built from the exact intent pay produced, so it sees the same url extra.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // Leaving the page without any payment step must leave the cancelled result code for the
        // caller.
        page.finish();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void payWithWalletInstalledOpensTheWalletApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.norlatix.wallet";
        info.activityInfo.name = "Wallet";
        // The wallet counts as installed only through this resolve entry for a VIEW intent aimed
        // at the wallet package.
        Intent probe = new Intent(Intent.ACTION_VIEW).setPackage("com.norlatix.wallet");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(probe, info);

        Norlatix.get(activity).pay(activity, "{\"amount\":\"100\"}", null);

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.norlatix.wallet", next.getPackage());
        // The wallet receives the order JSON unchanged, as the order query parameter of the
        // intent's data URI.
        assertEquals("{\"amount\":\"100\"}", next.getData().getQueryParameter("order"));
    }
}
