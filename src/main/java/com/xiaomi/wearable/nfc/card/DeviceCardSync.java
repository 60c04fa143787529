/*
 * Turns the app's CardItem objects into watch-side Record messages and forwards card actions (list
 * sync, add, update, delete, default card, balance queries, issue progress) to the CardManager
 * singleton, logging each under the TSM_SYNC tag. buildDeviceCard is the shared conversion:
 * transit and cloud-transit cards become category 1 with an HCI layout and APDU commands, and
 * every other card becomes category 0 with a door icon name that getDoorIconName derives from its
 * card face. pushAllCards reads the transit, door and bank lists from CardCache, so those lists
 * must be filled before it is called.
 */
package com.xiaomi.wearable.nfc.card;

import android.text.TextUtils;

import com.miui.tsmclient.entity.CardConfigManager;
import com.miui.tsmclient.entity.MifareTag;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.APDUConstants;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.CardHelper;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.card3.CardManager;
import com.xiaomi.wearable2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import proto.payload.ProtoConstants2;
import app.wear.transport.DeviceConnection;

/**
 * 手表卡片同步
 */
public class DeviceCardSync {

    private static final String TAG = "TSM_SYNC";

    private static class SyncHolder {
        private static DeviceCardSync INSTANCE = new DeviceCardSync();
    }

    private DeviceCardSync() {
    }

    public static DeviceCardSync getInstance() {
        return SyncHolder.INSTANCE;
    }

    /**
     * 初始化结果发送给表盘
     */
    public int setConfig(String status) {
        NfcLogger.logFormat("%s %s", TAG, "syncSetConfig");
        return CardManager.getInstance().getCardStatus(status);
    }

    /**
     * 获取默认传输卡
     */
    public String getDefaultCard() throws Exception {
        NfcLogger.logFormat("%s %s", TAG, "getDefaultCard");
        return CardManager.getInstance().getDefaultCardAid();
    }

    public ProtoConstants2.Record buildDeviceCard(CardItem card) {
        ProtoConstants2.Record deviceCard = new ProtoConstants2.Record();
        deviceCard.aid = card.aid;
        deviceCard.title = card.title;
        // Starts empty so a transit card without a usable HD background URL still sends a non-null
        // face.
        deviceCard.cardFace = "";
        if (card.isTransit() || card.isCloudTransit()) {
            deviceCard.category = 1;
            if (card.cardUiInfo != null && !TextUtils.isEmpty(card.cardUiInfo.mCardIssuedListBgHdUrl)) {
                // Swaps the size token in the image URL, e.g. ".../w1080h1920q80/bg.png" becomes
                // ".../w360h640q80/bg.png"; URLs without the token pass through unchanged.
                deviceCard.cardFace = card.cardUiInfo.mCardIssuedListBgHdUrl.replace("w1080h1920q80", "w360h640q80");
            }
            deviceCard.cardType = card.cardType;
            deviceCard.balance = card.balance;
            // Fallback HCI layout used when the card has no config or its config has no HCI rule:
            // data length 23, trade amount offset 1, balance offset 19.
            deviceCard.hciDataLength = 23;
            deviceCard.tradeAmountOffset = 1;
            deviceCard.balanceOffset = 19;
            CardConfigManager.CardConfig config = CardConfigManager.getInstance().getCardConfig(deviceCard.aid);
            if (config != null) {
                // The config flag is copied only when a config exists; an HCI rule replaces all
                // three layout values together.
                deviceCard.supportCityUHci = config.isSupportCityUHci();
                if (config.getHCIRule() != null) {
                    deviceCard.hciDataLength = config.getHCIRule().getDataLength();
                    deviceCard.balanceOffset = config.getHCIRule().getBalancetOffset();
                    deviceCard.tradeAmountOffset = config.getHCIRule().getTradeAmountOffset();
                }
            }
            // Forced on for the four AIDs matched by isTransitAid, even when the config is absent
            // or its flag is off.
            deviceCard.supportCityUHci = (deviceCard.supportCityUHci || isTransitAid(deviceCard.aid));
            deviceCard.cardCode = CardHelper.getApduCommands(card.cardType, card.aid);
        } else {
            deviceCard.category = 0;
            // The icon name is derived from this face and is null when the face is empty.
            deviceCard.cardFace = card.getCardFace();
            String icon = getDoorIconName(deviceCard.cardFace);
            deviceCard.cardType = icon;
        }
        return deviceCard;
    }

    /**
     * 卡发行过程状态通知手表
     */
    public void reportIssueStatus(int type, int status) {
        NfcLogger.logFormat("%s %s, type = %d, status = %d", TAG, "syncIssueStatus", type, status);
        CardManager.getInstance().openSession(type, status, "", "", null);
    }

    /**
     * 卡发行过程状态通知手表
     */
    public void reportIssueStatusWithCard(int type, int status, CardItem cardItem) {
        NfcLogger.logFormat("%s %s, type = %d, status = %d", TAG, "syncIssueStatus", type, status);
        // Starts from getCardFace for every card; for transit cards it is replaced by the resized
        // HD URL only when one is present.
        String cardFace = cardItem.getCardFace();
        String cardType;
        if (cardItem.isTransit() || cardItem.isCloudTransit()) {
            cardType = cardItem.cardType;
            if (cardItem.cardUiInfo != null && !TextUtils.isEmpty(cardItem.cardUiInfo.mCardIssuedListBgHdUrl)) {
                cardFace = cardItem.cardUiInfo.mCardIssuedListBgHdUrl.replace("w1080h1920q80", "w360h640q80");
            }
        } else {
            cardType = getDoorIconName(cardFace);
        }
        // A null or empty type or face is sent as an empty string.
        CardManager.getInstance().openSession(type, status, TextUtils.isEmpty(cardType) ? "" : cardType,
                TextUtils.isEmpty(cardFace) ? "" : cardFace, null);
    }

    /**
     * 余额相关的功能
     */
    public void queryBalance(String aid, int cardType, DeviceConnection.ResultCallback listener) {
        NfcLogger.logFormat("%s %s %s %d", TAG, "syncBalance", aid, cardType);
        CardManager.getInstance().registerListener(aid, cardType, listener);
    }

    /**
     * 将卡片信息同步到手表上
     */
    public void pushCardList(boolean force, List<CardItem> cardItems) {
        NfcLogger.logFormat("%s %s size = %d", TAG, "syncCardList2Device", cardItems == null ? 0 : cardItems
                .size());
        // A null list is logged as size 0 and nothing is sent.
        if (cardItems == null) {
            return;
        }
        // One record per card, in the input order.
        ProtoConstants2.Record[] deviceTransitCards = new ProtoConstants2.Record[cardItems.size()];
        for (int i = 0; i < cardItems.size(); i++) {
            deviceTransitCards[i] = buildDeviceCard(cardItems.get(i));
        }
        CardManager.getInstance().syncCardList(force, deviceTransitCards);
    }

    /**
     * 读取MIFARE卡数据
     */
    public MifareTag readMifareTag() throws Exception {
        return CardManager.getInstance().readMifareTag();
    }

    /**
     * 添加一张卡到手表上
     */
    public void addCardToDevice(CardItem card) {
        NfcLogger.logFormat("%s %s %s", TAG, "syncAddCard2Device", card.title);
        CardManager.getInstance().addCard(buildDeviceCard(card));
    }

    /**
     * 释放手表资源
     */
    public void release2() {
        CardManager.getInstance().release();
    }

    /**
     * 设置默认卡
     */
    public boolean setDefaultCard(CardItem card) throws Exception {
        NfcLogger.logFormat("%s %s", TAG, "syncDefaultCard");
        // Type code sent to the watch: transit 1, door 0, any other card 2; only isTransit is
        // checked, so a card that is only cloud transit gets 2.
        int t;
        if (card.isTransit()) {
            t = 1;
        } else if (card.isDoor()) {
            t = 0;
        } else {
            t = 2;
        }
        return CardManager.getInstance().setDefaultCard(card.aid, t);
    }

    /**
     * 将所有卡列表推送到表盘上
     */
    public void pushAllCards() {
        NfcLogger.logFormat("%s %s", TAG, "syncCardList2Device");
        // Order is transit, then door, then bank, and force is false.
        List<CardItem> cards = new ArrayList<>();
        cards.addAll(CardCache.getInstance().transitCards);
        cards.addAll(CardCache.getInstance().doorCards);
        cards.addAll(CardCache.getInstance().bankCards);
        pushCardList(false, cards);
    }

    /**
     * 从手表上删除一张卡
     */
    public void removeCardFromDevice(CardItem card) {
        NfcLogger.logFormat("%s %s %s", TAG, "syncDelCard2Device", card.aid);
        // Same type mapping as setDefaultCard.
        int t;
        if (card.isTransit()) {
            t = 1;
        } else if (card.isDoor()) {
            t = 0;
        } else {
            t = 2;
        }
        CardManager.getInstance().deleteCard(card.aid, t);
    }

    /**
     * 在表盘上修改一张卡的属性
     */
    public void addCardOnDevice(CardItem card) {
        NfcLogger.logFormat("%s %s %s", TAG, "syncAddCard2Device", card.title);
        CardManager.getInstance().updateCard(buildDeviceCard(card));
    }

    /**
     * Decodes the hex AID to bytes and returns true if it equals any of four fixed AID constants.
     */
    private static boolean isTransitAid(String aid) {
        ByteArray byteArray = ByteArray.wrap(Coder.hexStringToBytes(aid));
        if (ByteArray.equals(byteArray, APDUConstants.AID_HZT) ||
                ByteArray.equals(byteArray, APDUConstants.AID_LNT) ||
                ByteArray.equals(byteArray, APDUConstants.AID_SUZHOUTONG) ||
                ByteArray.equals(byteArray, APDUConstants.AID_WHT)) {
            return true;
        }
        return false;
    }

    //映射手表图标名字
    public static String getDoorIconName(String doorFace) {
        // An empty or null face gives null, not door_default.
        if (TextUtils.isEmpty(doorFace)) {
            return null;
        }
        try {
            // Decoded so percent-encoded text can match the names below; only
            // UnsupportedEncodingException is caught, which leaves the face as given.
            doorFace = URLDecoder.decode(doorFace, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        // Checks run in this order and the first match wins, e.g. a face containing both the
        // company and the home names yields door_blue; the first four names come from localized
        // string resources.
        if (doorFace.contains(WearableApplication.getInstance().getString(R.string.entrance_card_name_company))) {
            return "door_blue";
        } else if (doorFace.contains(WearableApplication.getInstance().getString(R.string.entrance_card_name_unit))) {
            return "door_yellow";
        } else if (doorFace.contains(WearableApplication.getInstance().getString(R.string.entrance_card_name_home))) {
            return "door_red";
        } else if (doorFace.contains(WearableApplication.getInstance().getString(R.string.entrance_card_name_gate))) {
            return "door_green";
        } else if (doorFace.contains("xiaomi_staff_card") || doorFace.contains("door_mi")) {
            return "door_mi";
        } else {
            return "door_default";
        }
    }

}
