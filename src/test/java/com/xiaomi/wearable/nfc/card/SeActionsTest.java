/*
 * Drives a balance read through the wallet's TSM layer over the app's Bluetooth link to a scripted
 * watch. linkWatch signs in an account, powers on and bonds the watch, registers its product and
 * device record, makes it current and connects. The test then scripts the watch's replies so its
 * secure element answers each APDU frame. WalletOnWatch reuses linkWatch and the three UUID
 * constants, so the UUIDs put into the product JSON and the ones the watch is built with must stay
 * the same.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.miui.tsmclient.entity.CardInfo;
import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.bluetooth.connect.DeviceManager;
import app.device.connect.DeviceConnectManager;
import app.prefs.LoginHelper;
import app.prefs.UserInfoManager;
import device.base.DeviceModel2;
import proto.payload.PayloadProto.Payload;
import proto.payload.ProtoConstants2.Value;
import standin.watch.StandInWatch;

/** The wallet's secure-element actions with the current watch connected (the stand-in watch). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.SeActionsTest")
public class SeActionsTest {
    /**
     * linkWatch writes these three strings into the product's priv_uuid, and the watches are built
     * with the same UUIDs, so both sides name the same service and characteristics.
     */
    static final String SERVICE = "0000fe95-0000-1000-8000-00805f9b34fb";
    static final String TX = "00000051-0000-1000-8000-00805f9b34fb";
    static final String RX = "00000052-0000-1000-8000-00805f9b34fb";

    /**
     * Gives queued main-looper work and background threads time to run: twenty rounds of 500 ms of
     * looper time plus 10 ms of real sleep, about 10 s of looper clock but only 200 ms of wall
     * time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /** Signs in and links the bound stand-in watch as the current device, as the app does. */
    static void linkWatch(StandInWatch watch) throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // subscribe starts the user-info load for the added account; settle gives it time before
        // the watch is linked.
        UserInfoManager.getInstance().getUserInfo(app).subscribe();
        settle();
        BluetoothDevice bt = watch.powerOn();
        ((ShadowBluetoothDevice) Shadow.extract(bt)).setBondState(BluetoothDevice.BOND_BONDED);
        // Registers a product with model standin.watch.s1, id 902 and the nfc feature. The device
        // below uses the same model and productId, which ties it to this entry and its priv_uuid.
        DeviceScreens.products("{\"model\":\"standin.watch.s1\",\"pd_id\":902,\"pd_name\":\"Watch S1\",\"pd_type\":2,"
                + "\"status_android\":3,\"blt_name\":\"Watch S1\",\"feature\":[\"nfc\"],"
                + "\"priv_uuid\":{\"service\":\"" + SERVICE + "\",\"proto_tx\":\"" + TX + "\",\"proto_rx\":\"" + RX + "\"}}");
        Device device = new Device();
        device.did = "did-watch";
        device.name = "Watch S1";
        device.mac = watch.address;
        device.productId = 902;
        device.model = "standin.watch.s1";
        device.extra_values = new java.util.HashMap<>();
        device.extra_values.put("mac_address", device.mac);
        ArrayList<Device> list = new ArrayList<>();
        list.add(device);
        // The current device id is stored before onDeviceListReceived, so the one device in the
        // list matches it.
        LoginHelper.setCurrentDevice(device.did);
        DeviceManager.getInstance().onDeviceListReceived(true, list, null);
        settle();
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        DeviceConnectManager.getInstance().connect(current);
        settle();
        // The message carries the connect status, so a failed link shows the state it stopped in.
        assertTrue("status " + current.getConnectStatus(), current.isConnected());
    }

    @Test
    public void theBalanceIsReadFromTheConnectedWatchsSecureElement() throws Exception {
        // Collects every APDU the secure element receives as upper-case hex, so the test can check
        // that the balance read was sent.
        List<String> apdus = new ArrayList<>();
        StandInWatch watch = new StandInWatch("C8:0F:10:00:00:07", "Watch S1", UUID.fromString(SERVICE),
                UUID.fromString(TX), UUID.fromString(RX));
        // The watch verifies the account on linking; its SE answers each APDU frame (channel, length, APDU) with type 0xE0 and the
        // card's response; the balance read gives 12.50 (1250 fen).
        watch.setResponder(request -> {
            Payload reply = new Payload();
            reply.kind = request.kind;
            reply.count = request.count;
            // Kind 1, count 5 is the account check made while linking; it gets a verified reply.
            if (request.kind == 1 && request.count == 5) {
                reply.setAccount(new proto.payload.AccountProto.Account().setVerifyResult(true));
            } else if (request.kind == 5 && request.count == 0) {
                // only count 0 carries an APDU frame (the card list, sessions and listeners carry none)
                ByteBuffer frame = ByteBuffer.wrap(request.getValueSeven().getBytes());
                // Skips the channel int. The short that follows gives the APDU length, which sizes
                // the array read next.
                frame.getInt();
                byte[] apdu = new byte[frame.getShort()];
                frame.get(apdu);
                String hex = com.tsmclient.smartcard.Coder.bytesToHexString(apdu).toUpperCase();
                apdus.add(hex);
                // An APDU starting 805C gets four bytes whose last two, 0x04E2, are 1250, followed
                // by 90 00. Every other APDU gets a bare 90 00.
                byte[] answer = hex.startsWith("805C") ? new byte[]{0, 0, 0x04, (byte) 0xE2, (byte) 0x90, 0}
                        : new byte[]{(byte) 0x90, 0};
                Value value = new Value();
                // The reply frame is the type 0xE0, the answer's length as a short, then the
                // answer itself: 6 + 6 = 12 bytes for the balance answer.
                value.setBytes(ByteBuffer.allocate(6 + answer.length).putInt(0xE0).putShort((short) answer.length).put(answer).array());
                reply.setValueSeven(value);
            }
            return reply;
        });
        linkWatch(watch);
        CardInfo card = new CardInfo("SPTC");
        card.mAid = "A00000000386980701";

        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error both go into the same reference, so a failure also ends the wait and
        // then fails the 1250 check.
        TsmManager.getInstance().getBalance(card).subscribe(result::set, result::set);
        // Same polling as WalletOnWatch.await: up to 4800 rounds of 25 ms, about 120 s. It sleeps
        // in real time so the app's watch timeouts don't lapse early.
        for (int i = 0; i < 4800 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }

        assertEquals(1250, result.get());
        // The list's text is the failure message and shows which APDUs did go out.
        assertTrue(apdus.toString(), apdus.contains("805C000204"));
    }
}
