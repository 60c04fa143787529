/*
 * Issues MIFARE cards automatically, passing the stored extras unchanged as issue parameters and
 * ignoring the pre-issue result. postIssue turns the outcome into messages on the fragment's
 * handler.
 */
package com.miui.tsmclient.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable2.R;

public class MifareIssuer extends Issuer {
    @Override
    protected Bundle buildIssueParams() {
        return mExtras;
    }

    @Override
    public void onPreIssueFinished(Intent resultData) {
    }

    @Override
    public boolean shouldAutoIssue() {
        return true;
    }

    @Override
    public void postIssue(boolean isIssueSuccess, int errorCode, String errorDesc) {
        super.postIssue(isIssueSuccess, errorCode, errorDesc);
        // Success reports status to DeviceCardSync and posts message 4. Failure posts message 5
        // carrying an error-code and text pair, and is skipped when the fragment has no activity.
        if (isIssueSuccess) {
            DeviceCardSync.getInstance().reportIssueStatus(0, 1);
            mFragment.getHandler().sendEmptyMessage(4);
        } else {
            if (mFragment.getActivity() == null) {
                return;
            }
            String errorMessage = NfcErrorUtil.getErrorText(errorCode);
            // This error code gets its own string resource instead of the generic lookup;
            // errorDesc is used only when the chosen text is empty.
            if (errorCode == 1010012) {
                errorMessage = mFragment.getString(R.string.open_card_number_exceed_limit);
            }
            Pair<Integer, String> pair = new Pair<>(errorCode, !TextUtils.isEmpty(errorMessage) ? errorMessage : errorDesc);
            mFragment.getHandler().obtainMessage(5, pair).sendToTarget();
        }
    }
}
