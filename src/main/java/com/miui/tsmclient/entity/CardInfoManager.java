/*
 * A process-wide singleton on the application context that connects three things: the SE terminal
 * of each CardInfo, SharedPreferences that store one JSON per card type, and CardOperation or
 * HttpClient for changes on the server side. A card is stored only after a read that threw no
 * exception. getTransCard rebuilds it from the same keys through CardInfoFactory. issue re-reads
 * the card after success, and returnCard deletes the stored copy.
 */
package com.miui.tsmclient.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.Response;
import com.miui.tsmclient.common.net.request.BaseRequest;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.CardOperation;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.response.ScResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The cards of this SE as last read: updateCards reads a card from the SE (its application
 * selected, the e-purse balance of a transit card read) and keeps the result (a door card's name
 * also goes to the TSM server); issue and returnCard change the SE through the TSM server's scripts.
 */
public class CardInfoManager {
    private static final String PREF_NAME = "tsm_cards";
    private static volatile CardInfoManager sInstance;
    private final Context mContext;
    private final CardOperation mCardOperation = new CardOperation(new TSMAuthManager());

    private CardInfoManager(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CardInfoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CardInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new CardInfoManager(context);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the card from the SE into cardInfo and keeps it; code 2 when the SE cannot be read. */
    public BaseResponse updateCards(CardInfo cardInfo) {
        // A card without an AID counts as success without touching the SE and is not stored.
        if (cardInfo.mAid == null) {
            return new BaseResponse(0);
        }
        IScTerminal terminal = cardInfo.getTerminal();
        try {
            terminal.open();
            try {
                // A SELECT command built from the AID, with a length byte equal to half the hex
                // length. For example, a 16-character AID gives "08" followed by the AID.
                ScResponse select = terminal.transmit(Coder.hexStringToBytes(
                        String.format("00A40400%02X%s", cardInfo.mAid.length() / 2, cardInfo.mAid)));
                cardInfo.mHasIssue = select.isOk();
                // An answer of "application not found" still counts as a correct read, meaning the
                // card is simply not issued. Any other non-OK status marks the read as bad.
                cardInfo.mIsReadSECorrectly = select.isOk()
                        || ByteArray.equals(ScResponse.STATUS_APP_NOTE_EXISTS, select.getStatus());
                if (select.isOk() && !(cardInfo instanceof MifareCardInfo)) {
                    ScResponse balance = terminal.transmit(Coder.hexStringToBytes("805C000204"));
                    // Door cards are never asked for a balance. An answer that fails or is shorter
                    // than 4 bytes keeps the earlier balance. Otherwise the first 4 bytes are
                    // converted with Coder.bytesToInt.
                    if (balance.isOk() && balance.getData().length >= 4) {
                        cardInfo.mCardBalance = Coder.bytesToInt(balance.getData(), 0, 4);
                    }
                }
            } finally {
                // The terminal is closed on every path, including when transmit throws.
                terminal.close();
            }
        } catch (IOException e) {
            LogUtils.e("failed to read card " + cardInfo.mCardType, e);
            cardInfo.mIsReadSECorrectly = false;
            return new BaseResponse(2, e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. Nothing is stored, and code 11 is
            // returned.
            Thread.currentThread().interrupt();
            return new BaseResponse(11);
        }
        // Only reached after a read that threw no exception, so a bad status that was answered
        // normally is still stored.
        save(cardInfo);
        return new BaseResponse(0);
    }

    /**
     * The door card's updateCards (its rename): read from the SE as any card, then its name is sent
     * to the TSM server, whose door card list names it so; the server's answer is the result.
     * A door card passed as a CardInfo (SeCard's refresh, issue) is only read.
     */
    public BaseResponse updateCards(MifareCardInfo cardInfo) {
        // The cast picks the CardInfo overload. Without it this method would call itself.
        BaseResponse response = updateCards((CardInfo) cardInfo);
        if (!response.isSuccess()) {
            return response;
        }
        SecureRequest<CommonResponseInfo> request = new SecureRequest<>(BaseRequest.METHOD_POST,
                "api/%s/doorCardV2/updateName", CommonResponseInfo.class);
        request.addParams("aid", cardInfo.mAid).addParams("cardName", cardInfo.mCardName);
        try {
            Response<CommonResponseInfo> answer = HttpClient.getInstance(mContext).execute(request);
            CommonResponseInfo info = answer.getResult();
            // With no parsed result the answer's message is returned under code 2. Otherwise the
            // server's own error code and description are returned as they are.
            return info == null ? new BaseResponse(2, answer.mMsg) : new BaseResponse(info.getErrorCode(), info.getErrorDesc());
        } catch (IOException e) {
            return new BaseResponse(2, e.getMessage());
        }
    }

    private void save(CardInfo cardInfo) {
        JSONObject json = new JSONObject();
        try {
            // Uses the same keys CardInfo.parse reads, so getTransCard can rebuild the card.
            // Fields without a key here, such as sub-name, group and UI info, are lost in storage.
            json.put("cardName", cardInfo.mCardType);
            json.put("aid", cardInfo.mAid);
            json.put("title", cardInfo.mCardName);
            json.put("card_no", cardInfo.mCardNo);
            json.put("has_issue", cardInfo.mHasIssue);
            json.put("card_balance", cardInfo.mCardBalance);
            json.put("read_se_correctly", cardInfo.mIsReadSECorrectly);
        } catch (JSONException e) {
            LogUtils.e("failed to keep card " + cardInfo.mCardType, e);
            return;
        }
        // Keyed by card type, so storing a card replaces the earlier copy of that type. apply
        // writes in the background.
        prefs().edit().putString(cardInfo.mCardType, json.toString()).apply();
    }

    /** The kept copy of the card (by cardType, else by the given card's type); null if none. */
    public CardInfo getTransCard(String cardType, CardInfo cardInfo) {
        // cardInfo must be non-null whenever cardType is null.
        String type = cardType != null ? cardType : cardInfo.mCardType;
        String saved = prefs().getString(type, null);
        if (saved == null) {
            return null;
        }
        try {
            return CardInfoFactory.makeCardInfo(type, new JSONObject(saved));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Issues the card with the token of its order or authentication ("authentication_code"). */
    public BaseResponse issue(CardInfo cardInfo, Bundle data) {
        BaseResponse response = mCardOperation.execute(mContext, cardInfo, CardOperation.ACTION_ISSUE,
                data == null ? null : data.getString("authentication_code"));
        if (response.isSuccess()) {
            // Re-reads the card from the SE so that the issue state and balance are stored. The
            // call uses the base overload, so no rename request is sent. Its result is ignored,
            // and the issue result is returned.
            updateCards(cardInfo);
        }
        return response;
    }

    /** Hands the card back (transfer-out); the kept copy goes on success. */
    public BaseResponse returnCard(CardInfo cardInfo, Bundle data) {
        BaseResponse response = mCardOperation.execute(mContext, cardInfo, CardOperation.ACTION_TRANSFER_OUT,
                data == null ? null : data.getString("authentication_code"));
        if (response.isSuccess()) {
            // The SE is not read again; the object is only marked as not issued.
            cardInfo.mHasIssue = false;
            prefs().edit().remove(cardInfo.mCardType).apply();
        }
        return response;
    }

    /**
     * Removes every stored card.
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
