/*
 * Walks from the wallet's add-card page to the bank card binding page and checks its card number
 * field. Each test starts the add-card fragment through SessionManager.startCommonFragment with
 * FLAG_ACTIVITY_NEW_TASK, since the caller is the Application rather than an activity, then opens
 * whichever activity the recorded intent names. Clicking the bank card row starts the binding
 * activity for a result, which open builds in turn. The first test enters a short number and
 * expects the input-error toast, then a longer one and expects the bank service's answer; the
 * second checks that the field opens empty.
 */
package com.miui.tsmclient.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.unionpay.tsmservice.mi.UPTsmAddon;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.nfc.ui.AddCardFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Binding a bank card, from the wallet's "add card" page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BindBankCardTest")
public class BindBankCardTest {

    /**
     * Loads the activity class named by the intent's component, so the test need not know which
     * activity hosts the page; the cast is unchecked.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theCardNumberIsCheckedAndThenTheBanksAnswerShown() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(AddCardFragment.class).build();
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, params);
        // The Application's shadow records the started intent, which open builds rather than
        // launches.
        Activity addCard = open(shadowOf(app).getNextStartedActivity());
        addCard.findViewById(R.id.select_bank_card_layout).performClick();
        Activity bind = open(shadowOf(addCard).getNextStartedActivityForResult().intent);

        // The number row holds its own title and input ids, so lookups go through bank_card_num
        // first.
        TextView title = bind.findViewById(R.id.bank_card_num).findViewById(R.id.title);
        assertEquals(bind.getString(R.string.bind_bank_card_num_title), title.getText().toString());
        EditText number = bind.findViewById(R.id.bank_card_num).findViewById(R.id.input);
        number.requestFocus();
        // 6212 2612, eight digits with a space, is rejected, shown by the input-error toast after
        // the click.
        number.setText("6212 2612");
        bind.findViewById(R.id.bind_bank_card_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(bind.getString(R.string.bank_card_input_error_num), ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts so the next assert sees only the new one.
        ShadowToast.reset();
        // Nineteen digits with spaces pass the check, and the number goes on to the bank's
        // service.
        number.setText("6212 2612 0200 0000 016");
        bind.findViewById(R.id.bind_bank_card_next).performClick();
        ShadowLooper.idleMainLooper();

        // The bank's SE service is asked for the card and its answer (the stand-in declines) is shown.
        assertTrue(UPTsmAddon.getInstance(bind).isConnected());
        // The toast joins the service's code and message with a comma.
        assertEquals("10020, declined", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardNumberFieldOpensEmpty() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(AddCardFragment.class).build();
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, params);
        Activity addCard = open(shadowOf(app).getNextStartedActivity());
        addCard.findViewById(R.id.select_bank_card_layout).performClick();
        Activity bind = open(shadowOf(addCard).getNextStartedActivityForResult().intent);

        // Nothing is filled in for the user: the number is the one they type.
        EditText number = bind.findViewById(R.id.bank_card_num).findViewById(R.id.input);
        // The field's text is empty when the page opens.
        assertEquals("", number.getText().toString());
    }
}
