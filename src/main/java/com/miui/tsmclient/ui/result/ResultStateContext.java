/*
 * Process-wide holder for the current ResultState. Callers set a state and then route the result
 * screen's events through this one instance. Each forwarding method returns silently when no state
 * is set, so events before setResultState are dropped.
 */
package com.miui.tsmclient.ui.result;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.CardInfo;

public class ResultStateContext {
    private ResultState mResultState;

    /**
     * Created eagerly when the class loads, so getInstance never returns a new object.
     */
    static ResultStateContext sResultStateContext = new ResultStateContext();

    private ResultStateContext() {
    }

    public static ResultStateContext getInstance() {
        return sResultStateContext;
    }

    public void setResultState(ResultState cardState) {
        // Replaces any earlier state; passing null turns every forwarded event into a no-op.
        mResultState = cardState;
    }

    public void onBackPressed(Fragment fragment, CardInfo issuedCardInfo) {
        if (mResultState == null) {
            return;
        }

        mResultState.onBackPressed(fragment, issuedCardInfo);
    }

    public void onStateChange(Fragment fragment, CardInfo issuedCardInfo) {
        if (mResultState == null) {
            return;
        }

        mResultState.onChange(fragment, issuedCardInfo);
    }

    public void opBtnFroward(Fragment fragment, CardInfo issuedCardInfo) {
        if (mResultState == null) {
            return;
        }

        mResultState.opBtnFroward(fragment, issuedCardInfo);
    }

    public void opTextForward(Fragment fragment) {
        if (mResultState == null) {
            return;
        }

        mResultState.opTextForward(fragment);
    }
}
