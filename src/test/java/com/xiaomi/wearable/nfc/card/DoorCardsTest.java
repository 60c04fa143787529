/*
 * Adds blank door cards through the whole chain of pages: card page, add-door page, intro and
 * rename. ActivityControllers and WalletOnWatch helpers drive each page. openTheCardPage creates
 * the fixture, grants location, stores the door card agreement as accepted, and builds the card
 * page from the intent CardManagerActivity.start produced. addABlankCard walks forward, commits or
 * backs out of the rename page, then hands results back in reverse order: rename to intro, intro
 * to the add page. The card page is then brought back with the last started intent. The tests
 * check the rows listed on the card page and the size of se.installed.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.test.core.app.ApplicationProvider;

import com.miui.tsmclient.ui.MifareCardRenameActivity;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.nfc.ui.AddDoorCardFragment;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Door cards: blank ones added from the card page, named on the rename page, listed there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DoorCardsTest")
public class DoorCardsTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    /** The card page as the wallet opens it, the watch linked, the door card agreement accepted. */
    private ActivityController<CardManagerActivity> openTheCardPage() throws Exception {
        wallet = new WalletOnWatch();
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The agreement is stored as accepted before the card page opens, so adding a card doesn't
        // stop at it.
        PreferenceUtils.getInstance().putBoolean(AddDoorCardFragment.AGREE_PROTOCOL_KEY, true);
        CardManagerActivity.start(ApplicationProvider.getApplicationContext(), null);
        // Building from lastStarted gives the activity the exact intent start() created, extras
        // included.
        return Robolectric.buildActivity(CardManagerActivity.class, WalletOnWatch.lastStarted()).setup();
    }

    /**
     * Access card "Add", a blank card issued, the rename page opened as just issued and ended by
     * commit (its first face picked) or Back; the intro ends the issue as done and the card page
     * comes back.
     */
    private static void addABlankCard(ActivityController<CardManagerActivity> home, boolean commit) throws Exception {
        home.get().findViewById(R.id.door_card_add_btn).performClick();
        Intent addDoorIntent = WalletOnWatch.lastStarted();
        // The card page is paused and stopped while the add pages are in front; the restart and
        // resume at the end of the walk bring it back.
        home.pause().stop();
        Activity addDoor = WalletOnWatch.open(addDoorIntent);
        addDoor.findViewById(R.id.add_door_card_custom_layout).performClick();
        // Unlike after the add button, the next start is waited for here rather than read at once.
        Intent introIntent = WalletOnWatch.awaitStarted();
        Activity intro = WalletOnWatch.open(introIntent);
        Intent renameIntent = WalletOnWatch.awaitStarted();
        // The rename page must be told it was opened by a card issue; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(MifareCardRenameActivity.INTENT_FROM_INSTALL_CARD, renameIntent.getIntExtra("key_intent_from", 0));
        Activity rename = WalletOnWatch.open(renameIntent);
        if (commit) {
            GridView faces = rename.findViewById(R.id.face_options);
            WalletOnWatch.await(() -> {
                // The grid isn't attached to a window here, so each poll measures and lays it out
                // by hand until the adapter's children appear.
                faces.measure(1080, 1920);
                faces.layout(0, 0, 1080, 1920);
                return faces.getChildCount() > 0;
            });
            faces.performItemClick(faces.getChildAt(0), 0, 0);
            rename.findViewById(R.id.btn_commit).performClick();
        } else {
            // Back instead of commit; the asserts below require the intro to end with RESULT_OK
            // either way.
            rename.onBackPressed();
        }
        WalletOnWatch.await(rename::isFinishing);
        // Results go back in reverse start order: the rename page's to the intro, then the intro's
        // to the add page.
        WalletOnWatch.returnResult(intro, renameIntent, rename);
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        WalletOnWatch.returnResult(addDoor, introIntent, intro);
        // The card page gets the intent the add flow last started, then restarts and resumes,
        // which is when it is expected to show the new card.
        home.newIntent(WalletOnWatch.lastStarted()).restart().resume();
    }

    @Test
    public void aBlankCardNamedOnTheRenamePageIsListedOnTheCardPage() throws Exception {
        ActivityController<CardManagerActivity> home = openTheCardPage();
        ViewGroup doors = home.get().findViewById(R.id.door_card_items_layout);

        addABlankCard(home, true);
        // Each added card adds one row, so the count goes from 1 to 2 across the two adds.
        WalletOnWatch.await(() -> doors.getChildCount() == 1);
        addABlankCard(home, true);
        WalletOnWatch.await(() -> doors.getChildCount() == 2);

        assertEquals(2, wallet.se.installed.size());
        // A fresh card page must also list both cards, so the list doesn't live only in the first
        // page's views.
        CardManagerActivity.start(ApplicationProvider.getApplicationContext(), null);
        ViewGroup again = WalletOnWatch.open(WalletOnWatch.lastStarted()).findViewById(R.id.door_card_items_layout);
        WalletOnWatch.await(() -> again.getChildCount() == 2);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.DoorCardsBackTest")
    public void backOnTheJustIssuedRenamePageEndsTheIssueAsDone() throws Exception {
        ActivityController<CardManagerActivity> home = openTheCardPage();

        addABlankCard(home, false);

        // Even after Back on the rename page, the issued card stays installed: exactly one entry.
        assertEquals(1, wallet.se.installed.size());
    }
}
