/*
 * Stand-in for a BLE band or scale (the physical device), over Robolectric's Bluetooth shadows.
 * It advertises (flags, complete local name, 16-bit service data and manufacturer data, to the
 * scans running now and to later ones), accepts a GATT connection and serves the services and
 * characteristics it is given: reads return the value last set on a characteristic (or, for one
 * given a reading, the band's value at the time of the read), writes are
 * kept per characteristic, and a write on a characteristic that has an answer is answered by a
 * notification of the answer's bytes on the answer's characteristic (the band's command/reply
 * pairs, e.g. a command written to one characteristic and its result notified on the same or
 * another one). serveDfu adds the band's firmware-update service, which takes a file in packets,
 * checks it and installs it (see Dfu); serveLegacyDfu and serveCrc16Dfu the older bands' forms of it.
 */
package standin.band;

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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * A test builds the band with service, setValue, answer, reading and the serve methods, then calls
 * powerOn, whose connection interceptor runs accept. accept builds the GATT services from those
 * maps and wraps the app's callback, so reads refresh from readers and each write reaches received
 * after the app has seen it. received logs the write, calls its Answer and posts any reply to the
 * main looper, so the notification arrives after the current callback returns. notify and
 * disconnect need that connection to exist. The three update classes reply in frames of 0x10,
 * command and status, with counts in little-endian.
 */
public class StandInBand {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Answers one write: the bytes to notify, or null for no notification. */
    public interface Answer {
        byte[] answer(byte[] written);
    }

    public final String address;
    public final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<UUID, UUID[]> services = new LinkedHashMap<>();
    private final Map<UUID, byte[]> values = new HashMap<>();
    private final Map<UUID, UUID> answerOn = new HashMap<>();
    private final Map<UUID, Answer> answers = new HashMap<>();
    private final Map<UUID, java.util.function.Supplier<byte[]>> readers = new HashMap<>();
    private BluetoothDevice device;
    private BluetoothGatt gatt;

    /** Bytes written to each characteristic, in order. */
    public final Map<UUID, List<byte[]>> writes = new HashMap<>();

    public StandInBand(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** Adds a primary service with the given characteristics (read, write, notify). */
    public StandInBand service(UUID service, UUID... characteristics) {
        services.put(service, characteristics);
        return this;
    }

    /** The value that reads of the characteristic return. */
    public void setValue(UUID characteristic, byte[] value) {
        values.put(characteristic, value);
        BluetoothGattCharacteristic c = find(characteristic);
        if (c != null) {
            c.setValue(value);
        }
    }

    /** A write on {@code written} is answered by a notification on {@code notifyOn}. */
    public void answer(UUID written, UUID notifyOn, Answer answer) {
        answerOn.put(written, notifyOn);
        answers.put(written, answer);
    }

    /** Reads of the characteristic return what the supplier gives at the time of the read. */
    public void reading(UUID characteristic, java.util.function.Supplier<byte[]> value) {
        readers.put(characteristic, value);
    }

    /** Runs the band's work after what is queued on the link now (answers, notifications). */
    public void later(Runnable work) {
        main.post(work);
    }

    /**
     * Keeps the user profile the phone writes on the characteristic (a write whose flags carry the
     * birth date: flags, 1 (write), 0, then the fields) and answers a read command (flags, 0, 0)
     * with it, as flags, 0, 0 and the same fields.
     */
    public void serveUserInfo(UUID characteristic) {
        final byte[][] profile = {null};
        answer(characteristic, characteristic, written -> {
            if (written.length > 3 && written[1] == 1 && (written[0] & 1) != 0) {
                profile[0] = written.clone();
                profile[0][1] = 0;
                return null;
            }
            return written.length == 3 && written[1] == 0 ? profile[0] : null;
        });
    }

    /** Logged data of each kind the band keeps, by control characteristic. */
    private final Map<UUID, Map<Integer, Object>> logs = new HashMap<>();

    /**
     * Serves logged data over the activity transfer; each call adds one kind (type). A size
     * request on the control characteristic (1, type, start time) is answered with the header
     * (0x10, 1, 1, size as 4 bytes, the start as year (2 bytes), month, day, hour, minute, second,
     * time zone in quarter hours); for a type the band has not logged the size is 0. The start
     * command (2) is answered by the packets of the type last asked on the data characteristic,
     * then 0x10, 2, 1 on the control; the stop command (3) by 0x10, 3, 1.
     */
    public void serveTransfer(UUID control, UUID data, int type, int size, java.util.Calendar start, byte[]... packets) {
        if (!logs.containsKey(control)) {
            serveTransfer(control, data);
        }
        logs.get(control).put(type, new Object[]{size, start, packets});
    }

    /**
     * Serves a kind the band logs as it goes: since gives what it holds from the start the phone
     * asks (size, start, packets; see the other serveTransfer).
     */
    public void serveTransfer(UUID control, UUID data, int type, java.util.function.Function<java.util.Calendar, Object[]> since) {
        if (!logs.containsKey(control)) {
            serveTransfer(control, data);
        }
        logs.get(control).put(type, since);
    }

    /** Serves the activity transfer with nothing logged yet (see the other serveTransfer). */
    public void serveTransfer(UUID control, UUID data) {
        final Map<Integer, Object> logged = new HashMap<>();
        logs.put(control, logged);
        final Object[][] asked = {null};
        answer(control, control, written -> {
            switch (written[0]) {
                case 1:
                    Object kept = logged.get((int) written[1]);
                    asked[0] = kept instanceof java.util.function.Function ? since(kept, written) : (Object[]) kept;
                    int n = asked[0] == null ? 0 : (Integer) asked[0][0];
                    java.util.Calendar from = asked[0] == null ? java.util.Calendar.getInstance() : (java.util.Calendar) asked[0][1];
                    int quarters = from.getTimeZone().getRawOffset() / (15 * 60 * 1000);
                    int year = from.get(java.util.Calendar.YEAR);
                    return new byte[]{0x10, 1, 1, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24),
                            (byte) year, (byte) (year >> 8), (byte) (from.get(java.util.Calendar.MONTH) + 1),
                            (byte) from.get(java.util.Calendar.DAY_OF_MONTH), (byte) from.get(java.util.Calendar.HOUR_OF_DAY),
                            (byte) from.get(java.util.Calendar.MINUTE), (byte) from.get(java.util.Calendar.SECOND), (byte) quarters};
                case 2:
                    if (asked[0] != null) {
                        for (byte[] packet : (byte[][]) asked[0][2]) {
                            main.post(() -> notify(data, packet));
                        }
                    }
                    main.post(() -> notify(control, new byte[]{0x10, 2, 1}));
                    return null;
                case 3:
                    return new byte[]{0x10, 3, 1};
                default:
                    return null;
            }
        });
    }

    /** What a kind logged as it goes holds since the start a size request asks (year (2 bytes), month, day, hour, minute, second, zone in quarter hours). */
    @SuppressWarnings("unchecked")
    private static Object[] since(Object kept, byte[] w) {
        java.util.Calendar from = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(w[9] * 900)));
        from.clear();
        from.set((w[2] & 0xff) | (w[3] & 0xff) << 8, w[4] - 1, w[5], w[6], w[7], w[8]);
        return ((java.util.function.Function<java.util.Calendar, Object[]>) kept).apply(from);
    }

    /** Turns the phone's Bluetooth on and makes the band reachable by its address. */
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
     * Sends one connectable advert with the flags, the complete local name, the service data of
     * the given 16-bit service UUIDs (serviceData: uuid16 to bytes) and, when not null, the
     * manufacturer data (company id then bytes).
     */
    public ScanResult advertise(Map<Integer, byte[]> serviceData, int companyId, byte[] manufacturerData) {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(0x01);
        adv.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        adv.write(nameBytes.length + 1);
        adv.write(0x09);
        adv.write(nameBytes, 0, nameBytes.length);
        if (serviceData != null) {
            for (Map.Entry<Integer, byte[]> e : serviceData.entrySet()) {
                adv.write(e.getValue().length + 3);
                adv.write(0x16);
                adv.write(e.getKey() & 0xff);
                adv.write((e.getKey() >> 8) & 0xff);
                adv.write(e.getValue(), 0, e.getValue().length);
            }
        }
        if (manufacturerData != null) {
            adv.write(manufacturerData.length + 3);
            adv.write(0xff);
            adv.write(companyId & 0xff);
            adv.write((companyId >> 8) & 0xff);
            adv.write(manufacturerData, 0, manufacturerData.length);
        }
        ScanRecord scanRecord;
        try {
            scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class)
                    .invoke(null, (Object) adv.toByteArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // legacy connectable advert on the 1M PHY
        ScanResult result = new ScanResult(device, 0x11, 1, 0, 0xff, 127, -55, 0, scanRecord,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
        return result;
    }

    private BluetoothGattCharacteristic find(UUID characteristic) {
        if (gatt == null) {
            return null;
        }
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic c = s.getCharacteristic(characteristic);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        for (Map.Entry<UUID, UUID[]> e : services.entrySet()) {
            BluetoothGattService gattService = new BluetoothGattService(e.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : e.getValue()) {
                BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                if (values.containsKey(uuid)) {
                    characteristic.setValue(values.get(uuid));
                } else if (readers.containsKey(uuid)) {
                    characteristic.setValue(readers.get(uuid).get());
                }
                gattService.addCharacteristic(characteristic);
                shadowGatt.allowCharacteristicNotification(characteristic);
            }
            shadowGatt.addDiscoverableService(gattService);
        }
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
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                client.onDescriptorRead(g, descriptor, status);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
                client.onDescriptorRead(g, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                java.util.function.Supplier<byte[]> reader = readers.get(characteristic.getUuid());
                if (reader != null) {
                    characteristic.setValue(reader.get());
                }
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
        // the band takes the connection once the phone's connect call has returned
        main.post(() -> shadowGatt.notifyConnection(address));
    }

    private void received(UUID uuid, byte[] value) {
        List<byte[]> list = writes.get(uuid);
        if (list == null) {
            list = new ArrayList<>();
            writes.put(uuid, list);
        }
        list.add(value);
        Answer answer = answers.get(uuid);
        if (answer == null) {
            return;
        }
        final byte[] reply = answer.answer(value);
        if (reply != null) {
            final UUID on = answerOn.get(uuid);
            main.post(() -> notify(on, reply));
        }
    }

    /** Notifies the value on the characteristic, as the band does on its own. */
    public void notify(UUID characteristic, byte[] value) {
        BluetoothGattCharacteristic c = find(characteristic);
        c.setValue(value);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, c);
    }

    /** The band drops the link. */
    public void disconnect() {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.notifyDisconnection(address);
    }

    /** A 16-bit Bluetooth SIG UUID in full. */
    public static UUID uuid16(int uuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", uuid & 0xffff));
    }

    /**
     * Adds the firmware-update service (0x1530: commands and their answers on 0x1531, the file's
     * bytes on 0x1532) and answers it as the band does; packetSize is the count of bytes after
     * which the band acknowledges what it holds.
     */
    public Dfu serveDfu(int packetSize) {
        Dfu dfu = new Dfu(packetSize);
        service(Dfu.SERVICE, Dfu.CONTROL, Dfu.PACKET);
        answer(Dfu.CONTROL, Dfu.CONTROL, dfu::command);
        answer(Dfu.PACKET, Dfu.CONTROL, dfu::packet);
        return dfu;
    }

    /**
     * The band's side of a firmware update. Commands (first byte) are answered 0x10, command,
     * status (1 success), data: 0xd0 protocol (version, packet size), 0xd1 state (state, file type,
     * size, bytes held), 0xd2 prepare (type, size, CRC32, packet size, mode; answers the bytes it
     * already holds of that file and their CRC32), 0xd3 start (0 continues after the held bytes, 1
     * starts over), 0xd5 validate (size and CRC32 of what it holds), 0xd6 install (a dial file,
     * type 8, becomes the dial it shows). After each
     * packet of bytes and at the file's end it notifies 0x10 0xd4 and the count it holds.
     */
    public static class Dfu {
        public static final UUID SERVICE = uuid16(0x1530);
        public static final UUID CONTROL = uuid16(0x1531);
        public static final UUID PACKET = uuid16(0x1532);
        public static final int IDLE = 0;

        public final int packetSize;
        public ByteArrayOutputStream held = new ByteArrayOutputStream();
        public int state = IDLE;
        public int fileType = -1;
        public int fileSize;
        public long fileCrc;
        public boolean installed;
        /** The dial it shows: the bytes of the last dial file it installed. */
        public byte[] dial;
        /** The start commands (0xd3) received, with their continue/start-over byte. */
        public final List<Integer> starts = new ArrayList<>();
        private int sinceAck;

        Dfu(int packetSize) {
            this.packetSize = packetSize;
        }

        /** Bytes the band kept from an earlier transfer that broke off. */
        public void hold(byte[] bytes) {
            held.write(bytes, 0, bytes.length);
        }

        public byte[] command(byte[] cmd) {
            int op = cmd[0] & 0xff;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int status = 1;
            switch (op) {
                case 0xd0:
                    data.write(5);
                    writeLe(data, packetSize, 2);
                    break;
                case 0xd1:
                    data.write(state);
                    data.write(fileType);
                    writeLe(data, fileSize, 4);
                    writeLe(data, held.size(), 4);
                    break;
                case 0xd2:
                    fileType = cmd[1] & 0xff;
                    fileSize = (int) readLe(cmd, 2, 4);
                    fileCrc = readLe(cmd, 6, 4);
                    writeLe(data, held.size(), 4);
                    writeLe(data, crc(held.toByteArray()), 4);
                    break;
                case 0xd3:
                    starts.add(cmd[1] & 0xff);
                    if (cmd[1] != 0) {
                        held.reset();
                    }
                    sinceAck = 0;
                    break;
                case 0xd5:
                    byte[] file = held.toByteArray();
                    status = file.length == fileSize && crc(file) == fileCrc ? 1 : 2;
                    break;
                case 0xd6:
                    installed = true;
                    if (fileType == 8) {
                        dial = held.toByteArray();
                    }
                    break;
                default:
                    status = 2;
            }
            byte[] body = data.toByteArray();
            byte[] reply = new byte[3 + body.length];
            reply[0] = 0x10;
            reply[1] = (byte) op;
            reply[2] = (byte) status;
            System.arraycopy(body, 0, reply, 3, body.length);
            return reply;
        }

        public byte[] packet(byte[] bytes) {
            held.write(bytes, 0, bytes.length);
            sinceAck += bytes.length;
            if (sinceAck < packetSize && held.size() < fileSize) {
                return null;
            }
            sinceAck = 0;
            ByteArrayOutputStream ack = new ByteArrayOutputStream();
            ack.write(0x10);
            ack.write(0xd4);
            writeLe(ack, held.size(), 4);
            return ack.toByteArray();
        }

        static long crc(byte[] bytes) {
            CRC32 crc = new CRC32();
            crc.update(bytes, 0, bytes.length);
            return crc.getValue();
        }

        static void writeLe(ByteArrayOutputStream out, long value, int size) {
            for (int i = 0; i < size; i++) {
                out.write((int) (value >> (8 * i)) & 0xff);
            }
        }

        static long readLe(byte[] bytes, int offset, int size) {
            long value = 0;
            for (int i = 0; i < size; i++) {
                value |= (bytes[offset + i] & 0xffL) << (8 * i);
            }
            return value;
        }
    }

    /**
     * Adds the older bands' firmware-update service (same UUIDs as serveDfu) and answers it (see
     * LegacyDfu); the band asks the phone to confirm every flushSize bytes.
     */
    public LegacyDfu serveLegacyDfu(int flushSize) {
        LegacyDfu dfu = new LegacyDfu(flushSize);
        service(Dfu.SERVICE, Dfu.CONTROL, Dfu.PACKET);
        answer(Dfu.CONTROL, Dfu.CONTROL, dfu::command);
        answer(Dfu.PACKET, Dfu.CONTROL, dfu::packet);
        return dfu;
    }

    /**
     * The older bands' side of a firmware update. Commands are answered 0x10, command, status (1
     * success), data: 0xA0 transfer config (flags 0x06, version 1, flush size, flush type 1: the
     * phone confirms), 1 start (type, size, CRC32; answers the bytes held, none, and their CRC),
     * 3 begin, 4 stop (the file is whole when size and CRC32 match), 5 activate. After every
     * flushSize bytes and at the file's end it notifies 0x10 0x06 and the count it holds.
     */
    public static class LegacyDfu {
        public final int flushSize;
        public final ByteArrayOutputStream held = new ByteArrayOutputStream();
        public int fileType = -1;
        public int fileSize;
        public long fileCrc;
        public boolean complete;
        public boolean activated;
        private int sinceAck;

        LegacyDfu(int flushSize) {
            this.flushSize = flushSize;
        }

        public byte[] command(byte[] cmd) {
            int op = cmd[0] & 0xff;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int status = 1;
            switch (op) {
                case 0xA0:
                    Dfu.writeLe(data, 0x06, 2);
                    data.write(1);
                    Dfu.writeLe(data, flushSize, 4);
                    data.write(1);
                    break;
                case 1:
                    fileType = cmd[1] & 0xff;
                    fileSize = (int) Dfu.readLe(cmd, 2, 4);
                    fileCrc = Dfu.readLe(cmd, 6, 4);
                    held.reset();
                    Dfu.writeLe(data, 0, 4);
                    Dfu.writeLe(data, 0, 4);
                    break;
                case 3:
                    sinceAck = 0;
                    break;
                case 4:
                    complete = held.size() == fileSize && Dfu.crc(held.toByteArray()) == fileCrc;
                    status = complete ? 1 : 2;
                    break;
                case 5:
                    activated = complete;
                    status = complete ? 1 : 2;
                    break;
                default:
                    status = 2;
            }
            byte[] body = data.toByteArray();
            byte[] reply = new byte[3 + body.length];
            reply[0] = 0x10;
            reply[1] = (byte) op;
            reply[2] = (byte) status;
            System.arraycopy(body, 0, reply, 3, body.length);
            return reply;
        }

        public byte[] packet(byte[] bytes) {
            held.write(bytes, 0, bytes.length);
            sinceAck += bytes.length;
            if (sinceAck < flushSize && held.size() < fileSize) {
                return null;
            }
            sinceAck = 0;
            ByteArrayOutputStream ack = new ByteArrayOutputStream();
            ack.write(0x10);
            ack.write(0x06);
            Dfu.writeLe(ack, held.size(), 4);
            return ack.toByteArray();
        }
    }

    /** Adds the oldest bands' firmware-update service (same UUIDs as serveDfu); see Crc16Dfu. */
    public Crc16Dfu serveCrc16Dfu() {
        Crc16Dfu dfu = new Crc16Dfu();
        service(Dfu.SERVICE, Dfu.CONTROL, Dfu.PACKET);
        answer(Dfu.CONTROL, Dfu.CONTROL, dfu::command);
        answer(Dfu.PACKET, Dfu.CONTROL, dfu::packet);
        return dfu;
    }

    /**
     * The oldest bands' side of a firmware update: 1 and the size (size << 8 | 1, then the type
     * byte unless firmware) announces the file; 3 starts it and is answered once the whole file is
     * in; 0 is a keep-alive; 4 and a CRC-16/CCITT (start 0xFFFF) checks it; 5 activates it. Answers
     * are 0x10, command, status (1 success).
     */
    public static class Crc16Dfu {
        public final ByteArrayOutputStream held = new ByteArrayOutputStream();
        public int fileSize;
        public boolean complete;
        public boolean activated;

        public byte[] command(byte[] cmd) {
            int op = cmd[0] & 0xff;
            switch (op) {
                case 0:
                    return null;
                case 1:
                    fileSize = (int) (Dfu.readLe(cmd, 0, 4) >> 8);
                    held.reset();
                    return new byte[]{0x10, 1, 1};
                case 3:
                    return held.size() >= fileSize ? new byte[]{0x10, 3, 1} : null;
                case 4:
                    complete = held.size() == fileSize && crc16(held.toByteArray()) == Dfu.readLe(cmd, 1, 2);
                    return new byte[]{0x10, 4, (byte) (complete ? 1 : 2)};
                case 5:
                    activated = complete;
                    return new byte[]{0x10, 5, (byte) (complete ? 1 : 2)};
                default:
                    return new byte[]{0x10, (byte) op, 2};
            }
        }

        public byte[] packet(byte[] bytes) {
            held.write(bytes, 0, bytes.length);
            // the start command's answer comes once the last byte is in
            return held.size() == fileSize ? new byte[]{0x10, 3, 1} : null;
        }

        static int crc16(byte[] bytes) {
            int crc = 0xFFFF;
            for (byte b : bytes) {
                crc ^= (b & 0xff) << 8;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
                crc &= 0xffff;
            }
            return crc;
        }
    }
}
