/*
 * Wraps one CardInfo and gives it a TSMAuthManager, a CardOperation built on that same manager,
 * and an OrderData that shares it too. Content is a snapshot of the CardInfo, taken while the card
 * is issued. updateContent rebuilds that snapshot after re-reading the SE through CardInfoManager.
 * Every action (issue, recharge, transfer in, transfer out, delete) runs through
 * CardOperation.execute; on success afterAction refreshes the snapshot. OnlineProperties is
 * rebuilt from the product JSON on every call.
 */
package com.miui.tsmclient.sesdk;

import android.os.Bundle;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoManager;
import com.miui.tsmclient.entity.CloudTransitCardInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.CardOperation;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.model.TradeLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * One card product of the TSM server together with its application on the SE: what the SE holds
 * (content), what the server says of it (online properties), its orders, and the actions that
 * change it, each run as a server script (CardOperation).
 */
public class SeCard {
    private final CardInfo mCardInfo;
    /**
     * Set only by the two-argument constructor; getCategory checks it before any type check.
     */
    private final boolean mIsDoor;
    private final TSMAuthManager mTSMAuthManager = new TSMAuthManager();
    /**
     * Built on the same manager instance that OrderData receives.
     */
    private final CardOperation mCardOperation = new CardOperation(mTSMAuthManager);
    private final OrderData mOrderData;
    /**
     * Null while the card is not issued; replaced, never changed in place.
     */
    private Content mContent;

    SeCard(CardInfo cardInfo) {
        this(cardInfo, false);
    }

    SeCard(CardInfo cardInfo, boolean isDoor) {
        mCardInfo = cardInfo;
        mIsDoor = isDoor;
        // Field initialisers run before this body, so mTSMAuthManager is already set when it is
        // handed over here.
        mOrderData = new OrderData(this, cardInfo, mTSMAuthManager);
        if (cardInfo.mHasIssue) {
            mContent = new Content(cardInfo);
        }
    }

    public CardCategory getCategory() {
        if (mIsDoor) {
            return CardCategory.DOOR;
        }
        // Example: a CloudTransitCardInfo not flagged as door gives CLOUD_TRANSIT; any other
        // CardInfo not flagged as door, a MifareCardInfo included, gives TRANSIT.
        return mCardInfo instanceof CloudTransitCardInfo ? CardCategory.CLOUD_TRANSIT : CardCategory.TRANSIT;
    }

    public String getId() {
        // The id is the card type string; OrderData matches the orders' "cardName" against this
        // same value.
        return mCardInfo.mCardType;
    }

    public String getAid() {
        return mCardInfo.mAid;
    }

    public String getName() {
        return mCardInfo.mCardName;
    }

    public String getCardFace() {
        // Mifare cards carry their art directly; other cards use the HD background of the issued
        // list, or null when they have no UI info.
        if (mCardInfo instanceof MifareCardInfo) {
            return ((MifareCardInfo) mCardInfo).mCardArt;
        }
        return mCardInfo.mCardUIInfo == null ? null : mCardInfo.mCardUIInfo.mCardIssuedListBgHdUrl;
    }

    public boolean isIssued() {
        return mCardInfo.mHasIssue;
    }

    /** What the SE holds of the card; null while it is not issued. */
    public Content getContent() {
        return mContent;
    }

    public OrderData getOrderData() {
        return mOrderData;
    }

    public OnlineProperties getOnlineProperties() {
        // A new wrapper on each call, so it reflects the current mProductJson.
        return new OnlineProperties(mCardInfo.mProductJson);
    }

    public boolean isSupportTransferOut() {
        // False when the product JSON or the key is absent.
        return getOnlineProperties().mJson.optBoolean("supportTransferOut", false);
    }

    /** Reads the card from the SE again (CardInfoManager.updateCards). */
    public void updateContent() throws IOException {
        // The snapshot below is built from mCardInfo after this call, so it relies on updateCards
        // having refreshed that object.
        BaseResponse response = CardInfoManager.getInstance(EnvironmentConfig.getContext()).updateCards(mCardInfo);
        if (!response.isSuccess()) {
            // A failed read leaves mContent as it was.
            throw new IOException(response.mMsg);
        }
        // Becomes null once the card is no longer issued, for example after delete or transfer
        // out.
        mContent = mCardInfo.mHasIssue ? new Content(mCardInfo) : null;
    }

    public BaseResponse issue(String issueToken) {
        return afterAction(mCardOperation.execute(EnvironmentConfig.getContext(), mCardInfo,
                CardOperation.ACTION_ISSUE, issueToken));
    }

    public BaseResponse recharge(String rechargeToken) {
        return afterAction(mCardOperation.execute(EnvironmentConfig.getContext(), mCardInfo,
                CardOperation.ACTION_RECHARGE, rechargeToken));
    }

    public BaseResponse transferIn(String transferInToken) {
        return afterAction(mCardOperation.execute(EnvironmentConfig.getContext(), mCardInfo,
                CardOperation.ACTION_TRANSFER_IN, transferInToken));
    }

    public BaseResponse transferOut() {
        return afterAction(mCardOperation.execute(EnvironmentConfig.getContext(), mCardInfo,
                CardOperation.ACTION_TRANSFER_OUT, null));
    }

    public BaseResponse delete(Bundle data) {
        return afterAction(mCardOperation.execute(EnvironmentConfig.getContext(), mCardInfo,
                CardOperation.ACTION_DELETE, data == null ? null : data.getString("authentication_code")));
    }

    /** A successful action changed the SE: the card is read again. */
    private BaseResponse afterAction(BaseResponse response) {
        if (response.isSuccess()) {
            // A failed re-read is only logged: the action's response is still returned, and
            // mContent may be out of date.
            try {
                updateContent();
            } catch (IOException e) {
                LogUtils.e("failed to read the card after its action", e);
            }
        }
        return response;
    }

    /** The card as read from the SE. */
    public static class Content {
        public final String cardNumber;
        public final int balance;
        public final String validEndDate;
        /**
         * Shares the CardInfo's list object.
         */
        public final List<TradeLog> tradeLogs;
        private final SeCardStatus mStatus;

        Content(CardInfo cardInfo) {
            cardNumber = cardInfo.mCardNo;
            balance = cardInfo.mCardBalance;
            validEndDate = cardInfo.mEndDate;
            tradeLogs = cardInfo.mTradeLogs;
            // Issued and read correctly gives ACTIVE; issued but misread gives DATA_ILLEGAL; not
            // issued gives UNKNOWN. The other statuses are not produced here.
            mStatus = !cardInfo.mHasIssue ? SeCardStatus.UNKNOWN
                    : cardInfo.mIsReadSECorrectly ? SeCardStatus.ACTIVE : SeCardStatus.DATA_ILLEGAL;
        }

        public SeCardStatus getStatus() {
            return mStatus;
        }
    }

    /** What the server says of the card's service (from its product entry). */
    public static class OnlineProperties {
        private final JSONObject mJson;

        OnlineProperties(JSONObject json) {
            // A null JSON becomes an empty object, so every getter returns its default.
            mJson = json == null ? new JSONObject() : json;
        }

        public boolean isServiceAvailable() {
            // An absent key means the service counts as available.
            return mJson.optBoolean("serviceAvailable", true);
        }

        public String getServiceStatus() {
            return mJson.optString("serviceStatus", null);
        }

        public String getDescription() {
            return mJson.optString("description", null);
        }

        public String getLabel() {
            return mJson.optString("label", null);
        }

        public String getTips() {
            return mJson.optString("tips", null);
        }
    }
}
