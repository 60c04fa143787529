package com.xiaomi.wearable.nfc.card3;

import com.miui.tsmclient.entity.MifareTag;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;

import app.wear.transport.DeviceConnection;
import core.lib.device.session.api.DeviceSession;
import core.lib.protocol.proto.nfc.card.NfcCard;
import core.lib.protocol.proto.nfc.card.request.CardRequest;

/**
 * Card operations implemented once per device family. CardManager forwards each call to the chosen
 * implementation.
 */
public interface CardService {


    int getCardStatus(String card);

    ReceivedPacket sendApdu(int code, byte[] request) throws Exception;

    String getDefaultCardAid() throws Exception;


    /**
     * Not implemented in NormezoCardService itself.
     */
    CardRequest processRequest(CardRequest request) throws Exception;

    DeviceSession openSession(int timeout, int sessionId, String address, String version, DeviceConnection.Callback callback);

    void registerListener(String deviceId, int sessionId, DeviceConnection.Callback callback);

    void updateCard(NfcCard request);

    void syncCardList(boolean full, NfcCard[] request);

    boolean setDefaultCard(String aid, int type) throws Exception;

    MifareTag readMifareTag() throws Exception;

    void deleteCard(String aid, int type);

    void addCard(NfcCard request);

    void clear();

    void release();

}
