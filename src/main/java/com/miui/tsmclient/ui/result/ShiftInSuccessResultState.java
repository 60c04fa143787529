/*
 * Result actions after a successful shift-in. Back and the main button do the same thing: they
 * open the card manager with the card info and a force-refresh flag, then close this screen. The
 * text button and state changes do nothing.
 */
package com.miui.tsmclient.ui.result;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;

public class ShiftInSuccessResultState implements ResultState {

    @Override
    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("card_info", issuedCardInfo);
        // Asks the card manager to reload its data so the newly shifted-in card appears.
        arguments.putBoolean("key_force_refresh", true);
        CardManagerActivity.start(fragment.getActivity(), arguments);
        fragment.getActivity().finish();
    }

    @Override
    public void onChange(Fragment fragment, CardInfo issuedCardInfo) {
        // nothing
    }

    @Override
    public void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("card_info", issuedCardInfo);
        arguments.putBoolean("key_force_refresh", true);
        CardManagerActivity.start(fragment.getActivity(), arguments);
        fragment.getActivity().finish();
    }

    @Override
    public void opTextForward(Fragment fragment) {
        // nothing
    }
}
