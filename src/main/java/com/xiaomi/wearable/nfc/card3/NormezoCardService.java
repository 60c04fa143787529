/*
 * Implements the card operations for Normezo bands by turning each into NormezoDevice calls.
 * Synchronous methods first run ensureDeviceConnected, which fills in the cached device when the
 * constructor could not. Card changes map the category through mapCardType into HMAidInfo records
 * and, after an add or a full sync, activate a default card through setDefaultCard. readMifareTag
 * polls the band up to five times for a tag.
 */
package com.xiaomi.wearable.nfc.card3;

import com.miui.tsmclient.entity.MifareTag;
import com.tsmclient.smartcard.Coder;
import com.xiaomi.hm.health.bt.model.HMAccessInfo;
import com.xiaomi.hm.health.bt.model.HMAidInfo;
import com.xiaomi.hm.health.bt.profile.nfc.ApduRequest;
import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardCtl;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.SeSchedulers;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;
import com.xiaomi.wearable.nfc.exception.NfcException;
import com.xiaomi.wearable2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import device.base.DeviceModel2;
import normezo.device.sync.DeviceManager;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Request2;
import proto.payload.ProtoConstants2;

/**
 * Talks to a Normezo wearable through its NormezoDevice handle. Card add, delete, update and list sync
 * are posted to SeSchedulers and return before the device answers; failures there are only logged.
 */
class NormezoCardService extends BaseCardService {

    /**
     * Shared by the synchronous methods and by the tasks posted to SeSchedulers.
     */
    private NormezoDevice device;

    NormezoCardService(DeviceModel2 deviceModel2) {
        super(deviceModel2);
        // May leave device null if the manager has no band with this mac. ensureDeviceConnected
        // retries the lookup before each synchronous call.
        device = DeviceManager.getInstance().getDevice(deviceModel2.getMac());
    }

    // Converts the card type to the AID type code the device expects
    private int mapCardType(int type) {
        // Example: category 1 stays 1, 0 becomes 2 and 2 becomes 3; anything else yields -1, which
        // is passed on to HMAidInfo unchanged.
        switch (type) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Throws IOException with the no-connection message when api is still null after
     * refreshDeviceModel, or when a fresh lookup finds no device or a disconnected one. A device
     * already cached is kept without checking isConnected.
     */
    private void ensureDeviceConnected() throws IOException {
        refreshDeviceModel();
        if (api == null) {
            throw new IOException(WearableApplication.getInstance().getString(R.string.nfc_open_service_error_no_connect));
        }
        if (device == null) {
            device = DeviceManager.getInstance().getDevice(api.getMac());
            if (device == null || !device.isConnected()) {
                throw new IOException(WearableApplication.getInstance().getString(R.string.nfc_open_service_error_no_connect));
            }
        }
    }

    // Memory size in bytes for the tag's SAK value
    public int getTagSize(int intValue) {
        // Example: SAK "24" parsed as decimal gives 4096 and "9" gives 320; any unlisted value,
        // such as 0, falls back to 1024.
        switch (intValue) {
            case 17:
            case 24:
            case 56:
            case 152:
            case 184:
                return 4096;
            case 9:
                return 320;
            case 16:
                return 2048;
            case 1:
            case 8:
            case 40:
            case 136:
                return 1024;
        }
        return 1024;
    }


    @Override
    public int getCardStatus(String aid) {
        // Reports 0 for every aid without any device call.
        return 0;
    }

    @Override
    public ReceivedPacket sendApdu(int type, byte[] data) throws Exception {
        ensureDeviceConnected();
        ReceivedPacket packet = new ReceivedPacket();
        // Only 0xC0, 0xC1 and 0xC2 are handled; any other type returns a packet with default
        // fields. Channel open and close report 224 on success and 233 on failure with no payload,
        // while a data exchange reports 1 with the response bytes, or 2 with a null payload when
        // the device gives no response.
        switch (type) {
            case 0xC0:
                NfcLogger.log("Sender send    data = %s", Integer.toHexString(0xC0).toUpperCase());
                HMNFCStatus hm0 = device.openApduChannel();
                if (hm0.isSuccess()) {
                    packet.type = 224;
                } else {
                    packet.type = 233;
                }
                NfcLogger.log("Sender receive data = %d", hm0.getStatus());
                break;
            case 0xC1:
                NfcLogger.log("Sender send    data = %s", Integer.toHexString(0xC1).toUpperCase());
                HMNFCStatus hm1 = device.closeApduChannel();
                if (hm1.isSuccess()) {
                    packet.type = 224;
                } else {
                    packet.type = 233;
                }
                NfcLogger.log("Sender receive data = %d", hm1.getStatus());
                break;
            case 0xC2:
                NfcLogger.log("Sender send    data = %s", Coder.bytesToHexString(data));
                ApduResponse re2 = device.sendApduData(new ApduRequest(data));
                if (re2 == null) {
                    packet.type = 2;
                    packet.payload = null;
                    NfcLogger.info("Sender receive data = FAILURE");
                    break;
                }
                packet.type = 1;
                packet.payload = re2.getData();
                NfcLogger.log("Sender receive data = %s", Coder.bytesToHexString(re2.getData()));
                break;
        }
        return packet;
    }


    @Override
    public String getDefaultCardAid() throws Exception {
        NfcLogger.info("Sender send    getDefaultCard");
        ensureDeviceConnected();
        HMNFCCardConfig config = new HMNFCCardConfig();
        config.setOperation(HMNFCCardCtl.READ);
        HMNFCCardStatus status = device.updateNfcCardConfig(config);
        // Returned as it is when the status carries no card ident; a found aid is upper-cased, and
        // syncCardList compares it case-insensitively.
        String aid = "";
        if (status.getCardIdent() != null) {
            aid = status.getCardIdent().getAid().toUpperCase();
        }
        NfcLogger.log("Sender receive getDefaultCard aid = %s", aid);
        return aid;
    }

    @Override
    public Request2 openSession(int timeout, int sessionId, String address, String version, DeviceConnection.ResultCallback callback) {
        // Returns null for every call, and registerListener below does nothing, so callbacks
        // passed to either are never invoked.
        return null;
    }

    @Override
    public void registerListener(String deviceId, int sessionId, DeviceConnection.ResultCallback callback) {

    }

    @Override
    public void updateCard(ProtoConstants2.Record request) {
        // Runs later on SeSchedulers; the access value and raw aid bytes go to the band, and the
        // result is only logged.
        SeSchedulers.post(() -> {
            NfcLogger.info("Sender send    sendUpdateCard");
            byte[] aid = Coder.hexStringToBytes(request.aid);
            HMAccessInfo phoneAccess = new HMAccessInfo(
                    request.access, aid.length, aid);
            boolean result = device.setAccessInfo(phoneAccess);
            NfcLogger.log("Sender receive sendUpdateCard = %b", result);
        });
    }

    @Override
    public void syncCardList(boolean full, ProtoConstants2.Record[] request) {
        NfcLogger.log("Sender send    sendCardList isFull = %b, size = %d", full, request.length);
        // Partial syncs are logged and dropped; only a full list is sent to the band.
        if (!full) {
            return;
        }
        SeSchedulers.post(() -> {
            // If reading the default fails, defaultAid stays null, equalsIgnoreCase never matches,
            // and the first record becomes the default.
            String defaultAid = null;
            try {
                defaultAid = getDefaultCardAid();
            } catch (Exception e) {
                NfcLogger.log("getDefaultCard error", e);
            }
            ProtoConstants2.Record defaultCard = null;
            List<HMNFCCardIdent> busList = new ArrayList<>();
            List<HMNFCCardIdent> doorList = new ArrayList<>();
            for (ProtoConstants2.Record card : request) {
                if (card.aid.equalsIgnoreCase(defaultAid)) {
                    defaultCard = card;
                }
                HMNFCCardIdent element = new HMNFCCardIdent();
                element.setAid(card.aid);
                element.setAidLen(Coder.hexStringToBytes(card.aid).length);
                // Categories other than 0 and 1 are left out of both lists but can still be chosen
                // as the default below.
                switch (card.category) {
                    case 0:
                        element.setType(HMNFCCardType.DOOR);
                        doorList.add(element);
                        break;
                    case 1:
                        element.setType(HMNFCCardType.BUS);
                        busList.add(element);
                        break;
                }
            }
            // Example: with records A and B and the band defaulting to B, B is activated again;
            // with a band default not in the list, A is activated.
            if (defaultCard == null && request.length > 0) {
                defaultCard = request[0];
            }
            // Each list goes in its own call, bus before door, and only when non-empty, so a list
            // of bus cards alone sends no door update.
            if (!busList.isEmpty()) {
                boolean result = device.updateNfcCardList(busList, HMNFCCardType.BUS);
                NfcLogger.log("Sender receive sendCardList success = %b", result);
            }
            if (!doorList.isEmpty()) {
                boolean result = device.updateNfcCardList(doorList, HMNFCCardType.DOOR);
                NfcLogger.log("Sender receive sendCardList success = %b", result);
            }
            if (defaultCard != null) {
                try {
                    setDefaultCard(defaultCard.aid, defaultCard.category);
                } catch (Exception e) {
                    NfcLogger.log("setDefaultCard error", e);
                }
            }
        });
    }

    @Override
    public boolean setDefaultCard(String aid, int type) throws Exception {
        NfcLogger.info("Sender send    setDefaultCard");
        ensureDeviceConnected();
        byte[] aidbyte = Coder.hexStringToBytes(aid);
        HMNFCCardConfig config = new HMNFCCardConfig();
        HMNFCCardIdent ident = new HMNFCCardIdent();
        ident.setAid(aid);
        ident.setAidLen(aidbyte.length);
        // Category 0 is tagged door and 1 bus; any other category leaves the ident's type unset.
        switch (type) {
            case 0:
                ident.setType(HMNFCCardType.DOOR);
                break;
            case 1:
                ident.setType(HMNFCCardType.BUS);
                break;
            default:
                break;
        }
        config.setCardIdent(ident);
        // Two steps: ACTIVATE through the card config, whose outcome is only logged, then an
        // HMAidInfo switch whose boolean becomes the return value.
        config.setOperation(HMNFCCardCtl.ACTIVATE);
        HMNFCCardStatus status = device.updateNfcCardConfig(config);
        if (status != null) {
            NfcLogger.log("Sender receive setDefaultCard op = ACTIVATE, success = %b", status.status);
        }
        HMAidInfo aidinfo = new HMAidInfo(
                3, mapCardType(type), aidbyte.length, aidbyte);
        boolean result = device.setAidInfo(aidinfo);
        NfcLogger.log("Sender receive setDefaultCard op = OP_SWITCH, success = %b", result);
        return result;
    }

    @Override
    public MifareTag readMifareTag() throws Exception {
        NfcLogger.info("Sender send    readMifareTag");
        ensureDeviceConnected();
        // Up to five reads: result 0 yields a tag at once, 8 and 9 abort with their own messages,
        // any other result retries, and after five misses a generic NfcException is thrown.
        int cnt = 5;
        HMNFCCardInfo cardInfo;
        while (cnt > 0) {
            cnt--;
            cardInfo = device.getNfcCardInfoSync();
            if (cardInfo.result == 0) {
                MifareTag mifareTag = new MifareTag();
                mifareTag.setAtqa(cardInfo.getAtqa());
                mifareTag.setSak(cardInfo.getSak());
                mifareTag.setUid(cardInfo.getUid());
                // The SAK arrives as a string and is parsed as decimal before sizing; a
                // non-numeric SAK throws NumberFormatException out of this method.
                mifareTag.setSize(getTagSize(Integer.parseInt(cardInfo.getSak())));
                mifareTag.setBlockContent(cardInfo.getBlockData());
                NfcLogger.log("Sender receive readMifareTag tag = %s", mifareTag.toString());
                return mifareTag;
            }
            NfcLogger.log("Sender receive readMifareTag result = %d", cardInfo.result);
            if (cardInfo.result == 8) {
                throw new NfcException(WearableApplication.getInstance().getString(R.string.reading_tag_error_not_m1));
            } else if (cardInfo.result == 9) {
                throw new NfcException(WearableApplication.getInstance().getString(R.string.reading_tag_error_encrypt));
            }
        }
        throw new NfcException(WearableApplication.getInstance().getString(R.string.reading_tag_error));
    }

    @Override
    public void deleteCard(String aid, int type) {
        // Queued on SeSchedulers and returns at once; HMAidInfo gets a leading 2 here, where
        // addCard uses 1 and setDefaultCard uses 3.
        SeSchedulers.post(() -> {
            NfcLogger.info("Sender send    sendDelCard");
            byte[] aidbyte = Coder.hexStringToBytes(aid);
            HMAidInfo aidinfo = new HMAidInfo(
                    2, mapCardType(type), aidbyte.length, aidbyte);
            boolean result = device.setAidInfo(aidinfo);
            NfcLogger.log("Sender receive sendDelCard = %b", result);
        });
    }

    @Override
    public void addCard(ProtoConstants2.Record request) {
        SeSchedulers.post(() -> {
            NfcLogger.info("Sender send    sendAddCard");
            byte[] aidbyte = Coder.hexStringToBytes(request.aid);
            HMAidInfo aidinfo = new HMAidInfo(
                    1, mapCardType(request.category), aidbyte.length, aidbyte);
            boolean result = device.setAidInfo(aidinfo);
            NfcLogger.log("Sender receive sendAddCard = %b", result);
            // Door cards (category 0) also get their access info sent through updateCard, which
            // posts a separate task rather than running inline.
            if (request.category == 0) {
                updateCard(request);
            }
            // Each added card is then made the default; a failure there is logged and the task
            // ends normally.
            try {
                setDefaultCard(request.aid, request.category);
            } catch (Exception e) {
                NfcLogger.log("setDefaultCard error", e);
            }
        });
    }
}
