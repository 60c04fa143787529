// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// polls for contactless cards while its activity is in front, through NFC foreground dispatch,
// so a read tag reaches the activity as a new intent carrying NfcAdapter.EXTRA_TAG.
package com.tsmclient.smartcard.handler;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

public class SmartCardReader {
    private final Activity mActivity;
    private boolean mPolling;

    public SmartCardReader(Activity activity) {
        mActivity = activity;
    }

    /** Starts polling; does nothing on a phone without NFC. */
    public void startPoll() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mActivity);
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(mActivity, pendingIntent, null, null);
        mPolling = true;
    }

    public void stopPoll() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mActivity);
        if (adapter != null) {
            adapter.disableForegroundDispatch(mActivity);
        }
        mPolling = false;
    }

    public boolean isCardPolling() {
        return mPolling;
    }
}
