/*
 * Defines the card operations that CardManager forwards and that each BaseCardService subclass,
 * such as NormezoCardService, answers; CardManager implements it too, so callers hold one type
 * whichever service is active.
 */
package com.xiaomi.wearable.nfc.card3;

import com.miui.tsmclient.entity.MifareTag;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;

import app.wear.transport.DeviceConnection;
import app.wear.transport.Request2;
import proto.payload.ProtoConstants2;
import proto.payload.ProtoConstants2.Packet.Batch;

public interface CardService {


    int getCardStatus(String card);

    ReceivedPacket sendApdu(int code, byte[] request) throws Exception;

    String getDefaultCardAid() throws Exception;


    /**
     * Not implemented in NormezoCardService itself.
     */
    Batch processRequest(Batch request) throws Exception;

    Request2 openSession(int timeout, int sessionId, String address, String version, DeviceConnection.ResultCallback callback);

    void registerListener(String deviceId, int sessionId, DeviceConnection.ResultCallback callback);

    void updateCard(ProtoConstants2.Record request);

    void syncCardList(boolean full, ProtoConstants2.Record[] request);

    /**
     * NormezoCardService reads this int as the card category, 0 for door and 1 for bus, whatever
     * name a caller gives the parameter.
     */
    boolean setDefaultCard(String aid, int type) throws Exception;

    MifareTag readMifareTag() throws Exception;

    void deleteCard(String aid, int type);

    void addCard(ProtoConstants2.Record request);

    void clear();

    void release();

}
