package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.nfc.ui.AddDoorCardFragment;
import com.xiaomi.wearable2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Door cards: a blank one issued to the watch, and the wallet home that lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DoorCardsTest")
public class DoorCardsTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void aBlankDoorCardIssuesAndTheWalletHomeListsIt() throws Exception {
        wallet = new WalletOnWatch();
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferenceUtils.getInstance().putBoolean(AddDoorCardFragment.AGREE_PROTOCOL_KEY, true);
        Activity addDoor = WalletOnWatch.openPage(AddDoorCardFragment.class);

        addDoor.findViewById(R.id.add_door_card_custom_layout).performClick();
        Intent introIntent = WalletOnWatch.awaitStarted();
        Activity intro = WalletOnWatch.open(introIntent);
        WalletOnWatch.await(intro::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        WalletOnWatch.returnResult(addDoor, introIntent, intro);
        Activity home = WalletOnWatch.open(WalletOnWatch.lastStarted());
        ViewGroup doors = home.findViewById(R.id.door_card_items_layout);
        WalletOnWatch.await(() -> doors.getChildCount() > 0 || ShadowToast.getLatestToast() != null);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, doors.getChildCount());
        assertEquals(1, wallet.se.installed.size());
    }
}
