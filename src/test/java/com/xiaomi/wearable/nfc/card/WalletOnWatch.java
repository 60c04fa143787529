/*
 * Builds the whole wallet setup for one test and walks the wallet's pages the way a user does. The
 * constructor starts the local server, points the app's HTTP client at it, makes the payment app
 * resolvable and links a watch whose secure element answers APDUs. Each page step takes the last
 * recorded start with lastStarted and builds that activity. Results are passed back by hand with
 * receiveResult. openThePayPage stores the intro, the recharge page and both intents, which
 * issueTheTransitCardPaying then uses to return results, so both must run on the same instance.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.ui.CardListFragment;
import com.miui.tsmclient.ui.RechargeActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.WalletEndpoints;
import proto.payload.PayloadProto.Payload;
import standin.se.SecureElement;
import standin.watch.StandInWatch;

/**
 * The wallet as a user has it: the local server as the TSM server, the linked stand-in watch with
 * its secure element, the payment app on the phone; and the steps through the wallet's pages.
 * One per test class (the linked watch stays the app's current device).
 */
class WalletOnWatch {
    final LocalServer server;
    final WalletEndpoints wallet;
    final SecureElement se;
    /** The pages of the last issue: the card's intro, the recharge page, and the pay string the cashier got. */
    private Activity intro;
    private Activity recharge;
    private Intent rechargeIntent;
    private Intent payIntent;
    /**
     * Set only by issueTheTransitCardPaying, to the order query parameter of the cashier intent.
     */
    String payString;

    WalletOnWatch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = new LocalServer().start(0);
        wallet = server.wallet();
        // The server URL is stored with a trailing slash. commit writes it synchronously, so the
        // client's first request already sees it.
        app.getSharedPreferences(HttpClient.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(HttpClient.PREF_KEY_SERVER_URL, server.url() + "/").commit();
        ResolveInfo cashier = new ResolveInfo();
        cashier.activityInfo = new ActivityInfo();
        cashier.activityInfo.packageName = "com.norlatix.wallet";
        cashier.activityInfo.name = "Wallet";
        // Lets an ACTION_VIEW intent for the payment app's package resolve, so the pay page can
        // start the cashier and awaitStarted finds it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setPackage("com.norlatix.wallet"), cashier);
        StandInWatch watch = new StandInWatch("C8:0F:10:00:00:08", "Watch S1", UUID.fromString(SeActionsTest.SERVICE),
                UUID.fromString(SeActionsTest.TX), UUID.fromString(SeActionsTest.RX));
        // The watch verifies the account on linking (as in SeActionsTest); its SE is the stand-in.
        se = new SecureElement(request -> {
            if (request.kind == 1 && request.count == 5) {
                Payload reply = new Payload();
                reply.kind = request.kind;
                reply.count = request.count;
                return reply.setAccount(new proto.payload.AccountProto.Account().setVerifyResult(true));
            }
            return watch.answer(request);
        });
        // Every request the watch gets is answered through the secure element, so it is wired
        // before linkWatch connects.
        watch.setResponder(se::answer);
        SeActionsTest.linkWatch(watch);
    }

    /**
     * Runs the main looper until the condition holds (120 s at most). Its clock moves no faster than
     * real time, so the app's timeouts (8 s a watch APDU) don't lapse early on a loaded machine.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before the loop, so one that already holds costs no sleep.
        // After 4800 rounds of 25 ms, assertTrue fails the test.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 4800 && !met; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling after setup runs the work the page posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page in CommonBaseActivity, as gotoPage/SessionManager open it. */
    static Activity openPage(Class<?> fragment) throws Exception {
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(fragment).build();
        SessionManager.getInstance().startCommonFragment(ApplicationProvider.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, params);
        // Under Robolectric startCommonFragment only records the start intent; open builds that
        // activity.
        return open(lastStarted());
    }

    /** The activity started last (for a result or not); null when none was started since the last call. */
    static Intent lastStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so each call sees only starts
        // since the previous call, and all but the last are dropped.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** Waits for the page that the action starts. */
    static Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        await(() -> (started[0] = lastStarted()) != null);
        return started[0];
    }

    /** Hands the result of the activity started for result back to its caller, as the system does. */
    static void returnResult(Activity caller, Intent started, Activity callee) {
        // Activities built one by one are not linked, so the callee's result code and intent are
        // handed to the caller here.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The transit card list, the card's intro, its agreement accepted, "issue" pressed. */
    static Activity pressIssueOnTheTransitCard() throws Exception {
        Activity list = openPage(CardListFragment.class);
        RecyclerView cards = list.findViewById(R.id.card_list);
        // The RecyclerView has no window to lay it out, so it is measured and laid out at 1080 by
        // 1920 on each poll until the loaded cards appear as children.
        await(() -> {
            cards.measure(1080, 1920);
            cards.layout(0, 0, 1080, 1920);
            return cards.getChildCount() > 0;
        });
        // Only the first listed card is clicked; the intro it starts is opened next.
        cards.getChildAt(0).findViewById(R.id.card_list_item_layout).performClick();
        Activity intro = open(lastStarted());
        intro.findViewById(R.id.card_intro_chk_contracts).performClick();
        intro.findViewById(R.id.card_intro_issue_btn).performClick();
        return intro;
    }

    /** The transit card's issue pressed and the fee at the position taken on the recharge page: the pay page. */
    Activity openThePayPage(int fee) throws Exception {
        intro = pressIssueOnTheTransitCard();
        // Issue must have started the recharge page here. A card with a paid order starts nothing,
        // so this path only fits unpaid issues.
        rechargeIntent = lastStarted();
        assertEquals(RechargeActivity.class.getName(), rechargeIntent.getComponent().getClassName());
        recharge = open(rechargeIntent);
        GridView fees = recharge.findViewById(R.id.card_fee_grid);
        // Waits until the grid has an item at the position; for example, fee 1 needs at least two
        // items.
        await(() -> fees.getAdapter().getCount() > fee);
        // The position is passed as both the position and the item id.
        fees.performItemClick(null, fee, fee);
        recharge.findViewById(R.id.card_recharge_pay_btn).performClick();
        payIntent = lastStarted();
        return open(payIntent);
    }

    /**
     * Issues the transit card paying the fee at the position on the pay page; the cashier (the
     * payment app) gets the order's pay string and answers with cashierResult, and only RESULT_OK
     * comes with the payment platform's word that the order is paid. Returns the card's intro.
     */
    Activity issueTheTransitCardPaying(int cashierResult, int fee) throws Exception {
        Activity pay = openThePayPage(fee);
        pay.findViewById(R.id.pay_btn).performClick();
        Intent cashier = awaitStarted();
        assertEquals("com.norlatix.wallet", cashier.getPackage());
        payString = cashier.getData().getQueryParameter("order");
        // Only a successful cashier answer makes the server record the order as paid, and this
        // happens before the pay page gets the result.
        if (cashierResult == Activity.RESULT_OK) {
            wallet.pay(payString);
        }
        // Results go back in the reverse order of the starts: cashier to pay page, pay page to
        // recharge page, recharge page to intro.
        shadowOf(pay).receiveResult(cashier, cashierResult, null);
        returnResult(recharge, payIntent, pay);
        returnResult(intro, rechargeIntent, recharge);
        return intro;
    }
}
