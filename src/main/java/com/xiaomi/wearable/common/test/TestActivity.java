/*
 * Bluetooth LE test screen for the current device in which one button steps through search,
 * connect, bond, send, disconnect and remove-bond. The current State decides which action a click
 * runs. Each action is asynchronous through BleBridge, and its callback appends progress to the
 * status text and moves State on, so the button label shows what the next click will do. The send
 * step creates a BleTransport session once and reuses it, binds it with the signed-in account,
 * requests a payload and logs the records that come back. The session is stopped in onDestroy.
 */
package com.xiaomi.wearable.common.test;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.bluetooth.ble.callback.DeviceScanListener;
import com.xiaomi.miot.core.bluetooth.ble.response.BleResponse;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BleUtils;
import proto.payload.Messages2;
import proto.payload.PayloadProto;
import app.bluetooth.connect.DeviceManager;
import wear.binding.DeviceBinder;
import app.wear.transport.BleTransport;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;

public class TestActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Template for the private 128-bit UUIDs. The %04x slot takes a 16-bit index as four lowercase
     * hex digits, so TX_INDEX 1 yields "74950001-…" and all four UUIDs differ only in that group.
     */
    private static final String BASE_UUID_FORMAT = "7495%04x-a7f3-424b-92dd-4a006a3aef56";
    /**
     * Index of the service UUID; the three indexes below are paired with it in
     * CHARACTERISTIC_PAIRS.
     */
    private static final int SERVICE_INDEX = 0xFE00;
    private static final int TX_INDEX = 1;
    private static final int RX_INDEX = 2;
    private static final int FITNESS_INDEX = 3;

    public static final UUID SERVICE_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, SERVICE_INDEX));
    public static final UUID TX_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, TX_INDEX));
    public static final UUID RX_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, RX_INDEX));
    public static final UUID FITNESS_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, FITNESS_INDEX));

    /**
     * Service/characteristic pairs handed to connectWithServices. The list is built by an
     * anonymous ArrayList subclass with an instance initializer, so it is mutable and is shared by
     * every instance.
     */
    public static final List<Pair<UUID, UUID>> CHARACTERISTIC_PAIRS =
            new ArrayList<Pair<UUID, UUID>>() {
                {
                    add(new Pair<>(SERVICE_UUID, TX_UUID));
                    add(new Pair<>(SERVICE_UUID, RX_UUID));
                    add(new Pair<>(SERVICE_UUID, FITNESS_UUID));
                }
            };

    /**
     * Created on the first send and reused by later sends; stopped in onDestroy only if it was
     * ever created.
     */
    private DeviceConnection deviceSession;

    private TextView statusText;
    private Button actionButton;

    /**
     * Starts as the current device's MAC; searchDevice fills it only while it is still null.
     */
    private String deviceAddress;
    /**
     * The next action the button performs; change it only through setState so the label stays in
     * step.
     */
    private State state;

    private enum State {
        Search,
        Connect,
        CreateBond,
        Send,
        Disconnect,
        RemoveBond
    }

    /**
     * Records the new step and relabels the button with that step's name, so the visible text
     * always names what the next click does.
     */
    private void setState(State state) {
        this.state = state;
        switch (state) {
            case Search:
                actionButton.setText("Search");
                break;
            case Connect:
                actionButton.setText("Connect");
                break;
            case CreateBond:
                actionButton.setText("CreateBond");
                break;
            case Send:
                actionButton.setText("Send");
                break;
            case Disconnect:
                actionButton.setText("Disconnect");
                break;
            case RemoveBond:
                actionButton.setText("RemoveBond");
                break;
        }
    }

    /**
     * Connects and discovers the pairs in CHARACTERISTIC_PAIRS. On success it skips the bond step
     * when the system already reports BOND_BONDED and otherwise moves to CreateBond. On failure
     * the state stays at Connect, so another click retries.
     */
    private void connectDevice() {
        LogUtils2.logDebug("connect:" + deviceAddress);
        BleBridge.getInstance().connectWithServices(deviceAddress, false, CHARACTERISTIC_PAIRS, new BleResponse<BluetoothGatt>() {
            @Override
            public void onFailure(int code) {
                LogUtils2.logDebug("connect fail:" + deviceAddress);
                statusText.append("\nConnect failed");
            }

            @Override
            public void onResponse(BluetoothGatt value) {
                statusText.append("\nGatt:");
                statusText.append(value.toString());

                if (BleUtils.getDeviceBondState(deviceAddress) == BluetoothDevice.BOND_BONDED) {
                    LogUtils2.logDebug("bonded:" + deviceAddress);
                    setState(State.Send);
                } else {
                    setState(State.CreateBond);
                }
            }
        });
    }

    /**
     * Requests pairing. Success moves on to Send, while failure closes the whole activity with
     * finish instead of allowing a retry.
     */
    private void createBond() {
        BleBridge.getInstance().bond(deviceAddress, new BleResponse<Void>() {
            @Override
            public void onFailure(int code) {
                LogUtils2.logDebug("bonded none" + deviceAddress);
                statusText.append("\n Bond failed");
                finish();
            }

            @Override
            public void onResponse(Void value) {
                LogUtils2.logDebug("bonded:" + deviceAddress);
                statusText.append("\n Bond success");
                setState(State.Send);
            }
        });
    }

    /**
     * Closes the link. Only success moves on to RemoveBond; a failure leaves the state at
     * Disconnect so the user can try again.
     */
    private void disconnectDevice() {
        BleBridge.getInstance().close(deviceAddress, new BleResponse<Void>() {
            @Override
            public void onFailure(int code) {
                statusText.append("\nDisconnect failed");
            }

            @Override
            public void onResponse(Void value) {
                statusText.append("\nDisconnect successful");
                setState(State.RemoveBond);
            }
        });
    }

    /**
     * Final step: it only logs the result, and the state stays at RemoveBond whether this succeeds
     * or fails.
     */
    private void removeBond() {
        BleBridge.getInstance().removeBond(deviceAddress, new BleResponse<Void>() {
            @Override
            public void onFailure(int code) {
                LogUtils2.logWarning("removeBond failed: " + code);
            }

            @Override
            public void onResponse(Void value) {
                LogUtils2.logWarning("removeBond success");
            }
        });
    }

    /**
     * Scans by advertised name. The first acceptable result while deviceAddress is null is
     * recorded, stops the scan and moves the flow to Connect; the null check ignores any later
     * results.
     */
    private void searchDevice() {
        BleBridge.getInstance().scanByName(Collections.singletonList("MIWATCH EXP"), new DeviceScanListener() {
            @Override
            public void onScanError(int code) {
                // This calls the listener's own onStop, not the activity's, so a scan error shows
                // the not-found text when no device was recorded.
                onStop();
            }

            @Override
            public void onDeviceFound(BleDevice bleDevice) {
                if (deviceAddress == null) {
                    // Results from this one hardware address are skipped and deviceAddress stays
                    // null, so the scan can still pick a different device.
                    if (bleDevice.scanResult.getDevice().getAddress().equals("A1:A2:A3:A4:A5:A6")) return;
                    deviceAddress = bleDevice.scanResult.getDevice().getAddress();
                    statusText.setText("Found device: " + bleDevice.name + "(" + deviceAddress + ")");
                    setState(State.Connect);
                    BleBridge.getInstance().stopScan();
                }
            }

            @Override
            public void onStop() {
                if (deviceAddress == null) {
                    statusText.setText("Not found mi-watch device");
                }
            }
        });
    }

    /**
     * Send step. The payload request goes out right after bind is started, without waiting for its
     * callback. The bind result moves the state to Disconnect, while the payload reply is only
     * logged.
     */
    private void syncWithWatch() {
        if (deviceSession == null) {
            // PrivateUUID takes strings, so the same template and indexes are formatted again
            // here; keep them matching CHARACTERISTIC_PAIRS if an index changes.
            ProductModel.PrivateUUID privateUUID = new ProductModel.PrivateUUID();
            privateUUID.service = String.format(BASE_UUID_FORMAT, SERVICE_INDEX);
            privateUUID.protoTX = String.format(BASE_UUID_FORMAT, TX_INDEX);
            privateUUID.protoRX = String.format(BASE_UUID_FORMAT, RX_INDEX);
            privateUUID.fitness = String.format(BASE_UUID_FORMAT, FITNESS_INDEX);

            (deviceSession = new BleTransport(DeviceManager.getInstance().getCurrentDevice().getDid(), deviceAddress, privateUUID)).onStart();
        }

        // Binding uses the name of the signed-in account. The account is dereferenced directly, so
        // an account must be present at this point.
        DeviceBinder deviceBinder = new DeviceBinder(MiAccountManager.get(this).getXiaomiAccount().name, deviceSession);
        deviceBinder.bind(new DeviceBinder.BindCallback() {
            @Override
            public void onResult(int code) {
                statusText.append("\nbind code: " + code);
                setState(State.Disconnect);
            }
        });

        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 4;
        payload.count = 0;
        deviceSession.sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                // Records are read only from an OK response, and the chain down to the header
                // expects those nested parts to be present in a successful reply.
                if (response.isOk()) {
                    for (Messages2.Record record : response.getPacket().getValueTypeSeven().getHeader().records) {
                        LogUtils2.logInfo("name: " + record.title + ", component: " + record.code);
                    }
                }
            }
        });
    }

    @Override
    protected void initContentView(View view) {
        // These are the framework's built-in text1 and button1 ids, so the layout returned by
        // setContentViewId must declare views with those ids.
        statusText = findViewById(android.R.id.text1);
        actionButton = findViewById(android.R.id.button1);
        actionButton.setOnClickListener(this);

        // Opening at Connect with the current device's MAC means the search step is bypassed when
        // the screen starts.
        deviceAddress = DeviceManager.getInstance().getCurrentDevice().getMac();
        setState(State.Connect);
    }

    @Override
    public void onClick(View v) {
        // Only the action button is handled, and the switch on state lets that one button drive
        // the whole flow.
        if (v == actionButton) {
            switch (state) {
                case Search:
                    searchDevice();
                    break;
                case Connect:
                    connectDevice();
                    break;
                case CreateBond:
                    createBond();
                    break;
                case Send:
                    syncWithWatch();
                    break;
                case Disconnect:
                    disconnectDevice();
                    break;
                case RemoveBond:
                    removeBond();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceSession != null) {
            deviceSession.onStop();
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_test;
    }
}
