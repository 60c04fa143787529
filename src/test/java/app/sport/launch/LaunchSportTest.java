/*
 * Holds helpers shared by the sport tests and one test of its own: linkWatch signs in a user,
 * powers on a StandInWatch with a scripted responder, registers product and device records for it
 * and connects it through DeviceManager and DeviceConnectManager. The test then opens the launch
 * page, follows the page it requests into the sporting page, and checks the last request the watch
 * got and the recording state of FitnessSportManager. Every app call is followed by settle,
 * because the work it starts is posted to the main looper and to background threads.
 */
package app.sport.launch;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import app.bluetooth.connect.DeviceManager;
import app.device.connect.DeviceConnectManager;
import app.prefs.LoginHelper;
import app.prefs.UserInfoManager;
import app.sport.zilong.ZiLongSportingFragment;
import device.base.DeviceModel2;
import proto.payload.AccountProto;
import proto.payload.MessageTypes;
import fitness.sport.pace.FitnessSportManager;
import m4.l.m.e.d.u.convert.SportDataMapper;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting a workout from the phone with the current watch linked (the stand-in watch). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.LaunchSportTest")
public class LaunchSportTest {
    static final String SERVICE = "0000fe95-0000-1000-8000-00805f9b34fb";
    static final String TX = "00000051-0000-1000-8000-00805f9b34fb";
    static final String RX = "00000052-0000-1000-8000-00805f9b34fb";
    /** The characteristic the watch sends its fitness files on. */
    public static final String FITNESS = "00000053-0000-1000-8000-00805f9b34fb";

    /**
     * Twenty rounds, each advancing the shadow main looper 500 ms and sleeping 10 ms of real time:
     * about 10 s of app time for posted and delayed tasks, and 200 ms for background threads to
     * post back.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /**
     * Signs in, registers the bound watch as the current device and links it as the app does. The
     * watch accepts sport requests and answers a finish with finishIds (the ids of the sport's files).
     */
    public static StandInWatch linkWatch(byte[] finishIds) throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // The account named 1001 is the signed-in user; fetching its user info and settling lets
        // sign-in finish before any device work.
        AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        UserInfoManager.getInstance().getUserInfo(app).subscribe();
        settle();

        StandInWatch watch = new StandInWatch("C8:0F:10:00:00:02", "Watch S1", UUID.fromString(SERVICE),
                UUID.fromString(TX), UUID.fromString(RX), UUID.fromString(FITNESS));
        // Every reply echoes kind and count so the app can match it to its request; only the two
        // cases below add content.
        watch.setResponder(request -> {
            Payload reply = new Payload();
            reply.kind = request.kind;
            reply.count = request.count;
            // A kind 1, count 5 request gets a passed verify result; any other request gets only
            // the echo.
            if (request.kind == 1 && request.count == 5) {
                reply.setAccount(new AccountProto.Account().setVerifyResult(true));
            } else if (request.kind == 8 && request.count == 26) {
                // the watch accepts the sport request
                MessageTypes.Envelope accepted = new MessageTypes.Envelope();
                // finishIds go only into the reply to a sport request whose decoded sportState is
                // 4; with null finishIds every sport request gets an empty envelope.
                if (finishIds != null && SportDataMapper.fromSyncProto(request.getValueTypeTen().getRequest()).sportState == 4) {
                    accepted.body = finishIds;
                }
                reply.setValueTypeTen(new MessageTypes.Event2().setEnvelope(accepted));
            }
            return reply;
        });
        // The bond state is set on the returned device's shadow, since that shadow is where the
        // app reads it.
        BluetoothDevice bt = watch.powerOn();
        ((ShadowBluetoothDevice) Shadow.extract(bt)).setBondState(BluetoothDevice.BOND_BONDED);

        // The product record ties model standin.watch.s1 and pd_id 902 to the watch's name and
        // UUIDs; the Device below uses the same model and productId.
        DeviceScreens.products("{\"model\":\"standin.watch.s1\",\"pd_id\":902,\"pd_name\":\"Watch S1\",\"pd_type\":2,"
                + "\"status_android\":3,\"blt_name\":\"Watch S1\",\"feature\":[],"
                + "\"priv_uuid\":{\"service\":\"" + SERVICE + "\",\"proto_tx\":\"" + TX + "\",\"proto_rx\":\"" + RX + "\",\"fitness\":\"" + FITNESS + "\"}}");
        Device device = new Device();
        device.did = "did-watch";
        device.name = "Watch S1";
        device.mac = watch.address;
        device.productId = 902;
        device.model = "standin.watch.s1";
        device.extra_values = new java.util.HashMap<>();
        // The MAC is repeated under mac_address and kept equal to watch.address.
        device.extra_values.put("mac_address", device.mac);
        ArrayList<Device> list = new ArrayList<>();
        list.add(device);
        // The current device id is stored before the list is delivered, so DeviceManager can pick
        // this entry as its current device.
        LoginHelper.setCurrentDevice(device.did);
        DeviceManager.getInstance().onDeviceListReceived(true, list, null);
        settle();
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        // connect works on the DeviceModel2 that DeviceManager built from the list, not on the
        // Device record above.
        DeviceConnectManager.getInstance().connect(current);
        settle();
        // The message carries the connect status, so a failed link is readable from the assertion
        // alone.
        assertTrue("status " + current.getConnectStatus(), current.isConnected());
        return watch;
    }

    /** Choose the sport, start: the watch accepts the start request and the phone records the run. */
    @Test
    public void outdoorRunStartsOnTheWatch() throws Exception {
        // No finishIds: this test never finishes the run.
        StandInWatch watch = linkWatch(null);
        android.location.LocationManager location = (android.location.LocationManager)
                ApplicationProvider.getApplicationContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        CommonBaseActivity launch = Pages.open(ZiLongLaunchSportFragment.class, null);
        // The click only requests the next page; Pages.next hands back that Intent, and
        // Pages.start must be called to open it.
        launch.findViewById(R.id.go_btn).performClick();
        android.content.Intent next = Pages.next();
        assertEquals(ZiLongSportingFragment.class.getName(), Pages.pageOf(next));
        // SPORT_TYPE 1 is passed to the sporting page, and the manager must report the same type
        // once it records.
        assertEquals(1, Pages.argsOf(next).getInt("SPORT_TYPE"));
        Pages.start(next);
        settle();

        // The newest request is the start; kind 8 and count 26 are the sport request the responder
        // accepts.
        Payload start = watch.requests.get(watch.requests.size() - 1);
        assertEquals(8, start.kind);
        assertEquals(26, start.count);
        FitnessSportManager manager = FitnessSportManager.getInstance(DeviceManager.getInstance().getCurrentDevice());
        assertTrue(manager.isRecording());
        assertEquals(1, manager.getSportType());
    }
}
