package com.miui.tsmclient.ui.result;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;

/**
 * Strategy for the buttons on a result screen; each implementation decides where back, the main
 * button and the text link go.
 */
public interface ResultState {

    /**
     * Back pressed
     * @param fragment the current fragment
     * @param issuedCardInfo card info of current card
     */
    void onBackPressed(Fragment fragment, CardInfo issuedCardInfo);

    /**
     * State change
     * @param fragment the current fragment
     * @param issuedCardInfo card info of current card
     */
    void onChange(Fragment fragment, CardInfo issuedCardInfo);

    /**
     * Button forward
     * @param fragment the current fragment
     * @param issuedCardInfo card info of current card
     */
    void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo);

    /**
     * Text button forward
     * @param fragment the current fragment
     */
    void opTextForward(Fragment fragment);
}
