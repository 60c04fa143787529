/*
 * Debug screen for exercising NFC card and secure-element operations: it builds a column of test
 * buttons and also handles clicks on buttons declared in the layout. Many actions run blocking
 * work on SeSchedulers.looperScheduler, switch back to the main thread, and report through
 * showResult (toast plus result view) or NfcLogger. Several subscriptions go into the shared
 * CompositeDisposable, which onDestroy clears, while the default-card query is tracked separately
 * so it can be cancelled or replaced. initContentView must create that container before initViews
 * wires the buttons. An NFC tag delivered through onNewIntent is parsed by handleTag using
 * cardModel.
 */
package com.xiaomi.wearable.nfc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardConfigManager;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.identity.IdentityCheckActivity;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.MifareCardModel;
import com.miui.tsmclient.ui.CardListFragment;
import com.miui.tsmclient.ui.NewMifareActivity;
import com.miui.tsmclient.ui.bankcard.BindBankCardActivity;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.handler.TagReader;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.base.ui.CommonBaseWebViewActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.KeyboardUtils;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.AppSignatureUtils;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable.nfc.card3.NfcEeChannel;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.SeSchedulers;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestTsmActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout itemLayout;
    private TextView resultView;
    private View ipButton;
    private TagReader tagReader;
    private LoadingDialog progressDialog;

    /**
     * Preference name kept as a constant; reads and writes of the server IP below go through
     * PreferenceUtils with serverIpKey instead.
     */
    private static final String prefName = "pref_com_miui_tsm_demo";
    /**
     * Key under which connectServer stores the last IP tried and initViews reads it back to
     * prefill the IP field.
     */
    public static final String serverIpKey = "key_server_ip";
    /**
     * Holds the subscription of the most recent tag parse; onDestroy disposes it.
     */
    private Disposable tagDisposable;
    /**
     * Collects subscriptions started by connectServer, fetchDoorCardList, issueDoorCard and
     * syncEse2 so onDestroy can clear them together; created in initContentView.
     */
    private CompositeDisposable disposables;
    /**
     * Subscription of the default-card lookup, kept apart from disposables so getDefaultCard can
     * cancel a previous lookup and the stop button can cancel the current one.
     */
    private Disposable defaultCardDisposable;
    /**
     * Runtime permissions requested once the content view is set; filled by the static block
     * below.
     */
    private static final List<String> permissions = new ArrayList<>();
    private Disposable pendingDisposable;
    /**
     * Created by checkAndRequestPermissions and needed by onRequestPermissionsResult, so the
     * request must happen before any result can arrive.
     */
    private PermissionHelper permissionHelper = null;

    /**
     * Parses tags delivered to handleTag.
     */
    MifareCardModel cardModel = new MifareCardModel();

    static {

        // Fine location is the only entry, so initContentView requests exactly one permission.
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Adds a labelled button to itemLayout with its own listener; buttons appear in the order of
     * the calls.
     */
    private void addButton(String description, View.OnClickListener onClickListener) {
        Button button = createButton(description);
        button.setOnClickListener(onClickListener);
    }

    /**
     * Same as addButton, but the click opens the given activity class.
     */
    private void addActivityButton(String description, Class<? extends Activity> activityClass) {
        Button button = createButton(description);
        button.setOnClickListener(v -> startActivity(new Intent(TestTsmActivity.this, activityClass)));
    }

    /**
     * Turns a response into one line, for example "success:true, resultCode:0, msg:ok"; a null
     * response becomes the text "null" instead of throwing.
     */
    private String formatResponse(BaseResponse response) {
        if (response == null) {
            return "null";
        } else {
            return "success:" + response.isSuccess()
                    + ", resultCode:" + response.mResultCode + ", msg:" + response.mMsg;
        }
    }

    /**
     * Saves the IP before connecting, so the field shows it on the next launch even if the
     * connection fails.
     */
    private void connectServer(String ip) {
        PreferenceUtils.getInstance().putString(serverIpKey, ip);
        Disposable pendingDisposable = Observable.fromCallable(() -> NfcEeChannel.getInstance().connect(ip))
                .subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    String result;
                    // A successful connect disables the IP button, which prevents a second connect
                    // from this screen; a false result or an exception leaves it enabled and
                    // reports "connect failed".
                    if (b) {
                        ipButton.setEnabled(false);
                        result = "ip is set";
                    } else {
                        result = "connect failed";
                    }

                    showResult(result);
                }, throwable -> {
                    showResult("connect failed");
                });

        // Registered so onDestroy can cancel a connect that is still pending.
        disposables.add(pendingDisposable);
    }

    /**
     * Creates a centred, non-uppercased button and appends it to itemLayout before returning it;
     * addButton and addActivityButton then attach the listener.
     */
    @NonNull
    private Button createButton(String description) {
        Button button = new Button(this);
        button.setText(description);
        button.setGravity(17);
        button.setAllCaps(false);
        itemLayout.addView(button);
        return button;
    }


    /**
     * 校验IP地址
     */
    public static boolean isValidIp(String ipAddress) {

        if (ipAddress == null)//判断是否null
        {
            return false;
        }
        if (ipAddress.length() < 7 || ipAddress.length() > 15)//判断长度
        {
            return false;
        }
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(ipAddress);

        // find() accepts a match anywhere in the string, so the split and parse steps below reject
        // what the regex alone lets through.
        boolean found = mat.find();

        if (!found) {
            return false;
        }
        String[] ip = ipAddress.split("\\.");
        if (ip.length != 4) {
            return false;
        }
        try {
            for (String part : ip) {
                if (Integer.parseInt(part) < 0 || Integer.parseInt(part) > 255) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Checks an eight-digit yyyyMMdd date: the strict parse rejects impossible dates and the digit
     * check rejects stray characters.
     */
    public static boolean isValidDate(String date) {
        // 判断日期 yyyyMMdd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // With leniency off, impossible dates throw instead of rolling over: "20190132" (day
            // 32) and "20190229" (2019 is not a leap year) both fail.
            sdf.setLenient(false);
            sdf.parse(date);

            // parse(String) need not consume the whole input, so each "-"-separated part must be
            // all digits; "2019081F" fails at one step or the other because "F" is not a digit,
            // while "20190813" passes both.
            String[] split = date.split("-");
            for (String s : split) {
                if (!s.matches("[0-9]+")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Fills the IP field, wires the layout's buttons to this activity's onClick, then appends the
     * generated test buttons.
     */
    private void initViews() {
        itemLayout = (LinearLayout) findViewById(R.id.itemLayout);
        resultView = (TextView) findViewById(R.id.resultContent);
        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // An empty or absent stored IP falls back to the default from resources.
        String ip = PreferenceUtils.getInstance().getString(serverIpKey);
        if (TextUtils.isEmpty(ip)) {
            ip = getString(R.string.default_ip);
        }
        final EditText ipText = (EditText) findViewById(R.id.ipText);
        ipText.setText(ip);
        ipButton = findViewById(R.id.ipButton);
        ipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(ipText);
                String ip = ipText.getText().toString();

                // Only a well-formed IPv4 string starts a connection; anything else just shows a
                // format message.
                if (isValidIp(ip)) {
                    connectServer(ip);
                    return;
                }
                showResult("the format of IP is not correct");
            }
        });


        // This runs before any addButton call, so only the children declared in the layout get
        // this activity as listener; if it ran later, it would replace the listeners of the
        // generated buttons, which have no case in onClick.
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            itemLayout.getChildAt(i).setOnClickListener(this);
        }
        findViewById(R.id.start_poll).setOnClickListener(this);
        findViewById(R.id.stop_poll).setOnClickListener(this);


        addButton("\u590d\u5236\u5361", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewMifareActivity.show(TestTsmActivity.this, 1);
            }
        });

        addButton("check", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Logs the date validator on two invalid dates, a non-leap February 29 and one
                // valid date, then logs signature hashes for two package names.
                NfcLogger.info("check 20190132= " + isValidDate("20190132"));
                NfcLogger.info("check 2019081F= " + isValidDate("2019081F"));
                NfcLogger.info("check 20190229= " + isValidDate("20190229"));

                NfcLogger.info("check 20190813= " + isValidDate("20190813"));

                NfcLogger.info(AppSignatureUtils.getAppSignatureHash(TestTsmActivity.this, TestTsmActivity.this.getPackageName(), "SHA1"));

                NfcLogger.info(AppSignatureUtils.getAppSignatureHash(TestTsmActivity.this, "1com.jiuyu.sptcc.cordova", "SHA1"));
            }
        });


        addButton("\u6253\u5f00\u5145\u503c1", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(TestTsmActivity.this, CommonBaseWebViewActivity.class);
                intent.putExtra("Title", "\u6253\u5f00\u5145\u503c1");
                intent.putExtra("URL", "http://staging.pay.example/wap/v2/trade/payFunc?safe=SAFE_TOKEN_STAGING" +
                        "&partnerId=PARTNER_ID_STAGING&outOrderId=20190807163120517007021610671784");
                startActivity(intent);
            }
        });


        addButton("\u6253\u5f00\u5145\u503c2", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(TestTsmActivity.this, CommonBaseWebViewActivity.class);

                intent.putExtra("Title", "\u6253\u5f00\u5145\u503c2");
                intent.putExtra("URL", "https://pay.example/wap/v2/trade/payFunc?safe=SAFE_TOKEN" +
                        "&partnerId=PARTNER_ID&outOrderId=20190807204756989007252250129551");
                startActivity(intent);
            }
        });

        addButton("\u6253\u5f00\u5145\u503c3", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(TestTsmActivity.this, CommonBaseWebViewActivity.class);
                intent.putExtra("Title", "\u6253\u5f00\u5145\u503c3");
                intent.putExtra("URL", "http://pay.example/wap/v2/trade/payFunc?safe=SAFE_TOKEN" +
                        "&partnerId=PARTNER_ID&outOrderId=20190807204756989007252250129551");
                startActivity(intent);
            }
        });

        addButton("\u6d4b\u8bd5Rx\u4e2d\u5f02\u6b65\u8f6c\u540c\u6b651", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Blocks the callable on a latch that another thread releases after about 8
                // seconds, to see how a blocking call behaves when the subscription is disposed
                // while it waits.
                final Disposable disposable = Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {

                        NfcLogger.info("fromCallable start");

                        final CountDownLatch countDownLatch = new CountDownLatch(1);


                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                NfcLogger.info("new Thread start");
                                //异步延时8秒
                                try {
                                    Thread.sleep(8000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countDownLatch.countDown();
                            }
                        }).start();

                        // The wait ends when the latch is counted down after the 8-second sleep,
                        // well before the timeout.
                        countDownLatch.await(10000, TimeUnit.SECONDS);

                        NfcLogger.info("fromCallable end");

                        return true;
                    }
                }).subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                NfcLogger.info("consumer success");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                NfcLogger.info("consumer throwable");
                            }
                        }
                );


                // Disposes at 3 seconds, while the callable is still waiting; after disposal
                // RxJava delivers no further events to either consumer.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NfcLogger.info("disposable");
                        disposable.dispose();
                    }
                }, 3000);

            }
        });

        addButton("\u6d4b\u8bd5Rx\u4e2d\u5f02\u6b65\u8f6c\u540c\u6b652", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // subscribe() returns as soon as it starts the worker thread, so "emitter end" is
                // logged before the thread finishes its 8-second sleep.
                final Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                NfcLogger.info("emitter start");

                                //异步延时8秒
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NfcLogger.info("new Thread start");
                                        //异步延时8秒
                                        try {
                                            Thread.sleep(8000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Disposal is scheduled at 10 seconds, so when the thread
                                        // wakes at about 8 seconds the emitter is still live and
                                        // an error is signalled, logging "consumer throwable"; the
                                        // true/complete branch runs only after disposal, when
                                        // RxJava drops those events.
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new Exception());
                                        } else {
                                            emitter.onNext(true);
                                            emitter.onComplete();
                                        }
                                    }
                                }).start();
                                NfcLogger.info("emitter end");

                            }
                        }
                ).subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                NfcLogger.info("consumer success");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                NfcLogger.info("consumer throwable");
                            }
                        }
                );


                // Disposes at 10 seconds, after the error has already ended the stream.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NfcLogger.info("disposable");
                        disposable.dispose();
                    }
                }, 10000);

            }
        });


        addButton("\u6d4b\u8bd5Rx\u4e2d\u5f02\u6b65\u8f6c\u540c\u6b653", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Same latch test as the first Rx button, but the callable goes through
                // TsmManager.runWithDeviceCheck before the schedulers are applied.
                final Disposable disposable = TsmManager.getInstance().runWithDeviceCheck(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {

                        NfcLogger.info("fromCallable start");

                        final CountDownLatch countDownLatch = new CountDownLatch(1);


                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                NfcLogger.info("new Thread start");
                                //异步延时8秒
                                try {
                                    Thread.sleep(8000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countDownLatch.countDown();
                            }
                        }).start();

                        countDownLatch.await(10000, TimeUnit.SECONDS);

                        NfcLogger.info("fromCallable end");

                        return true;
                    }
                }).subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                NfcLogger.info("consumer success");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                NfcLogger.info("consumer throwable");
                            }
                        }
                );


                // Disposed at 3 seconds, before the 8-second latch releases.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NfcLogger.info("disposable");
                        disposable.dispose();
                    }
                }, 3000);

            }
        });


        addButton("\u68c0\u67e5\u9ed8\u8ba4\u5361", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one array of every cached AID, transit cards first and door cards after,
                // e.g. 2 transit plus 1 door gives length 3 with index 2 holding the door card.
                String[] aids = new String[CardCache.getInstance().transitCards.size() + CardCache.getInstance().doorCards.size()];

                int index = 0;

                for (int i = 0; i < CardCache.getInstance().transitCards.size(); i++) {
                    aids[index++] = CardCache.getInstance().transitCards.get(i).aid;
                }

                for (int i = 0; i < CardCache.getInstance().doorCards.size(); i++) {
                    aids[index++] = CardCache.getInstance().doorCards.get(i).aid;
                }

                // flatMap may interleave the per-AID results, so the log order need not match the
                // array order, and each line shows only the Boolean, not the AID; empty caches
                // yield an empty array and nothing is logged.
                Observable.fromArray(aids)
                        .flatMap(aid -> TsmManager.getInstance().checkIsDefaultCard(aid))
                        .subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean isDefault) throws Exception {
                                    NfcLogger.info("检查默认卡 isDefault = " + isDefault);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    NfcLogger.error("检查默认卡 erreo", throwable);
                                }
                            }
                    );
            }
        });

        addButton("clear data", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TsmManager.getInstance().clearData();
            }
        });

        addButton("\u540c\u6b65\u5361\u7247\u4fe1\u606f", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes every cached card to the device, then saves the cache.
                DeviceCardSync.getInstance().pushAllCards();
                CardCache.getInstance().saveAllCards();

            }
        });

        addButton("open schemal", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the app's own card pay-result scheme URI; NEW_TASK lets it start from
                    // any context, and a failure such as no matching activity is caught and
                    // logged.
                    Uri uri = Uri.parse("wearable://card/pay_result");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils2.logError("\u6253\u5f00\u5931\u8d25\uff1a" + e.toString());
                }
            }
        });


        addButton("BindBankCardActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(TestTsmActivity.this, BindBankCardActivity.class));
            }
        });


        addButton("\u6d4b\u8bd5checkESEStatus", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Subscribed without schedulers, so the status arrives on whatever thread
                // checkNfcEseStatus emits from; it is only logged.
                TsmManager.getInstance().checkNfcEseStatus().subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        NfcLogger.info("checkNfcESEStatus = " + result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thread) throws Exception {
                        thread.printStackTrace();
                    }
                });
            }
        });

        addButton("getTransCardList", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No observeOn: the consumer runs off the main thread, which is fine because it
                // only logs the list size.
                TsmManager.getInstance().getTransCardList(null).subscribeOn(SeSchedulers.looperScheduler)
                        .subscribe(new Consumer<List<CardItem>>()
                                {
                                    @Override
                                    public void accept(List<CardItem> cardItems) throws Exception {
                                        NfcLogger.info("getTransCardList size = " + cardItems.size());
                                    }
                                }, new Consumer<Throwable>()

                                {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        NfcLogger.error("getTransCardList", throwable);
                                    }
                                }
                        );
            }
        });


        addButton("\u5b9e\u540d\u8ba4\u8bc1", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Launches identity verification for the mifare business with type 0, under
                // request code 1.
                Bundle b = new Bundle();
                b.putString("business", "mifare");
                b.putInt("mifare_type", 0);
                Intent intentIdentityCheck = new Intent(TestTsmActivity.this, IdentityCheckActivity.class);
                intentIdentityCheck.putExtras(b);
                startActivityForResult(intentIdentityCheck, 1);
            }
        });


        addButton("\u8fdd\u89c4\u64cd\u4f5c\uff0c\u591a\u6b21\u6253\u5f00\u5b89\u5168\u901a\u9053", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both consumers are empty; supplying an error consumer means a failure is
                // absorbed here and does not reach RxJava's global error handler.
                TsmManager.getInstance().runTestCommands().subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
            }
        });

    }

    /**
     * Fetches entrance-type cards through the facade off the main thread and appends their names,
     * one per line, to the result view.
     */
    private void fetchDoorCardList() {
        Disposable pendingDisposable = Observable.fromCallable(() -> Facade.getFacade(getApplicationContext())
                        .fetchCards(CardInfoFactory.makeCardInfo("MIFARE_ENTRANCE", null)))
                .subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe((List<CardInfo> cardInfos) -> {
                            String result;
                            // A null list is reported as failure; an empty list appends nothing.
                            if (cardInfos == null) {
                                result = "fetchCards failed";
                            } else {
                                StringBuilder builder = new StringBuilder();
                                for (CardInfo info : cardInfos) {
                                    builder.append(info.mCardName + "\n");
                                }
                                result = builder.toString();

                            }
                            resultView.append(result);
                        },
                        (Throwable throwable) -> resultView.append(throwable.toString()));

        disposables.add(pendingDisposable);
    }

    /**
     * Cancels any lookup still running before starting a new one, so at most one default-card
     * query is active at a time.
     */
    private void getDefaultCard() {

        /**
         * 获取默认卡，如果为当前设备默认卡
         */
        if (null != defaultCardDisposable && !defaultCardDisposable.isDisposed()) {
            defaultCardDisposable.dispose();
        }
        // Walks the supported transit AIDs in order and returns the key of the first
        // activation-state entry whose byte at index 1 equals 0x01; an empty string means none was
        // found or the search stopped early.
        defaultCardDisposable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                CardInfo cardInfo = new CardInfo("DUMMY", true);
                for (String appAid : CardConfigManager.getInstance().getSupportedTransCardAids()) {
                    Map<String, ByteArray> cardActivationStateMap;
                    try {
                        // An interrupt ends the whole search with "", without trying the remaining
                        // AIDs.
                        cardActivationStateMap = cardInfo.getTerminal().getCardActivationState(appAid);
                    } catch (InterruptedException e) {
                        NfcLogger.error("failed to get default transit card", e);
                        return "";
                    }
                    // A null map for one AID also ends the search with "", rather than moving on
                    // to the next AID.
                    if (cardActivationStateMap == null) {
                        NfcLogger.info("getDefaultTransCard failed when read appAid:" + appAid);
                        return "";
                    }
                    for (Map.Entry<String, ByteArray> entry : cardActivationStateMap.entrySet()) {
                        ByteArray byteArray = entry.getValue();
                        // For a map {A → [.., 0x00], B → [.., 0x01]}, entry A is skipped and "B"
                        // is returned; when several entries match, the map's iteration order
                        // decides which one wins.
                        if (byteArray != null && byteArray.get(1) == (byte) 0x01) {
                            return entry.getKey();
                        }
                    }
                }
                return "";
            }
        })
                .subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String defaultCardAid) throws Exception {
                                // This subscription is not in disposables, so onDestroy does not
                                // cancel it; the result can arrive after the activity is
                                // destroyed, hence the check before touching the views.
                                if (isDestroyed()) {
                                    return;
                                }
                                showResult("defaultCardAid:" + defaultCardAid);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                if (isDestroyed()) {
                                    return;
                                }
                                showResult("error:" + throwable.toString());
                            }
                        }
                );
    }

    /**
     * Issues a door card through the facade with mifare type 1 and a product id passed in the
     * extras bundle, then reports the formatted response.
     */
    private void issueDoorCard() {
        Disposable pendingDisposable = Observable.fromCallable(() -> {
                    MifareCardInfo cardInfo = new MifareCardInfo();
                    cardInfo.mMifareCardType = 1;
                    Bundle data = new Bundle();
                    data.putString("extra_door_card_product_id", "00000-00001");
                    return Facade.getFacade(getApplicationContext()).issue(cardInfo, data);
                })
                .subscribeOn(SeSchedulers.looperScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResponse response) -> {
                    showResult(formatResponse(response));
                    resultView.append(formatResponse(response));
                }, (Throwable throwable) -> resultView.append(throwable.getMessage()));
        disposables.add(pendingDisposable);
    }

    private void syncEse2() {
        // Asks the facade to sync the secure element with a placeholder card info and reports the
        // formatted response or the error message.
        Disposable pendingDisposable = Observable.fromCallable(() -> Facade.getFacade(getApplicationContext()).syncEse(CardInfoFactory.makeCardInfo("DUMMY", null)))
                .subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe((BaseResponse response) -> {
                            showResult(formatResponse(response));
                            resultView.append(formatResponse(response));
                        },
                        (Throwable throwable) -> resultView.append(throwable.getMessage()));
        disposables.add(pendingDisposable);
    }

    /**
     * Replaces any previous helper and requests only the permissions it says still need
     * requesting.
     */
    protected void checkAndRequestPermissions(String... permissions) {
        permissionHelper = new PermissionHelper();
        if (permissionHelper.needsRequest(permissions)) {
            permissionHelper.requestPermissions(this, permissions);
        }
    }

    /**
     * Shows one loading dialog, created on first use and reused, while the tag is parsed off the
     * main thread; both the success and error paths dismiss it.
     */
    public void handleTag(Tag actualTag) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
        // Each new tag replaces this field, so onDestroy disposes only the most recent parse.
        tagDisposable = Observable.fromCallable((Callable<MifareTag>) () -> cardModel.parseTag(actualTag))
                .subscribeOn(SeSchedulers.looperScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MifareTag>() {
                    @Override
                    public void accept(MifareTag mifareTag) throws Exception {
                        progressDialog.dismiss();
                        showResult("\u68c0\u6d4b\u6210\u529f\uff0c tag uid = " + mifareTag.getUid());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        showResult("\u68c0\u6d4b\u5931\u8d25\uff0c error = " + throwable.toString());
                    }
                });


    }

    /**
     * Posts to the UI thread, so callers on any thread can use it; each message goes on a new line
     * of the result view and also appears as a toast.
     */
    public void showResult(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.append("\n" + tip);
                ToastUtil.showToast(tip);
            }
        });
    }

    /**
     * Delegates to the three-argument form.
     */
    @Override
    protected void gotoPage(Class fragmentClass, Bundle args) {
        gotoPage(fragmentClass, args, true);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.nfc_activity_test_tsm;
    }

    /**
     * Opens the fragment through SessionManager; the fragment is added to the back stack whatever
     * isAdd holds.
     */
    @Override
    protected void gotoPage(Class fragmentClass, Bundle args, boolean isAdd) {
        FragmentParams fragmentParams = new FragmentParams.Builder()
                .setFragmentClass(fragmentClass)
                .setArguments(args)
                .setAddToBackStack(true)
                .build();
        SessionManager.getInstance().startCommonFragment(this, fragmentParams);
    }

    @Override
    protected void initContentView(View view) {
        // Created first because initViews sets up buttons whose actions add subscriptions to this
        // container.
        disposables = new CompositeDisposable();
        initViews();
        checkAndRequestPermissions(permissions.toArray(new String[]{}));
    }

    /**
     * Handles the buttons declared in the layout; the generated buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_poll:
                // Start and stop share one lazily created TagReader, so stopping before any start
                // still creates the reader first.
                if (tagReader == null) {
                    tagReader = new TagReader(this);
                }
                NfcLogger.info("startPoll");
                tagReader.startPoll();
                break;
            case R.id.stop_poll:
                if (tagReader == null) {
                    tagReader = new TagReader(this);
                }
                NfcLogger.info("stopPoll");
                tagReader.stopPoll();
                break;
            case R.id.openCardList:
                gotoPage(CardListFragment.class, null);
                break;
            case R.id.manager_card:
                CardManagerActivity.start(this, null);
                break;
            case R.id.issueDoorCard:
                issueDoorCard();
                break;
            case R.id.fetchDoorCardList:
                fetchDoorCardList();
                break;
            case R.id.getDefaultCard:
                getDefaultCard();
                break;
            case R.id.sync:
                syncEse2();
                break;
            case R.id.clear_cache:
                CardCache.getInstance().reset();
                break;
            case R.id.unrestrictEse: {
                // No schedulers are applied; showResult posts to the UI thread, so the callback
                // can run on whatever thread the result arrives on.
                TsmManager.getInstance().unRestrictEse().subscribe((Consumer<BaseResponse>) result -> {
                    NfcLogger.info("unRestrictEse : " + result.isSuccess());
                    showResult("unRestrictEse : " + result.isSuccess());
                }, (Consumer<Throwable>) e -> {
                    NfcLogger.error("unRestrictEse error ", e);
                });
            }
            break;
            // Releases the TSM manager and cancels a default-card lookup that is still pending.
            case R.id.stop: {
                TsmManager.getInstance().release();
                if (null != defaultCardDisposable && !defaultCardDisposable.isDisposed()) {
                    defaultCardDisposable.dispose();
                }
            }
            break;
        }
    }

    /**
     * Clears the subscriptions, closes the channel, stops polling, disposes the last tag parse and
     * releases the facade before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        // clear() disposes every subscription it holds while leaving the container usable.
        disposables.clear();
        NfcEeChannel.getInstance().close();
        if (tagReader != null) {
            tagReader.stopPoll();
        }
        if (tagDisposable != null) {
            tagDisposable.dispose();
        }
        Facade.getFacade(this).release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a tag extra give null and are only logged.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        NfcLogger.info("onNewIntent tag = " + tag);
        if (tag != null) {
            handleTag(tag);
        }
    }

    /**
     * Forwards the result to the helper created in checkAndRequestPermissions, which
     * initContentView calls when the activity starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, false);
    }
}
