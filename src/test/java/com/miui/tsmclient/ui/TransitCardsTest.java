/*
 * Drives the card activities under Robolectric with a new LocalServer for each test. setUp writes
 * the server's URL, with a trailing slash, into HttpClient's preferences, then clears HttpClient's
 * static sInstance by reflection so a client is built again instead of one kept from an earlier
 * test, and resets CardCache so no earlier card remains. Each test puts a CardItem into CardCache
 * as the current card, opens an activity that reads it, acts on its views and checks the next
 * started activity, the result, a dialog, the clipboard or a toast. open and await pump the main
 * looper, since answers from other threads are posted to it.
 */
package com.miui.tsmclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.sesdk.CardCategory;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Transit cards: issue one to the watch, its details, moving it in or out. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.TransitCardsTest")
public class TransitCardsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start(0);
        Application app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences(HttpClient.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(HttpClient.PREF_KEY_SERVER_URL, server.url() + "/").commit();
        // sInstance is private, hence setAccessible; set takes a null target because the field is
        // static.
        Field instance = HttpClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CardCache.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every card made here carries the card name SPTC, which the transfer-out test expects back as
     * cardName; name is only the shown title.
     */
    private static CardItem card(CardCategory category, String name) {
        PayableCardInfo info = new PayableCardInfo("SPTC");
        info.mCardName = name;
        return new CardItem(category, info);
    }

    /**
     * setup takes the activity through create, start and resume to visible; the extra idle runs
     * what those steps posted.
     */
    private static Activity open(Class<? extends Activity> cls) {
        Activity activity = Robolectric.buildActivity(cls, new Intent(ApplicationProvider.getApplicationContext(), cls)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds (work on other threads answers through it). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 4800 rounds of 25 ms, about two minutes; it returns without failing, leaving the
        // test's own asserts to report a timeout.
        for (int i = 0; i < 4800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search of a view tree for a TextView showing exactly text; for views that are
     * not ViewGroups the loop condition ends the search at once.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void issuingATransitCardAfterAcceptingItsAgreementOpensItsPayPage() {
        CardCache.getInstance().setCurrentCard(card(CardCategory.TRANSIT, "Metro card"));
        Activity intro = open(CardIntroActivity.class);

        assertEquals("Metro card", ((TextView) intro.findViewById(R.id.card_intro_title)).getText().toString());
        TextView issue = intro.findViewById(R.id.card_intro_issue_btn);
        // The issue button starts disabled and is enabled by clicking the contracts checkbox.
        assertFalse(issue.isEnabled());
        intro.findViewById(R.id.card_intro_chk_contracts).performClick();
        issue.performClick();

        // The issue button starts RechargeActivity for a result.
        Intent next = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCardMovedInFromAnotherDeviceIsConfirmedOnTheTransferInPage() {
        // A CLOUD_TRANSIT card leads instead to an activity whose fragment_param extra names
        // TransferInFragmentV2.
        CardCache.getInstance().setCurrentCard(card(CardCategory.CLOUD_TRANSIT, "Metro card"));
        Activity intro = open(CardIntroActivity.class);
        intro.findViewById(R.id.card_intro_chk_contracts).performClick();

        intro.findViewById(R.id.card_intro_issue_btn).performClick();

        FragmentParams params = shadowOf(intro).getNextStartedActivityForResult().intent.getParcelableExtra("fragment_param");
        assertEquals(TransferInFragmentV2.class.getName(), params.getClassName());
    }

    @Test
    public void aDoorCardIsIssuedAtOnceAndOnFailureReturnsTheReason() throws Exception {
        // A door card uses MifareCardInfo instead of PayableCardInfo.
        MifareCardInfo info = new MifareCardInfo();
        info.mCardName = "Office door";
        CardCache.getInstance().setCurrentCard(new CardItem(CardCategory.DOOR, info));
        // MifareIssuer issues without the issue button being pressed.
        Activity intro = open(CardIntroActivity.class);
        // Issuing answers through the main looper, so await waits until the activity finishes.
        await(intro::isFinishing);

        assertTrue(intro.isFinishing());
        // With no watch connected the issue fails, returning RESULT_ISSUE_FAILED and the
        // not-connected message in result_msg.
        assertEquals(CardIntroFragment.RESULT_ISSUE_FAILED, shadowOf(intro).getResultCode());
        assertEquals(intro.getString(R.string.common_hint_device_unconnect),
                shadowOf(intro).getResultIntent().getStringExtra("result_msg"));
    }

    @Test
    public void anIssueLinkWhileSignedOutAnswersNotLoggedInWithThePassThroughValue() {
        // A deep link with action=issue and a pass_through value, opened with no account signed
        // in.
        Intent link = new Intent(ApplicationProvider.getApplicationContext(), CardIntroActivity.class)
                .setData(android.net.Uri.parse("wearable://card?action=issue&type=MIFARE_ENTRANCE&product_id=66601&source_channel=MiHome&pass_through=req-7"));
        Activity activity = Robolectric.buildActivity(CardIntroActivity.class, link).setup().get();

        // The activity finishes during setup, returning CODE_FAIL_NO_LOGIN in code and the
        // pass_through value req-7 unchanged under KEY_PASS_THROUGH.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(CardIntroActivity.CODE_FAIL_NO_LOGIN, result.getIntExtra("code", -1));
        assertEquals("req-7", result.getStringExtra(CardIntroActivity.KEY_PASS_THROUGH));
    }

    @Test
    public void cardDetailsThatCannotBeReadFromTheWatchSayTheWatchIsNotConnected() {
        CardCache.getInstance().setCurrentCard(card(CardCategory.TRANSIT, "Metro card"));
        open(IssuedTransCardActivity.class);

        // Reading details needs the watch; with none connected a dialog appears, and showsText
        // finds the not-connected text anywhere in its view tree.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(showsText(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.common_hint_device_unconnect)));
    }

    @Test
    public void theCardNumberIsCopiedFromTheCardsSettings() {
        CardItem card = card(CardCategory.TRANSIT, "Metro card");
        // cardNo is the value copied, not the card name.
        card.cardNo = "31104461";
        CardCache.getInstance().setCurrentCard(card);
        Activity settings = open(MoreSettingsPreferenceActivity.class);

        // The click goes to the value view inside the copy row.
        settings.findViewById(R.id.set_copy_view).findViewById(R.id.arrow_right_value_tv).performClick();

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("31104461", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A toast confirms the copy.
        assertEquals(settings.getString(R.string.nextpay_more_settings_copy_no_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movingACardOutIsRefusedWithTheServersReasonWhenTheServiceIsClosed() throws Exception {
        // Server answer carrying errCode 1001 and an errDesc, whose text is what the toast must
        // show.
        JsonObject closed = new JsonObject();
        closed.addProperty("errCode", 1001);
        closed.addProperty("errDesc", "Transfer out is closed for this card");
        // Every checkServiceAvailable request gets this reply with HTTP 200, so the refusal comes
        // from the body, not the status.
        server.handle("checkServiceAvailable", (request, s) -> LocalServer.Reply.json(200, closed));
        DeviceScreens.bind(2, "nfc");
        CardCache.getInstance().setCurrentCard(card(CardCategory.TRANSIT, "Metro card"));
        Activity intro = open(TransferOutIntroActivity.class);

        intro.findViewById(R.id.nextpay_transfer_out_btn_accept).performClick();
        // The check answers through the main looper; await waits for the toast it produces.
        await(() -> ShadowToast.getLatestToast() != null);

        LocalServer.Request sent = server.lastRequest("checkServiceAvailable");
        // The request names the action TRANSFER_OUT and the card by its card name SPTC, not by its
        // title.
        assertEquals("TRANSFER_OUT", sent.params.get("action"));
        assertEquals("SPTC", sent.params.get("cardName"));
        assertEquals("Transfer out is closed for this card", ShadowToast.getTextOfLatestToast());
    }
}
