/*
 * Result actions after a successful shift-out. Back and the main button share one path: report
 * RESULT_OK, open the card manager with the card info under "card_info", and close this screen.
 * The text button and state changes do nothing.
 */
package com.miui.tsmclient.ui.result;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;

public class ShiftOutSuccessResultState implements ResultState {

    /**
     * Jump to card list activity.
     *
     * @param fragment  current fragment
     * @param issuedCardInfo card info of current card in detail
     */
    private void startIssuedListActivity(
            Fragment fragment, CardInfo issuedCardInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("card_info", issuedCardInfo);
        // Set before finish so the caller still receives RESULT_OK, even though the card manager
        // is started at the same time.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        CardManagerActivity.start(fragment.getActivity(), arguments);
        fragment.getActivity().finish();
    }

    @Override
    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        startIssuedListActivity(fragment, issuedCardInfo);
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
        // nothing
    }
}
