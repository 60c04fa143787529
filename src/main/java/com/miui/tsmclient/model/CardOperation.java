/*
 * execute is the single path: it asks the server for the script, opens the terminal, sends the
 * commands in order and always closes the terminal again. The transfer-out helpers only choose the
 * token. Every call blocks the caller for the server round trip and the whole script.
 */
package com.miui.tsmclient.model;

import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.response.ScResponse;

import org.json.JSONArray;

import java.io.IOException;

/**
 * Runs a card action on the SE: the TSM server answers the action with an APDU script for this
 * SE (by its CPLC), and each command must answer 9000. Result codes: 0 success, the server's
 * code for a refused action, 2 for a network or SE I/O failure, 11 when interrupted.
 */
public class CardOperation {
    public static final String ACTION_ISSUE = "issue";
    public static final String ACTION_RECHARGE = "recharge";
    public static final String ACTION_TRANSFER_IN = "transferIn";
    public static final String ACTION_TRANSFER_OUT = "transferOut";
    public static final String ACTION_DELETE = "delete";

    private final TSMAuthManager mTSMAuthManager;

    public CardOperation(TSMAuthManager authManager) {
        mTSMAuthManager = authManager;
    }

    public BaseResponse execute(Context context, CardInfo cardInfo, String action, String token) {
        IScTerminal terminal = cardInfo.getTerminal();
        try {
            // The CPLC is read before open(), so getCPLC must run its own session, as
            // ChannelTerminal's does by opening and closing around the read.
            JSONArray script = mTSMAuthManager.queryScript(context, cardInfo, action, token, terminal.getCPLC());
            terminal.open();
            try {
                // A missing script sends nothing and still counts as success.
                for (int i = 0; script != null && i < script.length(); i++) {
                    ScResponse response = terminal.transmit(Coder.hexStringToBytes(script.getString(i)));
                    // Stops at the first failing command, so later ones are never sent; the
                    // message carries that command's index and its status in hex.
                    if (!response.isOk()) {
                        return new BaseResponse(2, "apdu " + i + " failed: "
                                + Coder.bytesToHexString(response.getStatus().toBytes()));
                    }
                }
            } finally {
                // Also runs on the early return above, so the terminal is not left open after a
                // failed command.
                terminal.close();
            }
            return new BaseResponse(0);
        } catch (AuthApiException e) {
            LogUtils.e(action + " refused", e);
            return new BaseResponse(e.mErrorCode, e.mErrorMsg);
        } catch (IOException | org.json.JSONException e) {
            LogUtils.e(action + " failed", e);
            return new BaseResponse(2, e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the exception, so callers further up still
            // see it.
            Thread.currentThread().interrupt();
            return new BaseResponse(11);
        }
    }

    /** First step of a transfer-out: the card's balance is handed back to the server. */
    public BaseResponse prepareTransferOut(Context context, CardInfo cardInfo, Bundle data) {
        // The bundle is not read, and no token is sent.
        return execute(context, cardInfo, ACTION_TRANSFER_OUT, null);
    }

    /** Ends an unfinished transfer-out with its order's authentication code. */
    public BaseResponse resumeTransferOut(Context context, CardInfo cardInfo, Bundle data) {
        // A null bundle or a missing code sends no token, which makes this the same request as
        // prepareTransferOut.
        return execute(context, cardInfo, ACTION_TRANSFER_OUT,
                data == null ? null : data.getString("authentication_code"));
    }
}
