/*
 * Holds one process-wide store of payment cards for the current device. Cards come in through
 * addCards/addCard into a map keyed by AID, or through replaceAllCards into allCards, from which
 * refreshValidCards rebuilds transitCards. The transit, door and bank lists are written to and
 * read from preferences as JSON arrays. Each key is the account's did plus a type suffix, so
 * setAccount must be given an account with a non-empty did before any save or load has an effect.
 * reset drops the account and empties the map and the all, transit, door and bank lists.
 */
package com.xiaomi.wearable.nfc.card;

import android.text.TextUtils;

import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.OrderData;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.CardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.base.DeviceModel2;

import org.json.JSONArray;

public class CardCache {
    /**
     * Suffix appended to the device did to form the preference key, e.g. did "abc" gives
     * "abc_TYPE_BANK_CARD".
     */
    private static final String BANK_CARD_TYPE = "_TYPE_BANK_CARD";
    private static final String TRANS_CARD_TYPE = "_TYPE_TRANS_CARD";
    private static final String DOOR_CARD_TYPE = "_TYPE_DOOR_CARD";
    public List<OrderData.Coupon> coupons = new ArrayList<>();
    public OrderData.Coupon coupon;
    private CardItem currentCard;
    private DeviceModel2 account;
    private Map<String, CardItem> cardMap = new HashMap<>();
    public List<CardItem> allCards = new ArrayList<>();
    public List<CardItem> transitCards = new ArrayList<>();
    public List<CardItem> doorCards = new ArrayList<>();
    public List<CardItem> bankCards = new ArrayList<>();
    public List<CardItem> pendingCards = new ArrayList<>();

    private CardCache() {
    }

    /**
     * The nested holder creates the single instance on the first getInstance call, relying on
     * class initialization for thread safety.
     */
    private static class CardCacheHolder {
        private static CardCache INSTANCE = new CardCache();
    }

    public static CardCache getInstance() {
        return CardCacheHolder.INSTANCE;
    }

    /**
     * pendingCards, coupons, coupon and currentCard are not touched here.
     */
    public void reset() {
        this.account = null;
        this.cardMap.clear();
        this.transitCards.clear();
        this.allCards.clear();
        this.doorCards.clear();
        this.bankCards.clear();
    }

    public void setCurrentCard(CardItem card) {
        this.currentCard = card;
    }

    public void addCards(List<CardItem> cards) {
        if (cards == null) {
            return;
        }
        for (CardItem card : cards) {
            addCard(card);
        }
    }

    public void setAccount(DeviceModel2 account) {
        this.account = account;
    }

    List<CardItem> getTransitCards() {
        return loadCards(TRANS_CARD_TYPE, CardCategory.TRANSIT);
    }

    List<CardItem> getDoorCards() {
        return loadCards(DOOR_CARD_TYPE, CardCategory.DOOR);
    }

    /**
     * Returns a new list that is empty when there is no account, no did or nothing stored; if
     * parsing fails partway, the error is logged and the cards parsed before the failure are still
     * returned.
     */
    private List<CardItem> loadCards(String cardType, CardCategory cardCategory) {
        List<CardItem> cards = new ArrayList<>();
        if (account != null && !TextUtils.isEmpty(account.getDid())) {
            try {
                String content = PreferenceUtils.getInstance().getString(account.getDid() + cardType);
                if (TextUtils.isEmpty(content)) {
                    return cards;
                }
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    cards.add(new CardItem(cardCategory, array.getJSONObject(i)));
                }
            } catch (Exception e) {
                NfcLogger.logFormat("getCards error : ", e);
            }
            // Logged only when an account with a did is set, including after a parse error.
            NfcLogger.log("getCardListFromLocal type = " + cardType + ", size = " + cards.size());
        }
        return cards;
    }

    public void addCard(CardItem card) {
        if (card == null) {
            return;
        }
        // Cards with the same AID replace each other, so the map keeps the last one added.
        cardMap.put(card.getAid(), card);
    }

    /**
     * Writes nothing without an account and did; an empty list still stores "[]", replacing
     * earlier data under that key.
     */
    private void saveCards(String cardType, List<CardItem> cards) {
        if (account != null && !TextUtils.isEmpty(account.getDid())) {
            JSONArray array = new JSONArray();
            for (CardItem card : cards) {
                array.put(card.toJson());
            }
            PreferenceUtils.getInstance().putString(account.getDid() + cardType, array.toString());
        }
    }

    /**
     * The list must be non-null, as addAll throws on null; transitCards is rebuilt right after,
     * under the same lock, so both stay in step.
     */
    public synchronized void replaceAllCards(List<CardItem> cards) {
        getInstance().allCards.clear();
        getInstance().allCards.addAll(cards);
        getInstance().refreshValidCards();
    }

    public CardItem getCurrentCard() {
        return currentCard;
    }

    public void saveAllCards() {
        saveCards(TRANS_CARD_TYPE, transitCards);
        saveCards(DOOR_CARD_TYPE, doorCards);
        saveCards(BANK_CARD_TYPE, bankCards);
    }

    public void saveTransitCards() {
        saveCards(TRANS_CARD_TYPE, transitCards);
    }

    public void saveDoorCards() {
        saveCards(DOOR_CARD_TYPE, doorCards);
    }

    public void saveBankCards() {
        saveCards(BANK_CARD_TYPE, bankCards);
    }

    /**
     * Keeps only cards whose SE card is issued, in allCards order, e.g. three cards with the
     * middle one not issued leave two; the category is not checked, so issued door or bank cards
     * in allCards also land here.
     */
    public synchronized void refreshValidCards() {
        getInstance().transitCards.clear();
        for (int i = 0; i < getInstance().allCards.size(); i++) {
            if (getInstance().allCards.get(i).isSeCardIssued()) {
                getInstance().transitCards.add(getInstance().allCards.get(i));
            }
        }
    }

}
