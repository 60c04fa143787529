/*
 * Builds a developer screen made of a vertical list of buttons, each running one manual check
 * against the app's dialogs, fragments, network calls or the connected device. initContentView
 * adds every button through addButton or addActivityButton, which append to the bound layout in
 * call order. Device-specific buttons are added only when DeviceManager reports a current device
 * while the screen is built, and the device type decides which extra buttons appear. The image
 * picker started by the "file transfer" button returns through onActivityResult. The picked
 * content URI is turned into a file path by getPathFromUri and queryDataColumn, then sent to the
 * watch.
 */
package com.xiaomi.wearable.common.test;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wear.datatransfer.data.TransferFileType;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.environment.EnvironmentManager;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.WearOsAppHelper;
import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.InputViewDialog;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.dialog.progress.MLProgressDialog;
import com.xiaomi.wearable.data.curse.CurseInfoFragment;
import com.xiaomi.wearable.home.devices.ble.clock.ui.AlarmClockFragment;
import com.xiaomi.wearable.home.devices.ble.heart.HeartRateDetectionFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.SedentaryFragment;
import com.xiaomi.wearable.home.devices.common.wrist.WristScreenFragment;
import com.xiaomi.wearable.home.devices.normezo.firmware.NormezoFirmwareUpdateFragment;
import com.xiaomi.wearable.nfc.TestTsmActivity;
import com.xiaomi.wearable.nfc.ui.AddCardFragment;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.bridge.MiioApiHelper;
import wear.lib.core.common.config.DeviceConfig;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import com.xiaomi.miot.core.api.model.UpgradeInfo;
import normezo.device.sync.NormezoWearDevice;
import app.wearos.WearosDeviceModel;
import ecg.manager.FitnessEcgManager;
import wear.binding.DataDispatcher;
import app.wear.transport.DeviceConnection;
import device.bind.transfer.DeviceCommandSender;
import transfer.callback.SendCallback;
import proto.payload.DataMessages;
import proto.payload.ProtoTypes;
import proto.payload.PayloadProto;
import proto.payload.Messages2;

/**
 * The screen's content comes from setContentViewId, and initContentView fills the button list, so
 * the layout must contain the title_bar and debug_layout views that the bound fields expect.
 */
public class DebugActivity extends BaseFragmentActivity {
    /**
     * Tag for every Log call in this class, including the logs of device replies and file transfer
     * results.
     */
    private static final String TAG = "DebugActivity";
    /**
     * Filled by ButterKnife.bind in initContentView and null before that call, so getTitleBar
     * returns null if asked earlier.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Container that createButton appends each new button to, so buttons appear top to bottom in
     * the order initContentView adds them.
     */
    @BindView(R.id.debug_layout)
    LinearLayout layout;

    /**
     * Set to this at the start of initContentView so anonymous listeners can pass it as a Context
     * without writing DebugActivity.this; null until then.
     */
    DebugActivity activity;

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Runs once the content view exists: binds the views, wires the back icon, then adds all
     * buttons, including the device-dependent ones at the end.
     */
    @Override
    protected void initContentView(View contentView) {
        activity = this;
        isStatusBarFontNeedSet = true;
        // Must run before any use of titleBar or layout, since both are null until ButterKnife
        // binds them; the next line already depends on it.
        ButterKnife.bind(this);
        titleBar.setOnLeftIconClickListener(() -> DebugActivity.this.onBackPressed());
        // Fades alpha from 1 to 0 over 400 ms after a 200 ms start offset; REVERSE with INFINITE
        // makes it swing back and forth without end once started.
        AlphaAnimation scaleAnimation = new AlphaAnimation(1, 0);
        scaleAnimation.setDuration(400);
        scaleAnimation.setStartOffset(200);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        addButton("Switch Environment", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog preselects the active environment by getEnvIndex, and the chosen row
                // index is passed unchanged to switchEnvironment, so the list order and the index
                // must come from the same EnvironmentManager.
                new MLAlertDialog.Builder(activity).setHint("Switch Environment")
                        .setSingleChoiceItems(EnvironmentManager.getInstance().getEnvironments(),
                                EnvironmentManager.getInstance().getEnvIndex(), ((dialog, which) -> {
                            // The dialog is cancelled before the switch so it is not left showing
                            // if switchEnvironment restarts or leaves the screen.
                            dialog.cancel();
                            EnvironmentManager.getInstance().switchEnvironment(DebugActivity.this, which);
                        })).create().show();
            }
        });
        addButton("delete device settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceModel2 curr = DeviceManager.getInstance().getCurrentDevice();
                // Only NormezoWearDevice instances are handled; for any other device, or no device,
                // the click does nothing.
                if (!(curr instanceof NormezoWearDevice)) return;
                // Removes the server-side setting stored under the key "device_setting" for this
                // device's did; results are moved to the main thread because showToastMsg touches
                // the UI.
                MiioApiHelper.deleteSetting(curr.getDid(), "device_setting")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CommonResult<NormeZoModel.SetConfigResult>>() {
                            @Override
                            public void accept(CommonResult<NormeZoModel.SetConfigResult> result) throws Exception {
                                // Success needs all three: a non-null result, isSuccess, and the
                                // inner ret flag; any other reply and any thrown error both show
                                // "delete error".
                                if (result != null && result.isSuccess() && result.result.ret) {
                                    showToastMsg("delete success");
                                } else {
                                    showToastMsg("delete error");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                showToastMsg("delete error");
                            }
                        });
            }
        });
        addButton("checkNormeZoOtaVersion", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceModel2 curr = DeviceManager.getInstance().getCurrentDevice();
                // Clicks do nothing unless the current device is a NormezoWearDevice.
                if (!(curr instanceof NormezoWearDevice)) {
                    return;
                }
                // The static flag is set before checkFirmwareUpdate runs, so that check and any
                // later one in this process see it as true.
                NormezoWearDevice.useTestVersion = true;
                // The loading indicator is cleared only in onError and onComplete, so it stays up
                // while the update dialog is being built in onNext.
                showLoading(R.string.loading);
                curr.checkFirmwareUpdate().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpgradeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpgradeInfo firmwareInfos) {
                        // A null reply or one that needs no update only shows a toast; the loading
                        // indicator is still cleared by the following onComplete.
                        if (firmwareInfos == null || !firmwareInfos.isNeedUpdate()) {
                            ToastUtil.showToast("没有最新版本");
                            return;
                        }
                        boolean isFirmWareUpdate = firmwareInfos.isForce();
                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity)
                                .setHint(R.string.firmware_update_title);
                        // The update action sits on the negative button; it hands the firmware
                        // result and the device did to NormezoFirmwareUpdateFragment.
                        builder.setTitle2(R.string.firmware_update_msg).setNegativeButton(R.string.common_update, (dialog, which) -> {
                            Bundle bundle = new Bundle();
                            // NormezoFirmwareUpdateFragment reads these two keys. The firmware
                            // object must be Serializable to go into the Bundle.
                            bundle.putSerializable("key_param1", firmwareInfos.getResult());
                            bundle.putString("key_param2", curr.getDid());
                            DebugActivity.this.gotoPage(NormezoFirmwareUpdateFragment.class, bundle, false);
                        });
                        // For a forced update the dialog gets no "not now" button and cannot be
                        // cancelled, so the update action is the only way out.
                        if (isFirmWareUpdate) {
                            builder.setCancelable(false);
                        } else {
                            builder.setPositiveButton(R.string.update_not_now, null);
                        }
                        builder.create().show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                    }

                    @Override
                    public void onComplete() {
                        cancelLoading();
                    }
                });
            }
        });
        addButton("alarm", v -> SessionManager.getInstance().startCommonFragment(activity, new FragmentParams.Builder().setFragmentClass(AlarmClockFragment.class)
                .build()));

        // Holds the emitter between clicks; the lambda can only capture an effectively final
        // local, so the AtomicReference is the mutable cell that survives across clicks.
        AtomicReference<ObservableEmitter<Integer>> emitter = new AtomicReference<>();
        // The first click builds and subscribes the Observable; once its subscribe callback has
        // stored the emitter, each later click pushes 1, 2 and 3 into the same stream.
        addButton("stat demo", v -> {
            if (emitter.get() != null) {
                emitter.get().onNext(1);
                emitter.get().onNext(2);
                emitter.get().onNext(3);
                return;
            }
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                    emitter.set(observableEmitter);
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                    AndroidSchedulers.mainThread()
            ).debounce(5000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }, new Action() {
                @Override
                public void run() throws Exception {

                }
            });
        });

        // fromCallable runs on the io scheduler and its result is ignored; only the switch to the
        // main thread matters, where success opens TestTsmActivity and an error shows a short
        // toast instead.
        addButton("Tsm", v -> Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return "0";
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String p) throws Exception {
                        startActivity(new Intent(activity, TestTsmActivity.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(activity, "0002", Toast.LENGTH_SHORT).show();
                    }
                }));

        addButton("open " + AddCardFragment.class.getSimpleName(), v -> {
            // Opens AddCardFragment with no arguments and adds it to the back stack, so Back
            // returns to this screen.
            FragmentParams params = new FragmentParams.Builder()
                    .setFragmentClass(AddCardFragment.class)
                    .setArguments((Bundle) null)
                    .setAddToBackStack(true)
                    .build();
            SessionManager.getInstance().startCommonFragment(DebugActivity.this.activity, params);

        });
        addButton("goToWearos", v -> SessionManager.getInstance().launchWithFallback(DebugActivity.this.activity));
        addButton("SwitchButton", v -> SessionManager.getInstance().startCommonFragment(activity, new FragmentParams.Builder().setFragmentClass(SwitchButtonFragment.class).build()));

        addButton("SubTitleDialog", v -> new MLAlertDialog.Builder(activity).setHint(R.string.common_hint)
                .setMessage(R.string.call_notify_open_notice)
                .setSubtitle(R.string.permission_camera_des).setTitle2(R.string.permission_not_agree_tips)
                .setNegativeButton(R.string.common_allow, (dialog, which) -> {
                }).setPositiveButton(R.string.common_reject, null)
                .create().show());


        // The confirm listener gets the typed text and shows it as a toast.
        addButton("InputViewDialog", v -> new InputViewDialog(activity).setTitle("name").setHint("hint text")
                .setOnConfirmListener(text -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()).showDialog());
        // Row 0 starts selected; each tap shows the tapped index as a toast.
        addButton("setSingleChoiceItems", v -> new MLAlertDialog.Builder(activity).setHint(R.string.common_hint)
                .setSingleChoiceItems(new String[]{"0", "1", "2"}, 0, (dialog, which) -> {
                    Toast.makeText(activity, String.valueOf(which), Toast.LENGTH_SHORT).show();
                }).create().show());

        // Plain item list without selection state, plus a cancel button; a tap shows the tapped
        // index.
        addButton("setSingleChoiceItems", v -> new MLAlertDialog.Builder(activity).setHint(R.string.common_hint)
                .setTitle2(R.string.permission_camera_des)
                .setItems(new String[]{
                        "0", "1", "2"
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, String.valueOf(which), Toast.LENGTH_SHORT).show();

                    }
                }).setPositiveButton(R.string.common_cancel, null).create().show());

        // All three rows start unchecked; each toggle shows the index of the row toggled, not its
        // new checked state.
        addButton("setMultiChoiceItems", v -> new MLAlertDialog.Builder(activity)
                .setMultiChoiceItems(new String[]{"1", "2", "3"}, new boolean[]{false, false, false}, (dialog, which, isChecked) -> {
                    Toast.makeText(activity, String.valueOf(which), Toast.LENGTH_SHORT).show();
                }).create().show());
        // Shows a 24-hour TimePicker inside a custom dialog and toasts the picked time on confirm.
        addButton("TimePicker", v -> {
            TimePicker newTimePicker = new TimePicker(activity);
            newTimePicker.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            newTimePicker.setIs24HourView(true);
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            // A new SimpleDateFormat holds a Calendar set to the current time, so only the current
            // minute is copied into the picker here.
            Calendar calendar = sf.getCalendar();
            newTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            new MLAlertDialog.Builder(activity).setMessageWithFlag("select time", true)
                    .setThemeResId(R.drawable.common_popup_bg).setCustomViewPadding(newTimePicker, 0, 0, 0, 0)
                    .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                        // Zero-pads both parts, so hour 9 and minute 5 give "09:05".
                        String result = String.format("%02d:%02d", newTimePicker.getCurrentHour(),
                                newTimePicker.getCurrentMinute());
                        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
                    }).setAccentColor(80).create().show();
        });
        // Two-button alert: confirm on the negative side and cancel on the positive side, each
        // showing its own toast.
        addButton("AlertDialog button", v -> new MLAlertDialog.Builder(this)
                .setHint(R.string.common_hint).setTitle3("message。。").setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                    Toast.makeText(activity, "OK", Toast.LENGTH_SHORT).show();
                }).setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                    Toast.makeText(activity, "cancel", Toast.LENGTH_SHORT).show();
                }).create().show());
        addButton("AlertDialog 单button", v -> new MLAlertDialog.Builder(this)
                .setTitle3("message").setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                    Toast.makeText(activity, "OK", Toast.LENGTH_SHORT).show();
                }).setAccentColor(80).create().show());
        addButton("AlertDialog single choice", v -> {
            new MLAlertDialog.Builder(activity).setSingleChoiceItems(new String[]{
                    "0", "1", "2"
            }, 1, (dialog, which) -> {
                Toast.makeText(activity, String.valueOf(which), Toast.LENGTH_SHORT).show();
            }).setAccentColor(80).create().show();
        });
        addButton("Custom AlertDialog 1", v -> {

            // Fixed 300 by 400 dp panel with one centered button; the transparent theme and
            // setCustomViewOnly make this panel the whole visible dialog.
            LinearLayout child = new LinearLayout(this);
            child.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(activity, 300), DensityUtils.dpToPx(activity, 400)));
            child.setBackgroundColor(getResources().getColor(R.color.common_textcolor_4));
            Button b = new Button(activity);
            b.setText("test");
            b.setOnClickListener(v1 -> {
                Toast.makeText(activity, "test", Toast.LENGTH_SHORT).show();
            });
            child.addView(b);
            child.setGravity(Gravity.CENTER);
            new MLAlertDialog.Builder(activity)
                    .setThemeResId(R.color.common_transparent)
                    .setCustomViewOnly(child)
                    .create().show();
        });

        addButton("Custom AlertDialog 2", v -> {

            // Inflates the same layout the activity itself uses, sizes it to 340 by 600 dp and
            // adds one centered button.
            LinearLayout child = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_debug_layout, null, false);
            child.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(activity, 340), DensityUtils.dpToPx(activity, 600)));
            Button b = new Button(activity);
            b.setText("test");
            b.setOnClickListener(v1 -> {
                Toast.makeText(activity, "test", Toast.LENGTH_SHORT).show();
            });
            child.addView(b);
            child.setGravity(Gravity.CENTER);
            // Left and bottom padding are converted from 10 dp, while top and right are passed as
            // the raw number 20.
            new MLAlertDialog.Builder(activity).setCustomViewPadding(child,
                    DensityUtils.dpToPx(activity, 10), 20, 20, DensityUtils.dpToPx(activity, 10))
                    .create().show();
        });

        // With max 500 and progress 80 the bar shows 80/500, that is 16 percent, and the dialog
        // can be dismissed with Back.
        addButton("ProgressDialog", v -> {
            MLProgressDialog progressDialog = new MLProgressDialog(activity);
            progressDialog.setMessage("message");
            progressDialog.setCancelable(true);
            progressDialog.setMax(500);
            progressDialog.setProgress(80);
            progressDialog.show();

        });
        addButton("LoadingDialog", v -> {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage(getString(R.string.common_loading));
            loadingDialog.show();
        });
        addButton("运动数据相关", v -> SessionManager.getInstance().startCommonFragment(activity, new FragmentParams.Builder().setFragmentClass(FitnessDataDebugFragment.class).build()));
        addButton("heartDetection", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens heart rate detection only when there is a current device and it is not a
                // WearosDeviceModel; otherwise a toast reports the check failed.
                if (DeviceManager.getInstance().getCurrentDevice() != null &&
                        !(DeviceManager.getInstance().getCurrentDevice() instanceof WearosDeviceModel)) {
                    SessionManager.getInstance().startCommonFragment(activity,
                            new FragmentParams.Builder().setFragmentClass(HeartRateDetectionFragment.class).build());
                } else {
                    ToastUtil.showToast("当前设备不存在或者不是ble设备");
                }
            }
        });
        addButton("removeUserProfile", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a true result the app shows a success toast and logs the user out, with an
                // empty logout callback; a false or null result and any error show the failure
                // toast, the error one with its stack trace appended.
                MiioApiHelper.removeUserProfile().subscribe(new Consumer<CommonResult<Boolean>>() {
                    @Override
                    public void accept(CommonResult<Boolean> booleanCommonResult) throws Exception {
                        if (booleanCommonResult != null && booleanCommonResult.result) {
                            ToastUtil.showToast("删除用户信息成功");
                            LogoutHelper.logoutWithCallback(new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean aBoolean) {
                                }
                            });
                        } else {
                            ToastUtil.showToast("删除用户信息失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("删除用户信息失败" + DateUtils2.getStackTraceString(throwable));
                    }
                });
            }
        });

        // Read once while the screen is built: every lambda below captures this value, so they
        // keep using this device even if the current device changes later, and none of these
        // buttons exist if no device was connected then.
        DeviceModel2 curr = DeviceManager.getInstance().getCurrentDevice();
        if (curr != null) {
            // The guide page URL is built from the app's locale tag and this device's model name.
            addButton("deviceBindGuidView", v -> SessionManager.getInstance().openWebPage(activity, false,
                    WebUrlProvider.getAppGuideUrl(LocaleUtils.getLocaleTag(), curr.getModelName())));

            addButton("get device status", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request with kind 2 and count 1; the reply's inner wrapper id and kind are
                    // logged under battery capacity and charge status labels.
                    PayloadProto.Payload getMsg = new PayloadProto.Payload();
                    getMsg.kind = 2;
                    getMsg.count = 1;
                    // The reply fields are read only when the result is ok; a failed request logs
                    // nothing.
                    curr.getSession().sendPacket(getMsg, true, result -> {
                        if (result.isOk()) {
                            ProtoTypes.Wrapper.WrapperInner battery = result.getPacket().getValueTypeFour().getWrapper().inner;
                            Log.d(TAG, "battery: capacity(" + battery.id + "), charge_status(" + battery.kind + ")");
                        }
                    });
                }
            });

            addButton("get device info", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same kind as the status request with count 2; the reply's meta name and
                    // version are logged as serial and firmware.
                    PayloadProto.Payload getMsg = new PayloadProto.Payload();
                    getMsg.kind = 2;
                    getMsg.count = 2;
                    curr.getSession().sendPacket(getMsg, true, result -> {
                        if (result.isOk()) {
                            ProtoTypes.Meta deviceInfo = result.getPacket().getValueTypeFour().getMeta();
                            Log.d(TAG, "serial: " + deviceInfo.name + ", firmware: " + deviceInfo.version);
                        }
                    });
                }
            });

            addButton("get installed watchface", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // kind 4 with count 0 asks for a list; every record in the reply header is
                    // logged with its title and code.
                    PayloadProto.Payload getMsg = new PayloadProto.Payload();
                    getMsg.kind = 4;
                    getMsg.count = 0;
                    curr.getSession().sendPacket(getMsg, true, result -> {
                        if (result.isOk()) {
                            for (Messages2.Record n : result.getPacket().getValueTypeSeven().getHeader().records) {
                                Log.d(TAG, "name: " + n.title + ", component: " + n.code);
                            }
                        }
                    });
                }
            });

            addButton("set watchface", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // kind 4 with count 1 carries a component name as text; the reply's boolean is
                    // logged as the set result.
                    PayloadProto.Payload getMsg = new PayloadProto.Payload();
                    getMsg.kind = 4;
                    getMsg.count = 1;
                    Messages2.Payload curWatchface = new Messages2.Payload();
                    curWatchface.setText("com.xiaomi.wear.watchface.sportswatchface/.SportsWatchface");
                    getMsg.setValueTypeSeven(curWatchface);
                    curr.getSession().sendPacket(getMsg, true, result -> {
                        if (result.isOk()) {
                            Log.d(TAG, "set result: " + result.getPacket().getValueTypeSeven().getBool());
                        }
                    });
                }
            });

            addButton("时间格式转换", v -> gotoPage(TimeFormatDebugFragment.class, null));

            // WearosDeviceModel devices get the app launch and file picker buttons; every other
            // device type gets the file push and language buttons.
            if (curr instanceof WearosDeviceModel) {
                addButton("go Wearos App", v -> goToWearosApp());
                addActivityButton("test libai gatt", TestActivity.class);
                // Opens a chooser for images only; request code 100 must match the check in
                // onActivityResult, which sends the chosen file.
                addButton("file transfer", v -> {
                    Intent intent = null;
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(Intent.createChooser(intent, "选择图片"), 100);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                });
                addButton("check install wechat apk", v -> {
                    // The request is sent only if that package is installed and enabled on the
                    // phone; otherwise a toast is shown and nothing is sent.
                    boolean isInstall = DateUtils2.isAppEnabled(this, "com.tencent.mm");
                    if (isInstall) {
                        // kind 15 with count 0 carries a single Value with mode 0 and the package
                        // name as text.
                        PayloadProto.Payload getMsg = new PayloadProto.Payload();
                        getMsg.kind = 15;
                        getMsg.count = 0;
                        DataMessages.Envelope message = new DataMessages.Envelope();
                        DataMessages.Value appInfo = new DataMessages.Value();
                        appInfo.mode = 0;
                        appInfo.setText("com.tencent.mm");
                        message.setItem(appInfo);
                        getMsg.setValueTypeSeventeen(message);
                        curr.getSession().sendPacket(getMsg, false, result -> {
                            if (result.isOk()) {
                                Log.d(TAG, "send install apk message success");
                            }
                        });
                    } else {
                        Toast.makeText(this, "没有安装", Toast.LENGTH_SHORT).show();
                    }
                });
                // Sends one request listing only the packages that are enabled on the phone; if
                // neither is, a toast is shown instead.
                addButton("check install multi apk", v -> {
                    boolean isWechatInstalled = DateUtils2.isAppEnabled(this,
                            "com.tencent.mm");
                    boolean isDiDiInstalled = DateUtils2.isAppEnabled(this,
                            "com.sdu.didi.psnger");
                    if (!isWechatInstalled && !isDiDiInstalled) {
                        Toast.makeText(this, "都没有安装", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same kind 15 as the single-package request but count 1, with a list of
                        // Values instead of one.
                        PayloadProto.Payload getMsg = new PayloadProto.Payload();
                        getMsg.kind = 15;
                        getMsg.count = 1;
                        DataMessages.Envelope message = new DataMessages.Envelope();
                        DataMessages.ValueList appsInfo = new DataMessages.ValueList();
                        List<DataMessages.Value> appList = new ArrayList<>();
                        if (isWechatInstalled) {
                            DataMessages.Value appInfo = new DataMessages.Value();
                            appInfo.mode = 0;
                            appInfo.setText("com.tencent.mm");
                            appList.add(appInfo);
                        }
                        if (isDiDiInstalled) {
                            DataMessages.Value appInfo = new DataMessages.Value();
                            appInfo.mode = 0;
                            appInfo.setText("com.sdu.didi.psnger");
                            appList.add(appInfo);
                        }
                        // Allocates an array of exactly the list's size, stores it in
                        // appsInfo.list and copies the entries into it; with only the first
                        // package enabled the array has length 1.
                        appList.toArray(appsInfo.list = new DataMessages.Value[appList.size()]);
                        message.setItemList(appsInfo);
                        getMsg.setValueTypeSeventeen(message);
                        curr.getSession().sendPacket(getMsg, false, result -> {
                            if (result.isOk()) {
                                Log.d(TAG, "send install apks message success");
                            }
                        });
                    }
                });
            } else {
                // Both buttons read fixed files from the external storage root; sendWatchFace and
                // sendOtaFile do nothing if no device is current at click time.
                addButton("send watch face (/sdcard/watchface.zip)", v -> sendWatchFace());
                addButton("send ota file (/sdcard/ota.bin)", v -> sendOtaFile());
                addButton("set system language to device", v -> {
                    // kind 2 with count 6 carries the phone's current locale tag in a Label;
                    // success and failure are both logged.
                    PayloadProto.Payload message = new PayloadProto.Payload();
                    message.kind = 2;
                    message.count = 6;
                    ProtoTypes.Value languges = new ProtoTypes.Value();
                    ProtoTypes.Label lang = new ProtoTypes.Label();
                    lang.text = LocaleUtils.getLocaleTag();
                    languges.setLabel(lang);
                    message.setValueTypeFour(languges);
                    curr.getSession().sendPacket(message, true, result -> {
                        if (result.isOk()) {
                            Log.d(TAG, "set language success");
                        } else {
                            Log.w(TAG, "set language failed");
                        }
                    });
                });
            }
            // The wrist and sedentary settings pages are offered only when the device reports it
            // is not restricted.
            if (!curr.isRestricted()) {
                addButton("Wrist Wake", v -> SessionManager.getInstance().startCommonFragment(this, new FragmentParams.Builder()
                        .setFragmentClass(WristScreenFragment.class)
                        .build()));
                addButton("Sedentary Reminder", v -> SessionManager.getInstance()
                        .startCommonFragment(this, new FragmentParams.Builder()
                                .setFragmentClass(SedentaryFragment.class)
                                .build()));
            }
            // The weather location page is offered only for BleDeviceModel devices.
            if (curr instanceof BleDeviceModel) {
                addButton("天气同步-输入定位",
                        v -> SessionManager.getInstance().startCommonFragment(activity,
                                new FragmentParams.Builder().setFragmentClass(WeatherSyncInputLocationFragment.class).build()));
            }

            addButton("停止ECG", v -> {
                stopEcg(curr);
            });
            addButton("发送 Notification", v -> {
                sendNotification();
            });
            addButton("女性健康接口联调", v -> {
                openWomenHealthPage();
            });
        }
    }

    /**
     * Opens CurseInfoFragment with no arguments.
     */
    private void openWomenHealthPage() {
        gotoPage(CurseInfoFragment.class, null);
    }

    /**
     * Posts a local notification with fixed title and text whose tap fires a bare VIEW intent.
     */
    private void sendNotification() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager manager2 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above a notification is not shown unless its channel exists, so the
        // "subscribe" channel is created before notify; creating an existing channel again leaves
        // it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("subscribe", "订阅消息", NotificationManager.IMPORTANCE_DEFAULT);
            manager2.createNotificationChannel(channel);
        }
        // The notification id is a fixed resource int, so each click replaces the previous
        // notification instead of adding another.
        manager.notify(com.hm.opuslib.R.string.app_name, new NotificationCompat.Builder(this, "subscribe")
                .setAutoCancel(false)
                .setContentTitle("收到聊天消息")
                .setContentText("今天晚上吃什么")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .build());
    }

    /**
     * Resolves a content or file URI to a filesystem path, or returns null when no path can be
     * found; document URIs are handled per provider authority.
     */
    private String getPathFromUri(Context context, Uri uri) {

        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A primary-volume document id like "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage root plus "/DCIM/a.jpg"; any other
                // volume falls through to null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri;
                try {
                    // The downloads document id must parse as a number to be appended as a row id;
                    // an id that does not parse returns null.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                return queryDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A media document id like "image:42" picks the Images table and looks up the row
                // whose _id is "42".
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content URI is asked directly for its data column.
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already carries the path.
            return uri.getPath();
        }
        return null;
    }

    /***
     *
     * This method is used to get file path based on uri
     *
     */
    private String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String columnName = MediaStore.MediaColumns.DATA;
        String[] projection = new String[]{columnName};
        try {
            // Only the data column is requested, and the value comes from the first row; a null
            // cursor or no rows gives null.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(columnName);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Creates the button through createButton, which already adds it to the layout, then attaches
     * the listener.
     */
    private void addButton(String title, View.OnClickListener listener) {
        createButton(title).setOnClickListener(listener);
    }

    /**
     * Button that starts the given activity class with a plain explicit Intent and no extras.
     */
    private void addActivityButton(String title, Class activityClass) {
        createButton(title).setOnClickListener(view -> {
            startActivity(new Intent(DebugActivity.this, activityClass));
        });
    }

    /**
     * Forwards a stop request with the arguments 0 and 1 to the ECG manager for the given device.
     */
    private void stopEcg(DeviceModel2 device) {
        FitnessEcgManager.forDevice(device).stopRequest(0, 1);
    }

    /**
     * Sends a file over the given sender with a callback that only logs progress, errors and
     * completion.
     */
    private void sendMassData(DeviceCommandSender massDataSender, int type, String file) {
        SendCallback massDataCallback = new SendCallback() {
            @Override
            public void onProgress(int i, int totolCount) {
                Log.i(TAG, "sendMassData -- sentCount = " + i + ", totalCount = " + totolCount);

            }

            @Override
            public void onError(int count, String msg) {
                Log.i(TAG, "sendMassData -- onFail: errorCode = " + count + ", errorMsg = " + msg);
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "sendMassData -- onComplete");
            }
        };
        // type 0: generic file, 1: watch face package, 2: OTA firmware
        switch (type) {
            case 0:
                // The file sub type is the send type: 0 generic, 1 watch face, 2 OTA firmware.
                massDataSender.sendFile(file, 0, massDataCallback);
                break;

            case 1:
                massDataSender.sendFile(file, 1, massDataCallback);
                break;

            case 2:
                massDataSender.sendFile(file, 2, massDataCallback);
                break;

            // A type outside 0 to 2 sends nothing and never calls the callback.
            default:
                break;
        }
    }

    private boolean isDownloadsDocument(Uri uri) {
        // The three authority checks let getPathFromUri choose how to read a document URI:
        // external storage, downloads or media.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Every button is appended to layout here, so callers need not add it themselves;
     * setAllCaps(false) keeps titles exactly as typed.
     */
    @NonNull
    private Button createButton(String title) {
        Button b = new Button(DebugActivity.this);
        b.setText(title);
        b.setGravity(Gravity.CENTER);
        b.setAllCaps(false);
        layout.addView(b);
        return b;
    }

    /**
     * Returns whatever launchConfiguredIntent reports, using the application context rather than
     * this activity.
     */
    private boolean checkWearosApp() {
        return SessionManager.getInstance().launchConfiguredIntent(WearableApplication.getInstance().getApplicationContext());
    }

    /**
     * Opens the download page when the companion app is missing or older than
     * DeviceConfig.minWearOsAppVersion; otherwise launches it and shows a toast if the launch
     * reports failure.
     */
    private void goToWearosApp() {
        PackageInfo info = WearOsAppHelper.getPackageInfo(DebugActivity.this);
        // Uses the long version code on API 28 and above and the older int versionCode below it;
        // an installed version lower than the minimum counts the same as not installed.
        if (info == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? info.getLongVersionCode() : info.versionCode) < DeviceConfig.minWearOsAppVersion) {
            WearOsAppHelper.openDownloadPage(DebugActivity.this);
        } else {
            if (!checkWearosApp()) {
                ToastUtil.showToast("跳转到wearos app失败");
            }
        }
    }

    /**
     * Sends watchface.zip from the external storage root as send type 1 over a sender built on the
     * current device's session.
     */
    private void sendWatchFace() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            DeviceConnection deviceConnection = device.getSession();
            DeviceCommandSender massDataSender = new DeviceCommandSender(deviceConnection);
            sendMassData(massDataSender, 1, new File(Environment.getExternalStorageDirectory(), "watchface.zip").getAbsolutePath());
        }
    }

    /**
     * Sends ota.bin from the external storage root as send type 2 in the same way as
     * sendWatchFace.
     */
    private void sendOtaFile() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            DeviceConnection deviceConnection = device.getSession();
            DeviceCommandSender massDataSender = new DeviceCommandSender(deviceConnection);
            sendMassData(massDataSender, 2, new File(Environment.getExternalStorageDirectory(), "ota.bin").getAbsolutePath());
        }
    }

    /**
     * Layout for this screen; it must contain the title_bar and debug_layout views that
     * ButterKnife binds.
     */
    @Override
    protected int setContentViewId() {
        return R.layout.activity_debug_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 100 from the image picker is handled here; every other code goes to
        // the superclass.
        if (requestCode == 100) {
            // A cancelled pick does nothing.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String fileName = getPathFromUri(this, uri);
                DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
                // The file is sent only if the current device at return time is a
                // WearosDeviceModel and the URI resolved to a path.
                if (device instanceof WearosDeviceModel && fileName != null) {
                    String did = ((WearosDeviceModel) device).getNodeId();
                    // Sends the picked image to the node id as a watch face wallpaper; a callback
                    // result of 0 counts as success and any other value is logged as a failure.
                    DataDispatcher.getInstance().sendFile(did, new File(fileName), TransferFileType.WatchFaceWallPaper, result -> {
                        if (result == 0) {
                            Log.i(TAG, "Transfer file success");
                        } else {
                            Log.w(TAG, "Transfer file failed");

                        }
                    });
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
