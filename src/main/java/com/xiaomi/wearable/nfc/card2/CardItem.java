/*
 * Wraps a secure-element card, a bare CardInfo or a JSON snapshot in one mutable object, copying
 * display data (title, face, number, balance, group) into public fields. Items built from an
 * SeCard pass issuing, recharging, transfer in and out, order and coupon calls to that card, and
 * read its hidden CardInfo, auth manager and card operation objects by reflection. The field
 * pendingOrders is shared state: refresh, loadPendingOrders, issue2 and recharge replace it from
 * the card's order data, and findPendingTransferIn, getIssueOrder and hasRechargeOrder read
 * whatever the last load left there. toJson and restoreFromJson use the same keys, so a snapshot
 * can be written and read back.
 */
package com.xiaomi.wearable.nfc.card2;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.norlatix.sdk.Norlatix;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoManager;
import com.miui.tsmclient.entity.CardUIInfo;
import com.miui.tsmclient.entity.CloudTransitCardInfo;
import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.entity.TransferOutOrderInfo;
import com.miui.tsmclient.model.BaseModel;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.CardOperation;
import com.miui.tsmclient.model.TransferOutModel;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.model.TradeLog;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.mitsmsdk.ChannelImpl;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable2.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItem {

    /**
     * Set by every constructor and never changed; isDoor, isTransit and isCloudTransit all compare
     * against it.
     */
    private CardCategory category;
    public String title;
    private String cardFace;
    public String cardNo;
    public boolean issued;
    /**
     * Filled from the card content only when the card is issued; isBalanceValid treats the value
     * -999 as not valid.
     */
    public int balance;
    public String cardType;// cardName
    public String cardSubName;// card_sub_name
    public int issueFee;
    public String aid;
    public CardUIInfo cardUiInfo;
    /**
     * restoreFromJson sets this to -1 when the snapshot has no "cardGroup" key.
     */
    public int groupType;// cardGroup
    public String groupName;
    /**
     * Starts true, but restoreFromJson sets it to false when the key is absent, because optBoolean
     * defaults to false.
     */
    public boolean readSeCorrectly = true;// read_se_correctly
    public SeCardStatus status;

    public boolean selected;
    public boolean hasTransferOutOrder;

    /**
     * Replaced as a whole list by each loader, never appended to.
     */
    public List<OrderData.Order> pendingOrders = new ArrayList<>();
    /**
     * issue2 chooses this once and keeps it for later calls, so a second issue reuses the same
     * order.
     */
    public OrderData.Order currentOrder;
    public OrderData.Fee fee;

    /**
     * Null for items built from a CardInfo or from JSON; the methods that pass work to the card
     * need it set, and isInfoComplete reports whether it is.
     */
    public SeCard seCard;
    /**
     * Comes from the constructor, from setCardInfo or from the card by reflection; it stays null
     * for items restored from JSON.
     */
    private CardInfo cardInfo;
    private List<OrderData.Fee> feeList;

    /**
     * Keeps the given CardInfo and copies aid, type, name and, for Mifare cards, the face; seCard
     * stays null.
     */
    public CardItem(CardCategory category, CardInfo cardInfo) {
        this.category = category;
        this.cardInfo = cardInfo;
        updateFromCardInfo(cardInfo);
    }

    /**
     * Both seCard and cardInfo stay null, so only the copied fields and the JSON-based getters can
     * be used.
     */
    public CardItem(CardCategory category, JSONObject jsonObject) {
        this.category = category;
        restoreFromJson(jsonObject);
    }

    /**
     * Takes the category from the card itself, then copies every field through updateFromSeCard.
     */
    public CardItem(SeCard seCard) {
        this.category = seCard.getCategory();
        this.seCard = seCard;
        updateFromSeCard(seCard);
    }

    /**
     * A null or empty list gives an empty list; otherwise the result has one item per card, in the
     * same order. Door cards that the checker flags are also logged with their content status.
     */
    public static List<CardItem> wrapCards(List<SeCard> seCards) throws Exception {
        List<CardItem> cards = new ArrayList<>();
        if (!CollectionUtils.isEmpty(seCards)) {
            for (SeCard card : seCards) {
                CardItem visCard = wrap(card);
                if (visCard.isDoor() && CardActivationChecker.isMiLock(visCard)) {
                    NfcLogger.log("find milock, updateContent = "
                            + (card.getContent() == null ? null : card.getContent().getStatus()));
                }
                cards.add(visCard);
            }

        }
        return cards;
    }

    /**
     * Fields are only overwritten, never cleared. A card that is not issued or has no content
     * keeps its earlier number, balance and status. The issue fee is read only for TRANSIT cards.
     */
    private void updateFromSeCard(SeCard seCard) {
        aid = seCard.getAid();
        cardType = seCard.getId();
        title = seCard.getName();
        cardFace = seCard.getCardFace();
        issued = seCard.isIssued();
        if (category == CardCategory.TRANSIT) {
            OrderData orderData = seCard.getOrderData();
            issueFee = orderData.getServiceFee();
        }
        if (seCard.getContent() != null && seCard.isIssued()) {
            cardNo = seCard.getContent().cardNumber;
            balance = seCard.getContent().balance;
            // If reading the status throws, the earlier status is kept.
            try {
                status = seCard.getContent().getStatus();
            } catch (Exception ignored) {
            }
            readSeCorrectly = true;
        }
        // SeCard does not expose its CardInfo, read it by reflection
        try {
            Field field = seCard.getClass().getDeclaredField("mCardInfo");
            field.setAccessible(true);
            // If the lookup fails, the earlier cardInfo is kept and the null check below decides.
            cardInfo = (CardInfo) field.get(seCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cardInfo != null) {
            groupName = cardInfo.mGroupName;
            groupType = cardInfo.mGroupType;
            // For payable cards, the CardInfo number replaces the number read from the card
            // content just above.
            if (cardInfo instanceof PayableCardInfo) {
                cardNo = cardInfo.mCardNo;
            }
            cardUiInfo = cardInfo.mCardUIInfo;
            cardSubName = cardInfo.mCardSubName;
        } else {
            // After this method cardInfo is never null, so later uses such as setCardName do not
            // fail on items built from an SeCard.
            cardInfo = new CardInfo("DUMMY");
        }
    }

    public static CardItem wrap(SeCard card) {
        return new CardItem(card);
    }

    /**
     * The face is copied only for Mifare cards; other cards keep their earlier face, and
     * getCardFace falls back to the default face when it is empty.
     */
    private void updateFromCardInfo(CardInfo cardInfo) {
        aid = cardInfo.mAid;
        cardType = cardInfo.mCardType;
        title = cardInfo.mCardName;
        if (cardInfo instanceof MifareCardInfo) {
            MifareCardInfo mifareCardInfo = (MifareCardInfo) cardInfo;
            cardFace = mifareCardInfo.mCardArt;
        }
    }

    public boolean isCloudTransit() {
        return getCategory() == CardCategory.CLOUD_TRANSIT;
    }

    public boolean isSeCardIssued() {
        return seCard != null && seCard.isIssued();
    }

    /** Only a card read from the SE carries all its data; one restored from JSON or a bare CardInfo does not. */
    public boolean isInfoComplete() {
        return seCard != null;
    }

    public boolean isDoor() {
        return getCategory() == CardCategory.DOOR;
    }

    /**
     * For a door card the checker flags, the card must have content whose status is ACTIVE. Any
     * other door card only needs an SeCard. Non-door cards follow the online service-available
     * flag.
     */
    public boolean isUsable() {
        if (isDoor()) {
            return CardActivationChecker.isMiLock(this) ? !(seCard == null
                    || seCard.getContent() == null || seCard.getContent().getStatus() != SeCardStatus.ACTIVE)
                    : seCard != null;
        } else {
            return seCard.getOnlineProperties().isServiceAvailable();
        }
    }

    /**
     * True only when the card's pay channel list contains this channel and its SDK reports itself
     * installed on the device.
     */
    public boolean supportsNorlatix() {
        return seCard.getOrderData().getPayChannelList().contains("norlatix")
                && Norlatix.isNorlatixInstalled(WearableApplication.getInstance());
    }

    /**
     * Always false, so the pay channel logging in createOrder2 never runs.
     */
    public boolean isNewPaySupported() {
        return false;
    }

    public boolean supportsTransferOut() {
        return seCard.isSupportTransferOut();
    }

    public boolean supportsWechatPay() {
        return seCard.getOrderData().getPayChannelList().contains("wechat_pay");
    }

    public boolean isTransit() {
        return getCategory() == CardCategory.TRANSIT;
    }

    /**
     * Reads the card's private auth manager, asks it for withdraw orders and returns the first one
     * whose card type matches cardInfo's type, ignoring case. If there is no match or any step
     * throws, it returns null.
     */
    public TransferOutOrderInfo findTransferOutOrder() {
        try {
            Field field = SeCard.class.getDeclaredField("mTSMAuthManager");
            field.setAccessible(true);
            List<TransferOutOrderInfo> transferOutOrders = ((TSMAuthManager) field.get(seCard))
                    .queryWithdrawCardOrder(EnvironmentConfig.getContext());
            for (TransferOutOrderInfo transferOutOrderInfo : transferOutOrders) {
                if (transferOutOrderInfo.getCardType().equalsIgnoreCase(cardInfo.getCardType())) {
                    return transferOutOrderInfo;
                }
            }
        } catch (Exception e) {
            LogUtils.e("hasTransferOutOrder failed", e);
        }
        return null;
    }

    /**
     * card_face stores the face chosen by getCardFace (the lock face or the default face), not the
     * raw field. A JSONException is logged, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("card_face", getCardFace());
            jsonObject.put("card_no", cardNo);
            jsonObject.put("has_issue", issued);
            jsonObject.put("card_balance", balance);
            if (cardType != null) {
                jsonObject.put("cardName", cardType);
            }
            jsonObject.put("card_sub_name", cardSubName);
            jsonObject.put("issueFee", issueFee);
            jsonObject.put("aid", aid);
            if (cardUiInfo != null) {
                jsonObject.put("card_ui_info", cardUiInfo.serialize());
            }
            jsonObject.put("read_se_correctly", readSeCorrectly);
            jsonObject.put("cardGroup", groupType);
            jsonObject.put("groupName", groupName);
        } catch (JSONException e) {
            LogUtils.e("serialize cardInfo to JSONObject failed!", e);
        }
        return jsonObject;
    }

    /**
     * Uses the token of the first pending transfer-in order not yet claimed by a cached card, or
     * passes null when there is none.
     */
    public BaseResponse transferIn() {
        OrderData.Order order = findPendingTransferIn();
        return seCard.transferIn(order != null ? order.getTransferInToken() : null);
    }

    /**
     * The static flag is set for the whole attempt and cleared in finally, before the fallback
     * call at the end runs. With an unfinished withdraw order, the order is attached to the
     * PayableCardInfo, then prepareTransferOut runs, and on success resumeTransferOut runs with
     * the order id and token. Without such an order, TransferOutModel runs instead. The started
     * flag splits failures: an exception after the real attempt began returns -1, while one before
     * it, such as a failed reflection lookup or cast, falls through to seCard.transferOut().
     */
    public BaseResponse transferOutCard() {
        boolean started = false;
        try {
            ChannelImpl.isTransferOutOption = true;
            TransferOutOrderInfo orderInfo = findTransferOutOrder();
            if (orderInfo != null) {
                PayableCardInfo payableCardInfo = (PayableCardInfo) cardInfo;
                payableCardInfo.setUnfinishTransferOutInfo(orderInfo);
                Field field = SeCard.class.getDeclaredField("mCardOperation");
                field.setAccessible(true);
                started = true;
                BaseResponse baseResponse = ((CardOperation) field.get(seCard))
                        .prepareTransferOut(WearableApplication.getInstance(), cardInfo, null);

                if (baseResponse.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderInfo.getOrderId());
                    bundle.putString("authentication_code", orderInfo.getTransferOutToken());
                    return ((CardOperation) field.get(seCard))
                            .resumeTransferOut(WearableApplication.getInstance(), cardInfo, bundle);
                }
                return baseResponse;
            } else {
                started = true;
                return BaseModel.create(EnvironmentConfig.getContext(), TransferOutModel.class)
                        .transferOut((PayableCardInfo) cardInfo);
            }
        } catch (Exception e) {
            LogUtils.e("transferOut failed", e);
            if (started) {
                return new BaseResponse(-1);
            }
        } finally {
            ChannelImpl.isTransferOutOption = false;
        }
        return seCard.transferOut();
    }

    /**
     * Does nothing for items without an SeCard and always returns code 0. The content is updated
     * before updateFromSeCard so the copied fields show the new data, and the order and fee lists
     * are loaded only for transit cards.
     */
    public BaseResponse refresh() throws Exception {

        if (seCard != null) {
            seCard.updateContent();
            if (isTransit()) {
                pendingOrders = seCard.getOrderData().getPendingOrderList().getList();
                feeList = seCard.getOrderData().getFeeList().getList();
            }
            updateFromSeCard(seCard);
        }
        return new BaseResponse(0);
    }

    public void loadPendingOrders() throws Exception {
        pendingOrders = seCard.getOrderData().getPendingOrderList().getList();
    }

    public BaseResponse delete() {
        return seCard.delete(null);
    }

    /**
     * Picks one of three routes. A transit card with no pending transfer-in issues with an issue
     * token: currentOrder, or else the first pending order with a non-empty issue token, and it
     * throws the localized not-found message if there is none. Other cards that are not cloud
     * transit and have no transfer-in issue through CardInfoManager with the authentication
     * bundle. Every other case, for example a transit card with a pending transfer-in order, goes
     * to transferIn.
     */
    public BaseResponse issue2(Bundle authenticationResult) throws Exception {
        OrderData.Order pendingOrder = findPendingTransferIn();
        boolean orderTransferIn = pendingOrder != null;
        if (isTransit() && !orderTransferIn) {
            if (currentOrder == null) {
                pendingOrders = seCard.getOrderData().getPendingOrderList().getList();
                for (int i = 0; i < pendingOrders.size(); i++) {
                    if (!TextUtils.isEmpty(pendingOrders.get(i).getIssueToken())) {
                        currentOrder = pendingOrders.get(i);
                        break;
                    }
                }
            }
            if (currentOrder == null) {
                throw new Exception(WearableApplication.getInstance().getString(R.string.order_not_found));
            }
            BaseResponse baseResponse = seCard.issue(currentOrder.getIssueToken());
            updateFromSeCard(seCard);
            return baseResponse;
        } else if (!isCloudTransit() && !orderTransferIn) {
            BaseResponse baseResponse = CardInfoManager.getInstance(WearableApplication.getInstance())
                    .issue(cardInfo, authenticationResult);
            updateFromCardInfo(cardInfo);
            return baseResponse;
        } else {
            return transferIn();
        }
    }

    /**
     * Reloads the pending orders first. An empty id picks the first order with a recharge token,
     * while a given id matches by order id alone. On success the content is read again so balance
     * shows the new amount. No matching order returns code -1 without calling the card.
     */
    public BaseResponse recharge(String orderId) throws Exception {
        pendingOrders = seCard.getOrderData().getPendingOrderList().getList();
        OrderData.Order pendingOrder = null;
        if (TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < pendingOrders.size(); i++) {
                OrderData.Order tmp = pendingOrders.get(i);
                if (!TextUtils.isEmpty(tmp.getRechargeToken())) {
                    pendingOrder = tmp;
                    break;
                }
            }
        } else {
            for (int i = 0; i < pendingOrders.size(); i++) {
                OrderData.Order tmp = pendingOrders.get(i);
                if (tmp.getOrderId().equals(orderId)) {
                    pendingOrder = tmp;
                    break;
                }
            }
        }
        if (pendingOrder != null) {
            BaseResponse response = seCard.recharge(pendingOrder.getRechargeToken());
            if (response.isSuccess()) {
                seCard.updateContent();
                balance = seCard.getContent().balance;
            }
            return response;
        }
        return new BaseResponse(-1);
    }

    /**
     * The fee is set on the card's shared order data before the coupon list is read; a null fee
     * keeps whatever fee was set before.
     */
    public OrderData.CouponList getCouponList2(OrderData.Fee fee) throws Exception {
        if (fee != null) {
            seCard.getOrderData().setFee(fee);
        }
        return seCard.getOrderData().getCouponList();
    }

    /**
     * The pay channel and fee must be set on the shared order data before createOrder, which reads
     * them from there.
     */
    public OrderData.Order createOrder2(String payChannel, OrderData.Fee fee) throws Exception {
        if (isNewPaySupported()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < seCard.getOrderData().getPayChannelList().size(); i++) {
                sb.append(seCard.getOrderData().getPayChannelList().get(i));
                sb.append("  ");
            }
            NfcLogger.log("isSupportNewPay PayChannelList = " + sb.toString());
        }
        seCard.getOrderData().setPayChannel(payChannel);
        seCard.getOrderData().setFee(fee);
        return seCard.getOrderData().createOrder();
    }

    /**
     * The keys match toJson. title, face, aid and groupName become empty strings when absent, and
     * the fields checked with has() keep their earlier values. cardUiInfo is always replaced by
     * one parsed from the same object. A null object leaves the item unchanged.
     */
    public CardItem restoreFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            cardFace = jsonObject.optString("card_face");
            if (jsonObject.has("card_no")) {
                cardNo = jsonObject.optString("card_no");
            }
            if (jsonObject.has("has_issue")) {
                issued = jsonObject.optBoolean("has_issue");
            }
            if (jsonObject.has("card_balance")) {
                balance = jsonObject.optInt("card_balance");
            }
            if (jsonObject.has("cardName")) {
                cardType = jsonObject.optString("cardName");
            }
            if (jsonObject.has("card_sub_name")) {
                cardSubName = jsonObject.optString("card_sub_name");
            }
            issueFee = jsonObject.optInt("issueFee");
            aid = jsonObject.optString("aid");
            cardUiInfo = new CardUIInfo();
            cardUiInfo.parse(jsonObject);
            readSeCorrectly = jsonObject.optBoolean("read_se_correctly");
            groupType = jsonObject.optInt("cardGroup", -1);
            groupName = jsonObject.optString("groupName");
        }
        return this;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        updateFromCardInfo(cardInfo);
    }

    public void setCoupon2(OrderData.Coupon coupon) {
        seCard.getOrderData().setCoupon(coupon);
    }

    public List<OrderData.Fee> getFeeList2() {
        return feeList;
    }

    /**
     * Updates both the displayed title and the CardInfo name, so cardInfo must be set.
     */
    public void setCardName(String cardName) {
        this.title = cardName;
        cardInfo.mCardName = cardName;
    }

    /**
     * Reads the fee's private FeeInfo and compares it with the card's issue fee; any failure gives
     * false.
     */
    public boolean hasDiscountFee(OrderData.Fee fee) {
        try {
            Field field = fee.getClass().getDeclaredField("mFeeInfo");
            field.setAccessible(true);
            FeeInfo feeInfo = (FeeInfo) field.get(fee);
            return feeInfo.hasDiscountIssueFee(cardInfo.getIssueFee());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getAid() {
        return aid;
    }

    public String getDescription2() {
        return seCard.getOnlineProperties().getDescription();
    }

    /**
     * Door cards that the checker flags and that have a CardInfo always show the lock face; other
     * cards show their stored face, or the default face when it is empty.
     */
    public String getCardFace() {
        if (isDoor() && cardInfo != null && CardActivationChecker.isMiLock(this)) {
            return CardActivationChecker.getMiLockCardFace(false);
        } else {
            return TextUtils.isEmpty(cardFace) ? CardActivationChecker.getDefaultCardFace()
                    : cardFace;
        }
    }

    /**
     * Prefers the live content status and falls back to the status saved by updateFromSeCard when
     * there is no content.
     */
    public SeCardStatus getStatus2() {
        return seCard.getContent() != null ? seCard.getContent().getStatus() : status;
    }

    public String getCardId() {
        return seCard.getId();
    }

    public CardCategory getCategory() {
        return category;
    }

    public String getValidEndDate() {
        return seCard.getContent().validEndDate;
    }

    public String getLabel2() {
        return seCard.getOnlineProperties().getLabel();
    }

    public List<String> getPayChannels() {
        return seCard.getOrderData().getPayChannelList();
    }

    /**
     * Uses the SeCard id, then the Mifare product id, and otherwise returns an empty string.
     */
    public String getProductId2() {
        String productId = "";
        if (seCard != null) {
            productId = seCard.getId();
        } else if (cardInfo != null && cardInfo instanceof MifareCardInfo) {
            MifareCardInfo mifareCardInfo = (MifareCardInfo) cardInfo;
            productId = mifareCardInfo.getProductId();
        }
        return productId;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * This getter and the other PayableCardInfo getters below need cardInfo to be a
     * PayableCardInfo, or the cast throws.
     */
    public OrderInfo getRechargeOrder2() {
        return ((PayableCardInfo) cardInfo).getRechargeOrder();
    }

    public String getServiceFeeDesc() {
        return cardInfo.getServiceFeeDesc();
    }

    public String getServiceStatus2() {
        return seCard.getOnlineProperties().getServiceStatus();
    }

    public String getTips2() {
        return seCard.getOnlineProperties().getTips();
    }

    public List<TradeLog> getTradeLogs() {
        return seCard.getContent().tradeLogs;
    }

    public OrderInfo getTransferInOrder2() {
        return ((PayableCardInfo) cardInfo).getTransferInOrder();
    }

    public int getTransferOutBalance2() {
        return ((PayableCardInfo) cardInfo).getTransferOutBalance();
    }

    public FeeInfo getWithdrawFeeInfo2() {
        return ((PayableCardInfo) cardInfo).getWithdrawFeeInfo();
    }

    /**
     * Accepts any non-null issue token, even an empty one, while issue2 skips empty tokens.
     */
    public OrderData.Order getIssueOrder() {
        if (pendingOrders == null) {
            return null;
        }
        for (OrderData.Order order : pendingOrders) {
            if (order.getIssueToken() != null) {
                return order;
            }
        }
        return null;
    }

    /**
     * Needs pendingOrders to be non-null, which every loader in this class ensures only if the
     * order data returns a list.
     */
    public boolean hasRechargeOrder() {
        for (int i = 0; i < pendingOrders.size(); i++) {
            if (!TextUtils.isEmpty(pendingOrders.get(i).getRechargeToken())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first pending order with a transfer-in token that is not
     * already listed as unfinished on a cached cloud transit card of the same type.
     */
    public OrderData.Order findPendingTransferIn() {
        if (pendingOrders == null) {
            return null;
        }
        for (OrderData.Order order : pendingOrders) {
            if (!TextUtils.isEmpty(order.getTransferInToken())) {
                boolean existed = false;
                // Each cached pending card must carry a CloudTransitCardInfo, or the cast below
                // throws.
                List<CardItem> pendingCards = CardCache.getInstance().pendingCards;
                for (int i = 0; i < pendingCards.size(); i++) {
                    CloudTransitCardInfo cardInfo = (CloudTransitCardInfo) pendingCards.get(i)
                            .getCardInfo();
                    // Only cached cards of this item's card type are checked. Once a match is
                    // found, the remaining cards are skipped.
                    if (!existed && cardInfo.getCardType().equals(this.cardType)) {
                        for (int j = 0; j < cardInfo.mUnfinishOrderInfos.size(); j++) {
                            if (cardInfo.mUnfinishOrderInfos.get(j).mOrderId
                                    .equals(order.getOrderId())) {
                                existed = true;
                                break;
                            }
                        }
                    }
                }
                // For example, if orders A and B both have tokens and a cached card of the same
                // type lists A as unfinished, B is returned.
                if (!existed) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Returns false only when balance is -999.
     */
    public boolean isBalanceValid() {
        return balance != -999;
    }

    public boolean isServiceAvailable2() {
        return seCard.getOnlineProperties().isServiceAvailable();
    }
}
