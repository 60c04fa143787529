/*
 * Defines what the result screen does after a card is issued successfully. Back only closes the
 * screen. The main button opens the card manager with no arguments and then closes this screen.
 * The text button opens the bus card guide web page, titled with the transit card string.
 */
package com.miui.tsmclient.ui.result;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable2.R;

public class IssueCardSuccessResultState implements ResultState {

    private static final String BUSCARD_GUIDE_URL = "https://pay.example/views/busCard-guide/";

    /**
     * Jump to card list activity.
     *
     * @param fragment  current fragment
     * @param issuedCardInfo card info of current card in detail
     */
    private void startIssuedListActivity(
            Fragment fragment, CardInfo issuedCardInfo) {
        // A null bundle is passed, so issuedCardInfo is not forwarded to the card manager.
        CardManagerActivity.start(fragment.getActivity(), null);
        // Finishing removes the result screen so back from the card manager does not return to it.
        fragment.getActivity().finish();
    }

    @Override
    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        fragment.getActivity().finish();
    }

    @Override
    public void onChange(Fragment fragment, CardInfo issuedCardInfo) {
        // do nothing
    }

    @Override
    public void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo) {
        startIssuedListActivity(fragment, issuedCardInfo);
    }

    @Override
    public void opTextForward(Fragment fragment) {
        SessionManager.getInstance().openWebPage(fragment.getContext(),
                fragment.getString(R.string.trans_card_title), BUSCARD_GUIDE_URL);
    }
}
