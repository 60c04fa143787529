/*
 * Stand-in for a BLE watch/band (the physical device), over Robolectric's Bluetooth shadows.
 * It advertises (a scan result that active scans receive), accepts a GATT connection (one
 * private service whose characteristics answer as the shadow GATT client reads and writes
 * them), joins the frames the app's channels write ({0x80, length, cmd, data…} then
 * {sequence, data…}) and answers each protobuf Payload request on the reply characteristic
 * with a Payload of the same kind and count and status 0 (OK), framed the same way.
 * Raw writes on any other characteristic are kept per characteristic. It can accept the phone's
 * pairing request (the system's bond broadcasts).
 * Requests of the account kind (1) it answers as a watch binds to an account: count 0 asks
 * whether it is bound, count 1 brings the server's bind key (the watch answers with its id, model,
 * address and a signature of the key, or number 1 when already bound), count 2 brings the account
 * and the session key the phone made, which bind it.
 */
package standin.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.protobuf.nano.MessageNano;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import proto.payload.Messages.Envelope;
import proto.payload.Messages.Record;
import proto.payload.Messages.Summary;
import proto.payload.PayloadProto.Payload;

public class StandInWatch {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Answers one request; the default echoes kind and count with status 0. */
    public interface Responder {
        Payload answer(Payload request);
    }

    public final String address;
    public final String name;
    private final UUID service;
    private final UUID requestUuid;
    private final UUID replyUuid;
    private final UUID[] others;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private int expected = -1;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private Responder responder = this::answer;

    /** The watch's own device id and model, told to the phone when it binds. */
    public String did = "standin.did";
    public String model = "standin.watch";
    /** The account the watch is bound to (null while unbound) and the session key given with it. */
    public String boundUser;
    public String sessionKey;

    /** Payload requests received, in order. */
    public final List<Payload> requests = new ArrayList<>();
    /** Bytes written to the other characteristics, per characteristic. */
    public final Map<UUID, List<byte[]>> writes = new HashMap<>();

    /**
     * requestUuid is the characteristic the phone writes Payload frames to, replyUuid the one the
     * watch notifies replies on; others are further characteristics of the service.
     */
    public StandInWatch(String address, String name, UUID service, UUID requestUuid, UUID replyUuid, UUID... others) {
        this.address = address;
        this.name = name;
        this.service = service;
        this.requestUuid = requestUuid;
        this.replyUuid = replyUuid;
        this.others = others;
    }

    public StandInWatch identity(String did, String model) {
        this.did = did;
        this.model = model;
        return this;
    }

    /** The default answers: the account kind as described above, anything else OK. */
    public Payload answer(Payload request) {
        Payload reply = new Payload();
        reply.kind = request.kind;
        reply.count = request.count;
        if (request.kind != Payload.KIND_1 || request.count > 2) {
            reply.setIntValue(0);
        } else if (request.count == 0) {
            reply.setValueTypeThree(new Envelope().setFlag(boundUser != null));
        } else if (request.count == 1) {
            if (boundUser != null) {
                reply.setValueTypeThree(new Envelope().setNumber(1));
            } else {
                Summary summary = new Summary();
                summary.name = request.getValueTypeThree().getText();
                summary.label = did;
                summary.type = model;
                summary.status = address;
                summary.code = sign(summary.name + did);
                reply.setValueTypeThree(new Envelope().setObjectB(summary));
            }
        } else {
            Record record = request.getValueTypeThree().getObjectC();
            boundUser = record.name;
            sessionKey = record.label;
            reply.setIntValue(0);
        }
        return reply;
    }

    private static String sign(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pairs the watch with the phone's Bluetooth (as a pairing made earlier in the system settings). */
    public void pairWithPhone() {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
    }

    /**
     * Lets the phone pair with the watch, as a watch whose owner confirms the pairing request: the
     * phone's createBond succeeds, and the system's Bluetooth then announces the bond (bonding,
     * then bonded) with ACTION_BOND_STATE_CHANGED broadcasts. Robolectric's createBond only sets
     * the bond state, so the watch checks the state every 100 ms (for up to a minute).
     */
    public void acceptPairing() {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setCreatedBond(true);
        announceBond(600);
    }

    private void announceBond(int checksLeft) {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            if (checksLeft > 0) {
                main.postDelayed(() -> announceBond(checksLeft - 1), 100);
            }
            return;
        }
        sendBondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        sendBondState(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
    }

    private void sendBondState(int state, int previous) {
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    public void setResponder(Responder responder) {
        this.responder = responder;
    }

    /** Turns the phone's Bluetooth on and makes the watch reachable by its address. */
    public BluetoothDevice powerOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setState(BluetoothAdapter.STATE_ON);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        return device;
    }

    /**
     * Sends one connectable advert with the flags, the complete local name and the given extra
     * AD structures (each {length, type, data…}) to the scans running now and to later ones.
     */
    public ScanResult advertise(byte[]... extraRecords) {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(0x01);
        adv.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        adv.write(nameBytes.length + 1);
        adv.write(0x09);
        adv.write(nameBytes, 0, nameBytes.length);
        for (byte[] record : extraRecords) {
            adv.write(record, 0, record.length);
        }
        ScanRecord scanRecord;
        try {
            scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class)
                    .invoke(null, (Object) adv.toByteArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // legacy connectable advert on the 1M PHY
        ScanResult result = new ScanResult(device, 0x11, 1, 0, 0xff, 127, -50, 0, scanRecord,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
        return result;
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattService gattService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        List<UUID> uuids = new ArrayList<>();
        uuids.add(requestUuid);
        uuids.add(replyUuid);
        for (UUID other : others) {
            uuids.add(other);
        }
        for (UUID uuid : uuids) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            gattService.addCharacteristic(characteristic);
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        shadowGatt.addDiscoverableService(gattService);
        final BluetoothGattCallback client = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                client.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                client.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                client.onCharacteristicRead(g, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                client.onCharacteristicWrite(g, characteristic, status);
                received(characteristic.getUuid(), value);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                client.onCharacteristicChanged(g, characteristic);
            }
        });
        // the watch takes the connection once the phone's connect call has returned
        main.post(() -> shadowGatt.notifyConnection(address));
    }

    private void received(UUID uuid, byte[] value) {
        if (!uuid.equals(requestUuid)) {
            List<byte[]> list = writes.get(uuid);
            if (list == null) {
                list = new ArrayList<>();
                writes.put(uuid, list);
            }
            list.add(value);
            return;
        }
        if ((value[0] & 0x80) != 0) {
            frames.reset();
            expected = (value[1] & 0xff) | ((value[2] & 0xff) << 8);
            frames.write(value, 4, value.length - 4);
        } else if (expected >= 0) {
            frames.write(value, 1, value.length - 1);
        }
        if (expected < 0 || frames.size() < expected) {
            return;
        }
        expected = -1;
        try {
            Payload request = Payload.parseFrom(frames.toByteArray());
            requests.add(request);
            Payload reply = responder.answer(request);
            if (reply != null) {
                final byte[] bytes = MessageNano.toByteArray(reply);
                main.post(() -> notifyReply(bytes));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Notifies one message on the reply characteristic in 20-byte frames. */
    public void notifyReply(byte[] message) {
        BluetoothGattCharacteristic reply = gatt.getService(service).getCharacteristic(replyUuid);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        int offset = 0;
        int seq = 0;
        do {
            int header = seq == 0 ? 4 : 1;
            int len = Math.min(20 - header, message.length - offset);
            byte[] frame = new byte[header + len];
            if (seq == 0) {
                frame[0] = (byte) 0x80;
                frame[1] = (byte) message.length;
                frame[2] = (byte) (message.length >> 8);
            } else {
                frame[0] = (byte) (((seq - 1) % 127) + 1);
            }
            System.arraycopy(message, offset, frame, header, len);
            reply.setValue(frame);
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, reply);
            offset += len;
            seq++;
        } while (offset < message.length);
    }
}
