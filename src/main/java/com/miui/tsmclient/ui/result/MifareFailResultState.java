/*
 * Result actions after a Mifare failure: back reports RESULT_CANCELED and the main button reports
 * RESULT_OK to the caller, each closing the screen. State changes and the text button do nothing.
 */
package com.miui.tsmclient.ui.result;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;

public class MifareFailResultState implements ResultState {

    @Override
    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        // The result is set before finish so it is delivered to the caller.
        fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        fragment.getActivity().finish();
    }

    @Override
    public void onChange(Fragment fragment, CardInfo issuedCardInfo) {
        // do nothing
    }

    @Override
    public void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }

    @Override
    public void opTextForward(Fragment fragment) {
        // nothing
    }

}
