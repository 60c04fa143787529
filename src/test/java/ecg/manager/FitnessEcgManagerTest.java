/*
 * Checks how the ECG manager for a Wear OS watch handles start and stop requests. The watch is a
 * dynamic proxy that answers only its did and its data-layer transport. The watch's reply is
 * injected by calling onMessage on the /fitness path with an encoded status payload. The tests
 * check that the reply reaches only the first pending start, and that a stop keeps a later reply
 * from reaching the caller.
 */
package ecg.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ecg.sender.model.EcgResponseData;
import app.wear.transport.DataLayerTransport;

import com.google.protobuf.nano.MessageNano;

import device.base.DeviceModel2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proto.payload.MessageTypes.Event2;
import proto.payload.MessageTypes.Status2;
import proto.payload.PayloadProto.Payload;

/** ECG start sent to a Wear OS watch over the fitness path; the watch's status reply reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class FitnessEcgManagerTest {

    /**
     * Only getDid and getSession return real values. Every other method returns Boolean.FALSE or 0
     * when its return type is boolean or int, and null for any other type.
     */
    private static DeviceModel2 watch(String did, DataLayerTransport session) {
        return (DeviceModel2) Proxy.newProxyInstance(DeviceModel2.class.getClassLoader(),
                new Class<?>[]{DeviceModel2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDid": return did;
                        case "getSession": return session;
                        default:
                            Class<?> t = method.getReturnType();
                            return t == boolean.class ? Boolean.FALSE : t == int.class ? 0 : null;
                    }
                });
    }

    /**
     * The reply nests a Status2 inside an Event2 inside a Payload and encodes it with MessageNano.
     * The status value set here is what the caller later reads as EcgResponseData.code.
     */
    private static byte[] statusReply(int status) {
        Status2 status2 = new Status2();
        status2.status = status;
        Event2 event = new Event2();
        event.setStatus(status2);
        Payload reply = new Payload();
        reply.kind = 8;
        reply.count = 32;
        reply.setValueTypeTen(event);
        return MessageNano.toByteArray(reply);
    }

    @Test
    public void startIsAnsweredWithTheWatchStatusAndASecondStartWhilePendingIsIgnored() {
        DataLayerTransport transport = new DataLayerTransport("ecg-node");
        FitnessEcgManager manager = FitnessEcgManager.forDevice(watch("ecg-watch", transport));
        List<Object[]> first = new ArrayList<>();
        List<Object[]> second = new ArrayList<>();

        // Both starts are sent before any reply arrives. While the first is pending, the second
        // must be ignored, so the single reply completes only the first: result code 0, with the
        // watch status 1 carried in the data.
        manager.startRequest(0, 1, (code, data) -> first.add(new Object[]{code, data}));
        manager.startRequest(0, 1, (code, data) -> second.add(new Object[]{code, data}));
        transport.onMessage("/fitness", statusReply(1));

        assertEquals(0, first.get(0)[0]);
        assertEquals(1, ((EcgResponseData) first.get(0)[1]).code);
        assertEquals(0, second.size());
    }

    @Test
    public void replyAfterStopIsNotPassedOn() {
        DataLayerTransport transport = new DataLayerTransport("ecg-node-2");
        FitnessEcgManager manager = FitnessEcgManager.forDevice(watch("ecg-watch-2", transport));
        List<Object> results = new ArrayList<>();

        manager.startRequest(0, 1, (code, data) -> results.add(data));
        // The stop is sent while the start is still pending. The reply that arrives after it must
        // not reach the start's callback.
        manager.stopRequest(0, 0);
        transport.onMessage("/fitness", statusReply(1));

        assertTrue(results.isEmpty());
    }
}
