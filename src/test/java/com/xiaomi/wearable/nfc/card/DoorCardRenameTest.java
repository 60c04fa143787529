package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.miui.tsmclient.entity.DoorCardArtsListInfo;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** An issued door card renamed from its detail page, a face picked: the page shows the name, the server keeps name and face. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DoorCardRenameTest")
public class DoorCardRenameTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void aRenamedDoorCardShowsItsNewNameAndFace() throws Exception {
        wallet = new WalletOnWatch();
        String aid = wallet.wallet.addDoorCard();
        wallet.se.installed.add(aid);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CardManagerActivity.start(ApplicationProvider.getApplicationContext(), null);
        Activity cards = WalletOnWatch.open(WalletOnWatch.lastStarted());
        ViewGroup doors = cards.findViewById(R.id.door_card_items_layout);
        WalletOnWatch.await(() -> doors.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        doors.getChildAt(0).performClick();
        Activity detail = WalletOnWatch.open(WalletOnWatch.lastStarted());

        detail.findViewById(R.id.name_layout).performClick();
        Intent renameIntent = WalletOnWatch.lastStarted();
        Activity rename = WalletOnWatch.open(renameIntent);
        GridView names = rename.findViewById(R.id.name_options);
        GridView faces = rename.findViewById(R.id.face_options);
        WalletOnWatch.await(() -> {
            faces.measure(1080, 1920);
            faces.layout(0, 0, 1080, 1920);
            return faces.getChildCount() > 1;
        });
        String face = ((DoorCardArtsListInfo.ArtInfo) faces.getAdapter().getItem(1)).getImageUrl();
        names.performItemClick(null, 1, 1);
        faces.performItemClick(faces.getChildAt(1), 1, 1);
        rename.findViewById(R.id.btn_commit).performClick();
        WalletOnWatch.await(rename::isFinishing);
        WalletOnWatch.returnResult(detail, renameIntent, rename);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Office", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        List<List<CardItem>> listed = new ArrayList<>();
        TsmManager.getInstance().getDoorCardList().subscribe(listed::add);
        WalletOnWatch.await(() -> !listed.isEmpty());
        assertEquals("Office", listed.get(0).get(0).title);
        assertEquals(face, listed.get(0).get(0).getCardFace());
    }
}
