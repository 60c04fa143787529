/*
 * Result actions after a failed shift-in. Back only closes the screen. The main button restarts
 * CardIntroActivity with the card info under "card_info" and then closes this screen. The text
 * button and state changes do nothing.
 */
package com.miui.tsmclient.ui.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.ui.CardIntroActivity;

public class ShiftInFailResultState implements ResultState {

    @Override
    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        fragment.getActivity().finish();
    }

    @Override
    public void onChange(Fragment fragment, CardInfo issuedCardInfo) {
    }

    @Override
    public void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo) {
        // restart CardIntroActivity, clearing the activities above it
        Intent intent = new Intent(fragment.getContext(), CardIntroActivity.class);
        Bundle arguments = new Bundle();
        arguments.putParcelable("card_info", issuedCardInfo);
        intent.putExtras(arguments);
        // CLEAR_TOP closes activities above an existing CardIntroActivity instance; setFlags also
        // replaces any flags set before.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getContext().startActivity(intent);
        // Closes the result screen even if CLEAR_TOP did not remove it.
        fragment.getActivity().finish();
    }

    @Override
    public void opTextForward(Fragment fragment) {
    }
}
