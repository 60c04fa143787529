/*
 * Result actions after a failed shift-out. Both exits report RESULT_CANCELED and carry
 * "key_auto_retry": false from back and true from the main button. The caller can use this flag to
 * tell a plain cancel from a retry request.
 */
package com.miui.tsmclient.ui.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;

public class ShiftOutFailResultState implements ResultState {

    private void setResult(Fragment fragment, boolean isAutoRetry) {
        Intent intent = new Intent();
        intent.putExtra("key_auto_retry", isAutoRetry);
        // The result is set before finish so the caller receives the intent with the retry flag.
        fragment.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        fragment.getActivity().finish();
    }

    @Override
    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        setResult(fragment, false);
    }

    @Override
    public void onChange(Fragment fragment, CardInfo issuedCardInfo) {
        // nothing
    }

    @Override
    public void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo) {
        setResult(fragment, true);
    }

    @Override
    public void opTextForward(Fragment fragment) {
        // nothing
    }
}
