/*
 * Serves as the single process-wide entry point for card operations, forwarding every call to one
 * BaseCardService chosen by initService. Until initService runs, or after clear, each method
 * returns a neutral value instead of reaching a device: -1 for status, null for objects, false for
 * setDefaultCard, or nothing at all for the void methods. Callers must therefore run initService
 * before any call is expected to talk to a band.
 */
package com.xiaomi.wearable.nfc.card3;

import com.miui.tsmclient.entity.MifareTag;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;

import device.base.DeviceModel2;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Request2;
import proto.payload.ProtoConstants2;
import proto.payload.ProtoConstants2.Packet.Batch;

public class CardManager implements CardService {

    /**
     * Null until initService and again after clear; every delegate checks it first, so a missing
     * service never throws here.
     */
    private BaseCardService service;

    private CardManager() {

    }

    /**
     * Holder idiom: the JVM creates the instance once and lazily, on the first getInstance call,
     * with no explicit locking needed.
     */
    private static class InstanceHolder {
        private static CardManager instance = new CardManager();
    }

    public static CardManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public int getCardStatus(String card) {
        if (service == null) {
            return -1;
        }
        return service.getCardStatus(card);
    }

    @Override
    public synchronized ReceivedPacket sendApdu(int code, byte[] request) throws Exception {
        if (service == null) {
            return null;
        }
        return service.sendApdu(code, request);
    }

    @Override
    public String getDefaultCardAid() throws Exception {
        if (service == null) {
            return null;
        }
        return service.getDefaultCardAid();
    }

    @Override
    public Batch processRequest(Batch request) throws Exception {
        if (service == null) {
            return null;
        }
        return service.processRequest(request);
    }

    @Override
    public Request2 openSession(int timeout, int sessionId, String address, String version, DeviceConnection.ResultCallback callback) {
        if (service == null) {
            return null;
        }
        return service.openSession(timeout, sessionId, address, version, callback);
    }

    @Override
    public void registerListener(String deviceId, int sessionId, DeviceConnection.ResultCallback callback) {
        if (service == null) {
            return;
        }
        service.registerListener(deviceId, sessionId, callback);
    }

    @Override
    public void updateCard(ProtoConstants2.Record request) {
        if (service == null) {
            return;
        }
        service.updateCard(request);
    }

    /**
     * A Normezo model gets NormezoCardService and any other model gets NfcChannel; a service set
     * earlier is overwritten as it is, without clear or release being called on it.
     */
    public void initService(DeviceModel2 deviceModel2) {
        if (deviceModel2.isNormeZo()) {
            service = new NormezoCardService(deviceModel2);
        } else {
            service = new NfcChannel(deviceModel2);
        }
    }

    @Override
    public void syncCardList(boolean full, ProtoConstants2.Record[] request) {
        if (service == null) {
            return;
        }
        service.syncCardList(full, request);
    }

    @Override
    public boolean setDefaultCard(String aid, int newDefaultCardId) throws Exception {
        if (service == null) {
            return false;
        }
        return service.setDefaultCard(aid, newDefaultCardId);
    }

    @Override
    public MifareTag readMifareTag() throws Exception {
        if (service == null) {
            return null;
        }
        return service.readMifareTag();
    }

    @Override
    public void deleteCard(String aid, int newDefaultCardId) {
        if (service == null) {
            return;
        }
        service.deleteCard(aid, newDefaultCardId);
    }

    @Override
    public void addCard(ProtoConstants2.Record request) {
        if (service == null) {
            return;
        }
        service.addCard(request);
    }

    /**
     * Clears the service and then drops it, so later calls return neutral values until initService
     * runs again; release, below, keeps the service in place.
     */
    @Override
    public void clear() {
        if (service != null) {
            service.clear();
            service = null;
        }
    }

    @Override
    public void release() {
        if (service != null) {
            service.release();
        }
    }
}
