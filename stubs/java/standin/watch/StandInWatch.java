/*
 * Stand-in for a BLE watch/band (the physical device), over Robolectric's Bluetooth shadows.
 * It advertises (a scan result that active scans receive), accepts a GATT connection (one
 * private service whose characteristics answer as the shadow GATT client reads and writes
 * them), joins the frames the app's channels write ({0x80, length, cmd, data…} then
 * {sequence, data…}) and answers each protobuf Payload request on the reply characteristic
 * with a Payload of the same kind and count and status 0 (OK), framed the same way, except the
 * requests it keeps (see below).
 * Raw writes on any other characteristic are kept per characteristic. It can accept or refuse the
 * phone's pairing request (the system's bond broadcasts).
 * With secureLogin(productId) it also offers the login service (BleConstants.MI_SERVICE_UUID): the
 * challenge login of ChallengeAuthenticator (hello on characteristic 16; the phone's session key,
 * encrypted with the key of the address and product id, on 1, answered on 1 so the phone can check
 * it; the phone's ack, encrypted with the session key, on 1; a read of 4), the device id steps of
 * Handshaker, all encrypted with the session key (19 reads the watch's did, padded to 20 bytes,
 * and takes the did the server issued; 20 reads the watch's token; 16 takes the server's verdict),
 * then the encrypted session on characteristic 21: the same frames as the request characteristic,
 * each whole message encrypted with the session key, answered as requests are; nothing is
 * answered there before login.
 * Requests of the account kind (1) it answers as a watch binds to an account: count 0 asks
 * whether it is bound, count 1 brings the server's bind key (the watch answers with its id, model,
 * address and a signature of the key, or number 1 when already bound), count 2 brings the account
 * and the session key the phone made, which bind it; count 5 asks it to verify the account on
 * linking, which it accepts for the account it is bound to.
 * It keeps what the app sets and answers a read with it (an empty value of the asked type while
 * nothing was set): the world-clock list (kind 17: 11 sets, 10 reads), widgets (2: 0x1B, 0x1C; at
 * first its own four), the shortcut (2: 0x2B, 0x29; 0x2A reads the four it offers), the unlock
 * links (2: 20 sets one, 19
 * reads them; the laptop link, kind 1, is off at first), heart-rate monitoring and detection
 * (8: 11, 10 and 13, 12) and stocks (11: 3 sets the list, 2 adds one, 4 reads them); its alarms
 * (kind 17: 0 lists them, 1 adds one with an id of its own, 2 and 5 replace one, 4 deletes).
 * With serveOta(tx, rx) it takes a firmware file over the older OTA protocol (OtaProtocol packets
 * framed as above, on tx, answered on rx): its transfer parameters, then windows of blocks that
 * it asks for (file info with a bitmap), progress after each window and 100 at the end; the
 * phone's end command installs the file (firmware).
 * Watch faces (kind 4): with serveMass(uuid) it takes the phone's mass-data transfers on that
 * characteristic (segments {count, index} joined, the CRC-32 checked, then the file's header:
 * type, MD5 and length). An install request (4/4) names the face and is accepted (0); the face
 * file that follows is installed (faces) and answered with the face's install setting (kind 4:
 * its id, mode 2, 3 when it replaced the face, 1 when the file did not check out). A background
 * image (file sub type 3) is kept by its MD5 and answered with a result keyed by the face last
 * named (status 0, 1 when it did not check out); an edit (4/11) of an installed face gives it the
 * image of the MD5 it names (backgrounds) and makes it the current face when asked, answered with
 * a result keyed by the face (status 0, 1 for a face or image it does not have). A Wear OS face
 * install (15/3) installs the package it names, answered with install result 0.
 * dropLink() drops the GATT link, as a watch going out of range does.
 * offer(service, characteristics…) adds a further service (the log service, say), on whose
 * characteristics send(…) notifies values as they are, as a watch sends its log.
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

import app.log2.BleConstants;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.ble.security.BLECipher;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ota.transfer.OtaProtocol;
import proto.payload.AccountProto;
import proto.payload.DataMessages;
import proto.payload.MessageTypes;
import proto.payload.Messages.Envelope;
import proto.payload.Messages.Record;
import proto.payload.Messages.Summary;
import proto.payload.Messages2;
import proto.payload.PageProto;
import proto.payload.PayloadProto.Payload;
import proto.payload.ProtoTypes;
import proto.payload.SettingProtos;
import proto.payload.ShortcutProto;
import proto.payload.StockProto;
import proto.payload.WorldClockProtos;

public class StandInWatch {
    /** The ack the phone sends, encrypted with the session key, to end the login. */
    private static final int LOGIN_ACK = -95114350;
    /** The verdict the phone writes on 16 when the server has bound the watch. */
    private static final int BIND_SUCCESS = -1402883792;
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
    private final Frames requestFrames = new Frames();
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private Responder responder = this::answer;
    /** Product id of the secure login, -1 without the login service. */
    private int loginProduct = -1;
    private byte[] loginKey;
    private boolean loggedIn;
    private boolean registered;
    private final byte[] token = new byte[12];
    private final Frames secureFrames = new Frames();

    /** The watch's own device id and model, told to the phone when it binds. */
    public String did = "standin.did";
    public String model = "standin.watch";
    /** The account the watch is bound to (null while unbound) and the session key given with it. */
    public String boundUser;
    public String sessionKey;

    /** Payload requests received, in order. */
    public final List<Payload> requests = new ArrayList<>();
    /** Messages written to the request characteristic that do not parse as a Payload. */
    public final List<byte[]> unreadable = new ArrayList<>();
    /** Bytes written to the other characteristics, per characteristic. */
    public final Map<UUID, List<byte[]>> writes = new HashMap<>();
    /** The replies to reads, per read (kind << 8 | count): what the app set, at first empty. */
    private final Map<Integer, Payload> kept = new HashMap<>();
    /** The watch's alarms by id. */
    public final Map<Integer, PageProto.Record> alarms = new LinkedHashMap<>();
    private int lastAlarmId;
    /** The OTA characteristics (null without serveOta) and the transfer in progress. */
    private UUID otaTx;
    private UUID otaRx;
    private final Frames otaFrames = new Frames();
    private byte[] otaFile;
    private int otaWindow;
    private int otaBlocksLeft;
    /** The firmware installed over the OTA protocol, null until one is. */
    public byte[] firmware;
    private static final int OTA_BLOCK = 1024;
    private static final int OTA_WINDOW_BLOCKS = 4;
    /** The mass-data characteristic (null without serveMass) and the file in transfer. */
    private UUID mass;
    private final Frames massFrames = new Frames();
    private final ByteArrayOutputStream massData = new ByteArrayOutputStream();
    /** The installed watch faces by id (a Wear OS face by its package, with no file). */
    public final Map<String, byte[]> faces = new LinkedHashMap<>();
    /** The background image of each face that was given one, and the face shown. */
    public final Map<String, byte[]> backgrounds = new HashMap<>();
    public String currentFace;
    /** The face the last watch-face request named, and the background images received, by MD5. */
    private String namedFace = "";
    private final Map<String, byte[]> images = new HashMap<>();
    /** Further services the watch offers (offer), with their characteristics. */
    private final Map<UUID, UUID[]> services = new LinkedHashMap<>();

    {
        ProtoTypes.Flag laptop = new ProtoTypes.Flag();
        laptop.kind = 1;
        ProtoTypes.Flag.FlagList links = new ProtoTypes.Flag.FlagList();
        links.flags = new ProtoTypes.Flag[]{laptop};
        keep(17, 10, new Payload().setWorldClock(new WorldClockProtos.WorldClock().setCityList(new WorldClockProtos.CityList())));
        // its own widgets: fitness, heart rate and weather shown in that order, sleep hidden
        ProtoTypes.Counter.CounterList widgets = new ProtoTypes.Counter.CounterList();
        widgets.counters = new ProtoTypes.Counter[]{widget(2, 10, true), widget(3, 11, true), widget(13, 12, true), widget(6, 13, false)};
        // the shortcuts it offers: the voice assistant, the heart-rate and weather views, an outdoor run
        ShortcutProto.ItemList shortcuts = new ShortcutProto.ItemList();
        shortcuts.items = new ShortcutProto.Item[]{shortcut(1, 0), shortcut(2, 3), shortcut(2, 13), shortcut(3, 1)};
        keep(2, 0x1C, new Payload().setSystem(new ProtoTypes.Value().setCounterList(widgets)));
        keep(2, 0x29, new Payload().setSystem(value(23, new ShortcutProto.Item())));
        keep(2, 0x2A, new Payload().setSystem(value(24, shortcuts)));
        keep(2, 19, new Payload().setSystem(new ProtoTypes.Value().setFlagList(links)));
        keep(8, 10, new Payload().setHeart(new MessageTypes.Event2().setInfo(new MessageTypes.Info())));
        keep(8, 12, new Payload().setHeart(new MessageTypes.Event2().setDetectSetting(new SettingProtos.SedentaryReminder())));
        keep(11, 4, new Payload().setStock(new StockProto.StockPayload().setFaceGroup(new StockProto.Stock.StockList())));
    }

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

    /** Offers the login service for the given product id (see the top of this file). */
    public StandInWatch secureLogin(int productId) {
        loginProduct = productId;
        return this;
    }

    /** Takes firmware over the older OTA protocol on these characteristics (given among the others). */
    public StandInWatch serveOta(UUID tx, UUID rx) {
        otaTx = tx;
        otaRx = rx;
        return this;
    }

    /** Takes mass-data transfers (watch faces, background images) on this characteristic (given among the others). */
    public StandInWatch serveMass(UUID characteristic) {
        mass = characteristic;
        return this;
    }

    /** Offers a further service with these characteristics (the log service, say), on which send() notifies. */
    public StandInWatch offer(UUID service, UUID... characteristics) {
        services.put(service, characteristics);
        return this;
    }

    /** Drops the GATT link (the phone's link sees a disconnection). */
    public void dropLink() {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.notifyDisconnection(address);
    }

    /** Whether the phone has completed the challenge login. */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Whether the phone has told the watch that the server bound it (the device id steps). */
    public boolean isRegistered() {
        return registered;
    }

    /** The default answers: the account kind and what the watch keeps as described above, anything else OK. */
    public Payload answer(Payload request) {
        Payload reply = new Payload();
        reply.kind = request.kind;
        reply.count = request.count;
        if (request.kind == Payload.KIND_1 && request.count == 5) {
            AccountProto.User user = request.getAccount() != null ? request.getAccount().user : null;
            reply.setAccount(new AccountProto.Account().setVerifyResult(user != null && user.userId.equals(boundUser)));
        } else if (request.kind == Payload.KIND_17 && request.count <= 5) {
            alarm(request, reply);
        } else if (request.kind == Payload.KIND_4 && (request.count == 4 || request.count == 11)) {
            watchFace(request, reply);
        } else if (request.kind == Payload.KIND_15 && request.count == 3) {
            DataMessages.InstallResult installed = new DataMessages.InstallResult();
            installed.packageName = request.getDataMessage().getItem().getText();
            faces.put(installed.packageName, null);
            reply.setValueTypeSeventeen(new DataMessages.Envelope().setInstallResult(installed));
        } else if (kept.containsKey(request.kind << 8 | request.count)) {
            reply = copy(kept.get(request.kind << 8 | request.count));
            reply.kind = request.kind;
            reply.count = request.count;
        } else if (request.kind != Payload.KIND_1 || request.count > 2) {
            set(request);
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

    private void keep(int kind, int readCount, Payload reply) {
        kept.put(kind << 8 | readCount, reply);
    }

    /** Keeps what a setting request sets for the read that answers it. */
    private void set(Payload request) {
        switch (request.kind << 8 | request.count) {
            case 17 << 8 | 11:
                keep(17, 10, request);
                break;
            case 2 << 8 | 0x1B:
                keep(2, 0x1C, request);
                break;
            case 8 << 8 | 11:
                keep(8, 10, request);
                break;
            case 8 << 8 | 13:
                keep(8, 12, request);
                break;
            case 2 << 8 | 0x2B: {
                // the set request (settings member 25) carries the shortcut the read gives (member 23)
                byte[] set = MessageNano.toByteArray(request.getSystem());
                try {
                    com.google.protobuf.nano.CodedInputByteBufferNano in = com.google.protobuf.nano.CodedInputByteBufferNano.newInstance(set);
                    in.readTag();
                    keep(2, 0x29, new Payload().setSystem(value(23, ShortcutProto.SetRequest.parseFrom(in.readBytes()).getShortcut())));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
            case 2 << 8 | 20: {
                ProtoTypes.Flag link = request.getSystem().getFlag();
                List<ProtoTypes.Flag> links = new ArrayList<>();
                for (ProtoTypes.Flag flag : kept.get(2 << 8 | 19).getSystem().getFlagList().flags) {
                    if (flag.kind != link.kind) {
                        links.add(flag);
                    }
                }
                links.add(link);
                kept.get(2 << 8 | 19).getSystem().getFlagList().flags = links.toArray(new ProtoTypes.Flag[0]);
                break;
            }
            case 11 << 8 | 3:
                keep(11, 4, new Payload().setStock(new StockProto.StockPayload().setFaceGroup(request.getStock().getStockList())));
                break;
            case 11 << 8 | 2: {
                StockProto.Stock.StockList list = kept.get(11 << 8 | 4).getStock().getFaceGroup();
                StockProto.Stock stock = new StockProto.Stock();
                stock.symbol = request.getStock().getSymbol();
                list.stocks = Arrays.copyOf(list.stocks != null ? list.stocks : new StockProto.Stock[0],
                        list.stocks != null ? list.stocks.length + 1 : 1);
                list.stocks[list.stocks.length - 1] = stock;
                break;
            }
            default:
                break;
        }
    }

    /** The alarm requests (kind 17, counts 0 to 5), answered in reply. */
    private void alarm(Payload request, Payload reply) {
        PageProto.Variant alarm = request.getAlarm();
        PageProto.Variant answer = new PageProto.Variant();
        if (request.count == 0) {
            PageProto.Record.RecordList list = new PageProto.Record.RecordList();
            list.records = alarms.values().toArray(new PageProto.Record[0]);
            list.total = 10;
            answer.setRecordList(list);
        } else if (request.count == 1) {
            PageProto.Record added = new PageProto.Record();
            added.kind = ++lastAlarmId;
            added.detail = alarm.getDetail();
            alarms.put(added.kind, added);
            answer.setFlag(true);
        } else if (request.count == 2 || request.count == 5) {
            alarms.put(alarm.getRecord().kind, alarm.getRecord());
            answer.setFlag(true);
        } else if (request.count == 4) {
            for (int id : alarm.getIntList().values) {
                alarms.remove(id);
            }
            answer.setFlag(true);
        } else {
            reply.setIntValue(0);
            return;
        }
        reply.setAlarm(answer);
    }

    /** A watch-face request: 4/4 names the face whose file follows, 4/11 edits a face. */
    private void watchFace(Payload request, Payload reply) {
        if (request.count == 4) {
            namedFace = request.getWatchFace().getCounter().label;
            reply.setWatchFace(new Messages2.Payload().setInt(0));
            return;
        }
        Messages2.Info edit = request.getWatchFace().getInfo();
        namedFace = edit.title;
        byte[] image = edit.icon.isEmpty() ? null : images.get(edit.icon);
        Messages2.Result result = new Messages2.Result();
        result.key = edit.title;
        result.status = faces.containsKey(edit.title) && (image != null || edit.icon.isEmpty()) ? 0 : 1;
        if (result.status == 0 && image != null) {
            backgrounds.put(edit.title, image);
        }
        if (result.status == 0 && edit.visible) {
            currentFace = edit.title;
        }
        reply.setWatchFace(new Messages2.Payload().setResult(result));
    }

    /** One segment of a mass-data transfer ({count, index} little-endian, then data); the last ends the file. */
    private void massSegment(byte[] segment) {
        ByteBuffer in = ByteBuffer.wrap(segment).order(ByteOrder.LITTLE_ENDIAN);
        int count = in.getShort();
        int index = in.getShort();
        if (index == 1) {
            massData.reset();
        }
        massData.write(segment, 4, segment.length - 4);
        if (index < count) {
            return;
        }
        // the file's header (0, main and sub type, MD5, length) and the file, then the CRC-32
        byte[] data = massData.toByteArray();
        byte[] packet = Arrays.copyOf(data, data.length - 4);
        byte[] file = Arrays.copyOfRange(packet, 22, packet.length);
        byte[] md5;
        try {
            md5 = java.security.MessageDigest.getInstance("MD5").digest(file);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        boolean ok = Arrays.equals(com.xiaomi.common.util.CrcUtils.crc32(packet), Arrays.copyOfRange(data, packet.length, data.length))
                && Arrays.equals(md5, Arrays.copyOfRange(packet, 2, 18))
                && ByteBuffer.wrap(packet, 18, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == file.length;
        Payload push = new Payload();
        push.kind = Payload.KIND_4;
        if ((packet[1] & 0x0f) == 3) {
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            if (ok) {
                images.put(hex.toString(), file);
            }
            Messages2.Result result = new Messages2.Result();
            result.key = namedFace;
            result.status = ok ? 0 : 1;
            push.count = 11;
            push.setWatchFace(new Messages2.Payload().setResult(result));
        } else {
            Messages2.Setting setting = new Messages2.Setting();
            setting.name = namedFace;
            setting.mode = !ok ? 1 : faces.containsKey(namedFace) ? 3 : 2;
            if (ok) {
                faces.put(namedFace, file);
            }
            push.count = 4;
            push.setWatchFace(new Messages2.Payload().setSetting(setting));
        }
        byte[] reply = MessageNano.toByteArray(push);
        main.post(() -> notifyReply(reply));
    }

    private static ProtoTypes.Counter widget(int kind, int order, boolean shown) {
        ProtoTypes.Counter widget = new ProtoTypes.Counter();
        widget.count = kind;
        widget.limit = order;
        widget.enabled = shown;
        return widget;
    }

    private static ShortcutProto.Item shortcut(int type, int value) {
        ShortcutProto.Item shortcut = new ShortcutProto.Item();
        shortcut.type = type;
        shortcut.value = value;
        return shortcut;
    }

    /** A settings value (ProtoTypes.Value) holding member as its given field. */
    private static ProtoTypes.Value value(int field, MessageNano member) {
        byte[] bytes = new byte[com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(field, member)];
        try {
            com.google.protobuf.nano.CodedOutputByteBufferNano.newInstance(bytes).writeMessage(field, member);
            return ProtoTypes.Value.parseFrom(bytes);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Payload copy(Payload payload) {
        try {
            return Payload.parseFrom(MessageNano.toByteArray(payload));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * Pairs the watch with the phone's Bluetooth (as a pairing made earlier in the system settings).
     * The phone's link enables the watch's notifications only once it is bonded (at connect when
     * paired before, else when the bond is made): pair, or accept pairing, before messaging.
     */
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
        announceBond(true, 600);
    }

    /** As acceptPairing, but the owner declines: bonding, then no bond. */
    public void refusePairing() {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setCreatedBond(true);
        announceBond(false, 600);
    }

    private void announceBond(boolean accepted, int checksLeft) {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            if (checksLeft > 0) {
                main.postDelayed(() -> announceBond(accepted, checksLeft - 1), 100);
            }
            return;
        }
        // The bonding broadcast goes out only once the shadow already reports BOND_BONDED, so a
        // receiver that calls getBondState() on it sees bonded. On Android the device is still
        // BOND_BONDING while that broadcast is sent.
        sendBondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        if (accepted) {
            sendBondState(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        } else {
            // On refusal the device has reported BOND_BONDED from the phone's createBond until
            // here and only now falls back to BOND_NONE. On Android a declined pairing goes from
            // bonding to none and never reports bonded.
            ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
            shadowDevice.setBondState(BluetoothDevice.BOND_NONE);
            shadowDevice.setCreatedBond(false);
            sendBondState(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        }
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

    private static BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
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
            BluetoothGattCharacteristic characteristic = characteristic(uuid);
            gattService.addCharacteristic(characteristic);
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        shadowGatt.addDiscoverableService(gattService);
        if (loginProduct >= 0) {
            BluetoothGattService login = new BluetoothGattService(BleConstants.MI_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : new UUID[]{BleConstants.SERVICE_UUID_1, BleConstants.SERVICE_UUID_4,
                    BleConstants.SERVICE_UUID_16, BleConstants.SERVICE_UUID_19, BleConstants.SERVICE_UUID_20,
                    BleConstants.SERVICE_UUID_21}) {
                login.addCharacteristic(characteristic(uuid));
                shadowGatt.allowCharacteristicNotification(login.getCharacteristic(uuid));
            }
            // a read answers only when the characteristic holds a value (19 and 20 get theirs as read)
            login.getCharacteristic(BleConstants.SERVICE_UUID_4).setValue(new byte[]{1});
            login.getCharacteristic(BleConstants.SERVICE_UUID_19).setValue(new byte[]{0});
            login.getCharacteristic(BleConstants.SERVICE_UUID_20).setValue(new byte[]{0});
            new java.security.SecureRandom().nextBytes(token);
            shadowGatt.addDiscoverableService(login);
        }
        for (Map.Entry<UUID, UUID[]> offered : services.entrySet()) {
            BluetoothGattService further = new BluetoothGattService(offered.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : offered.getValue()) {
                further.addCharacteristic(characteristic(uuid));
                shadowGatt.allowCharacteristicNotification(further.getCharacteristic(uuid));
            }
            shadowGatt.addDiscoverableService(further);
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
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (loggedIn && characteristic.getUuid().equals(BleConstants.SERVICE_UUID_19)) {
                    characteristic.setValue(rc4(loginKey, ByteUtils.padLeft(did.getBytes(StandardCharsets.UTF_8), 20, (byte) 0)));
                } else if (loggedIn && characteristic.getUuid().equals(BleConstants.SERVICE_UUID_20)) {
                    characteristic.setValue(rc4(loginKey, token));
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
        // the watch takes the connection once the phone's connect call has returned
        main.post(() -> shadowGatt.notifyConnection(address));
    }

    private void received(UUID uuid, byte[] value) {
        if (loginProduct >= 0 && login(uuid, value)) {
            return;
        }
        if (uuid.equals(otaTx)) {
            keep(uuid, value);
            byte[] message = otaFrames.add(value);
            OtaProtocol.DataPacket packet = message != null ? OtaProtocol.parsePacket(message) : null;
            if (packet != null && packet.type == 0 && crcOk(message)) {
                ota(packet.data);
            }
            return;
        }
        if (uuid.equals(mass)) {
            keep(uuid, value);
            byte[] segment = massFrames.add(value);
            if (segment != null) {
                massSegment(segment);
            }
            return;
        }
        if (!uuid.equals(requestUuid)) {
            keep(uuid, value);
            return;
        }
        byte[] message = requestFrames.add(value);
        if (message != null) {
            byte[] reply = answer(message);
            if (reply != null) {
                main.post(() -> notifyReply(reply));
            }
        }
    }

    private void keep(UUID uuid, byte[] value) {
        List<byte[]> list = writes.get(uuid);
        if (list == null) {
            list = new ArrayList<>();
            writes.put(uuid, list);
        }
        list.add(value);
    }

    /** Parses one Payload request and returns the responder's reply, serialized (null for none). */
    private byte[] answer(byte[] message) {
        try {
            Payload request = Payload.parseFrom(message);
            requests.add(request);
            Payload reply = responder.answer(request);
            return reply != null ? MessageNano.toByteArray(reply) : null;
        } catch (java.io.IOException e) {
            // a message the watch cannot read goes unanswered, as on a real watch
            unreadable.add(message);
            return null;
        }
    }

    private static boolean crcOk(byte[] packet) {
        int length = packet.length - 3;
        int crc = com.xiaomi.common.util.CrcUtils.crc16(length, Arrays.copyOfRange(packet, 1, 1 + length));
        return ((packet[packet.length - 2] & 0xff) << 8 | (packet[packet.length - 1] & 0xff)) == crc;
    }

    /** One OTA command from the phone ({0x0A, command, data…}). */
    private void ota(byte[] command) {
        if (command.length < 2 || command[0] != OtaProtocol.PREFIX) {
            return;
        }
        if (command[1] == OtaProtocol.CMD_PARAMS) {
            // blocks of 32 × 32 bytes, no delay between them, a 5 s timeout (100 ms units)
            otaReply(new byte[]{OtaProtocol.PREFIX, OtaProtocol.CMD_PARAMS, OTA_BLOCK / 32, 0, 50});
        } else if (command[1] == OtaProtocol.CMD_FILE_INFO) {
            otaFile = new byte[ByteUtils.bytesToInt(command, false, 2)];
            otaWindow = 0;
            askWindow();
        } else if (command[1] == OtaProtocol.CMD_FILE_DATA && otaFile != null) {
            int offset = otaWindow + (command[2] & 0xff) * OTA_BLOCK;
            System.arraycopy(command, 3, otaFile, offset, command.length - 3);
            if (--otaBlocksLeft == 0) {
                otaWindow = Math.min(otaFile.length, otaWindow + OTA_WINDOW_BLOCKS * OTA_BLOCK);
                otaReply(new byte[]{OtaProtocol.PREFIX, OtaProtocol.CMD_PROGRESS, (byte) (100L * otaWindow / otaFile.length)});
                if (otaWindow < otaFile.length) {
                    askWindow();
                }
            }
        } else if (command[1] == OtaProtocol.CMD_REQUEST && otaFile != null && otaWindow == otaFile.length) {
            firmware = otaFile;
            otaFile = null;
        }
    }

    /** Asks for the blocks of the next window: its offset, size and a bitmap of the blocks. */
    private void askWindow() {
        int size = Math.min(OTA_WINDOW_BLOCKS * OTA_BLOCK, otaFile.length - otaWindow);
        otaBlocksLeft = (size + OTA_BLOCK - 1) / OTA_BLOCK;
        byte[] info = new byte[11];
        info[0] = OtaProtocol.PREFIX;
        info[1] = OtaProtocol.CMD_FILE_DATA;
        System.arraycopy(ByteUtils.intToBytes(otaWindow, false), 0, info, 2, 4);
        System.arraycopy(ByteUtils.intToBytes(size, false), 0, info, 6, 4);
        info[10] = (byte) ((1 << otaBlocksLeft) - 1);
        otaReply(info);
    }

    private void otaReply(byte[] message) {
        try {
            byte[] packet = new OtaProtocol.DataPacket(message, (byte) 0, 0).toBytes();
            main.post(() -> notifyFrames(service, otaRx, packet));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A write on the login service (see the top of this file); false for other characteristics. */
    private boolean login(UUID uuid, byte[] value) {
        if (uuid.equals(BleConstants.SERVICE_UUID_16) && loggedIn
                && Arrays.equals(rc4(loginKey, value), ByteUtils.intToBytes(BIND_SUCCESS))) {
            registered = true;
        } else if (uuid.equals(BleConstants.SERVICE_UUID_16)) {
            // hello: a new login starts
            loginKey = null;
            loggedIn = false;
        } else if (uuid.equals(BleConstants.SERVICE_UUID_1) && loginKey == null) {
            byte[] addressKey = BLECipher.deriveKey(address, loginProduct);
            loginKey = rc4(addressKey, value);
            byte[] proof = rc4(addressKey, rc4(BLECipher.deriveToken(address, loginProduct), loginKey));
            main.post(() -> notify(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1, proof));
        } else if (uuid.equals(BleConstants.SERVICE_UUID_1)) {
            loggedIn = Arrays.equals(rc4(loginKey, value), ByteUtils.intToBytes(LOGIN_ACK));
        } else if (uuid.equals(BleConstants.SERVICE_UUID_19) && loggedIn) {
            // the device id the server issued
            did = new String(ByteUtils.trimLeading(rc4(loginKey, value), (byte) 0), StandardCharsets.UTF_8);
        } else if (uuid.equals(BleConstants.SERVICE_UUID_21)) {
            keep(uuid, value);
            byte[] message = loggedIn ? secureFrames.add(value) : null;
            if (message != null) {
                byte[] reply = answer(rc4(loginKey, message));
                if (reply != null) {
                    byte[] sealed = rc4(loginKey, reply);
                    main.post(() -> notifyFrames(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_21, sealed));
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /** RC4, the login's stream cipher (the JDK's ARCFOUR). */
    private static byte[] rc4(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Notifies one value on a characteristic. */
    private void notify(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = gatt.getService(serviceUuid).getCharacteristic(characteristicUuid);
        characteristic.setValue(value);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    /** Notifies one value, as it is, on a characteristic of a service the watch offers (as the watch sends its log). */
    public void send(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        main.post(() -> notify(serviceUuid, characteristicUuid, value));
    }

    /** Notifies one message on the reply characteristic in 20-byte frames. */
    public void notifyReply(byte[] message) {
        notifyFrames(service, replyUuid, message);
    }

    private void notifyFrames(UUID serviceUuid, UUID characteristicUuid, byte[] message) {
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
            notify(serviceUuid, characteristicUuid, frame);
            offset += len;
            seq++;
        } while (offset < message.length);
    }

    /** Joins the frames of one characteristic ({0x80, length, cmd, data…} then {sequence, data…}). */
    private static final class Frames {
        private final ByteArrayOutputStream joined = new ByteArrayOutputStream();
        private int expected = -1;

        /** The whole message once its last frame is in, else null. */
        byte[] add(byte[] value) {
            if ((value[0] & 0x80) != 0) {
                joined.reset();
                expected = (value[1] & 0xff) | ((value[2] & 0xff) << 8);
                joined.write(value, 4, value.length - 4);
            } else if (expected >= 0) {
                joined.write(value, 1, value.length - 1);
            }
            if (expected < 0 || joined.size() < expected) {
                return null;
            }
            expected = -1;
            return joined.toByteArray();
        }
    }
}
