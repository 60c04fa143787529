/*
 * Runs NFC card work for the connected wearable through the TSM client library. Most public
 * methods wrap a blocking call in runWithDeviceCheck, so the work runs on SeSchedulers.scheduler,
 * fails fast when no device is connected, and turns a null result into an error. The singleton
 * shares a NorlaTixService, a Facade and a TSMAuthManager. init takes the TSMAuthManager out of
 * the Facade, so init must run before any order, refund or product query. Card lists are wrapped
 * as CardItem, stored in CardCache and pushed to the watch through DeviceCardSync. clearData and
 * logout drop the caches and reset the scheduler.
 */
package com.xiaomi.wearable.nfc.card;

import android.location.Location;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.common.util.CollectionUtils;
import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardConfigManager;
import com.miui.tsmclient.entity.CardGroupType;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.entity.CardInfoManager;
import com.miui.tsmclient.entity.DeductInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.entity.OrderDetailInfo;
import com.miui.tsmclient.entity.RefundInfo;
import com.miui.tsmclient.entity.TransferOutOrderInfo;
import com.miui.tsmclient.model.BaseModel;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.CityConfigModel;
import com.miui.tsmclient.model.OnCardListListener;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.NorlaTixService;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.ui.IssuedTransCardDetailOptionView;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.NetworkUtil;
import com.miui.tsmclient.util.PrefUtils;
import com.miui.tsmclient.util.TSMLocationService;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.tsmclient.smartcard.handler.ISmartCardHandler;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.response.ScResponse;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.mitsmsdk.ChannelImpl;
import com.xiaomi.wearable.mitsmsdk.DeviceInfoImpl;
import com.xiaomi.wearable.mitsmsdk.MiOAuthImpl;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.exception.NfcException;
import com.xiaomi.wearable.nfc.CardHelper;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.card3.CardManager;
import com.xiaomi.wearable2.R;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.bluetooth.connect.DeviceManager;
import device.sync.DeviceDataSyncResultListener;
import device.base.DeviceModel2;
import app.prefs.UserInfoManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TsmManager {
    /**
     * Prefix for this class's debug lines and for the error line that runWithDeviceCheck logs.
     */
    private static final String TAG_TSM = "TSM_Manager";

    /**
     * Lists issued and supported cards by CardCategory. loadDoorCardList and getTransCardList read
     * through it.
     */
    private NorlaTixService payService;
    private static TsmManager instance;
    /**
     * Null until init copies it from the Facade. Every method that queries orders, refunds, card
     * products or Mifare issue state dereferences it.
     */
    private TSMAuthManager authManager;
    private Facade facade;
    private DeviceModel2 device;
    private Disposable initDisposable;
    /**
     * Handle to the running syncData subscription. syncData disposes it before starting a new run,
     * and cancelTasks and clearData dispose it as well.
     */
    private Disposable syncDisposable;
    private Disposable clearDisposable;

    private TsmManager() {
        initNorlaTix();
        payService = new NorlaTixService();
        // The Facade is built from the application context. syncEse, clearData and release use it,
        // and init reads its auth manager.
        facade = Facade.getFacade(WearableApplication.getInstance());
    }

    /**
     * Wraps a blocking action into a single-shot stream. The action runs only when a device is
     * connected. A null result is turned into a "server unavailable" error, so callers never
     * receive null. The stream times out after 10 minutes, runs on SeSchedulers.scheduler, and
     * delivers its result on the scheduler from AndroidSchedulers.mainThread().
     */
    public static <T> Observable<T> runWithDeviceCheck(Callable<T> action) {
        return Observable.create((ObservableOnSubscribe<T>) emitter -> {
            try {
                if (!DeviceManager.getInstance().hasConnectedDevice()) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.common_hint_device_unconnect));
                }
                T result = action.call();
                if (null == result) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.common_hint_server_unavailable));
                }
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                // The emitter may already be disposed, for example by the ten-minute timeout or by
                // the caller unsubscribing. Calling onError then would route the error to
                // RxJavaPlugins instead of a subscriber, so it is only logged.
                if (emitter.isDisposed()) {
                    NfcLogger.debug("already Disposed", e);
                } else {
                    emitter.onError(e);
                }
            }
        }).timeout(10L, TimeUnit.MINUTES)
                .subscribeOn(SeSchedulers.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Consumer<Throwable>) throwable -> {
                    String errorMessage;
                    if (throwable instanceof AuthApiException) {
                        AuthApiException authApiException = (AuthApiException) throwable;
                        errorMessage = authApiException.mErrorCode + ", " + authApiException.mErrorMsg;
                    } else {
                        errorMessage = NfcErrorUtil.getErrorMessage(throwable);
                    }
                    NfcLogger.debug(String.format("%s error =  %s", TAG_TSM, errorMessage), throwable);
                });
    }

    private static boolean isValidDate(String inDate, SimpleDateFormat format) {
        try {
            format.setLenient(false);
            format.parse(inDate);
            String[] vals = inDate.split("-");
            for (String infoDate : vals) {
                if (!infoDate.matches("[0-9]+")) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Fills each card's pendingOrders from the user's server orders and flags cards with a
     * withdraw (transfer-out) order. Every order JSON is parsed again for each card, so 2 cards
     * and 3 orders give 6 parses. Orders attach to a card by equal cardType. Withdraw orders are
     * matched case-insensitively against the card id. Server calls throw through to the caller.
     */
    private void attachOrders(List<CardItem> cards) throws Exception {
        JSONArray orderArray = authManager.queryByUserId(EnvironmentConfig.getContext());
        List<TransferOutOrderInfo> trsInfos = null;
        // The withdraw orders are fetched before the null check below. So this call still runs
        // when the order query returns null.
        trsInfos = authManager.queryWithdrawCardOrder(EnvironmentConfig.getContext());
        if (null == orderArray) {
            // With no order array the method returns early. Cards keep whatever pendingOrders they
            // already held.
            return;
        }
        OrderInfo info;
        for (int i = 0; i < cards.size(); i++) {
            // Clearing first stops a second call from adding the same orders twice.
            cards.get(i).pendingOrders.clear();
            for (int j = 0; j < orderArray.length(); j++) {
                info = new OrderInfo();
                try {
                    info.parse(orderArray.getJSONObject(j));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (cards.get(i).cardType.equals(info.mCardType)) {
                    // The Order constructor is reached by reflection, and setAccessible allows the
                    // call even if it is not public. Each matching order is tied to the card's own
                    // SeCard.
                    Constructor<OrderData.Order> constructor = OrderData.Order.class.getDeclaredConstructor(OrderInfo.class, SeCard.class);
                    constructor.setAccessible(true);
                    OrderData.Order order = constructor.newInstance(info, cards.get(i).seCard);
                    cards.get(i).pendingOrders.add(order);
                }
            }
            if (null == trsInfos) {
                continue;
            }
            // The first match sets hasTransferOutOrder and stops the scan. This loop never sets
            // the flag back to false.
            for (int j = 0; j < trsInfos.size(); j++) {
                if (trsInfos.get(j).getCardType().equalsIgnoreCase(cards.get(i).getCardId())) {
                    cards.get(i).hasTransferOutOrder = true;
                    break;
                }
            }
        }
    }

    /**
     * Only for cards where CardHelper.isBmacMot holds, it reads a value from the secure element
     * over a terminal from a dummy CardInfo. The outcome goes into the static
     * IssuedTransCardDetailOptionView.IS_BMAC_MOT_ISSUER_BJ.
     */
    private void refreshIssueState(CardItem cardItem) {
        if (cardItem != null && CardHelper.isBmacMot(cardItem)) {
            final CardInfo info = new CardInfo("DUMMY");
            final IScTerminal terminal = info.getTerminal();
            boolean result = true;
            try {
                terminal.open();
                // The select command must go first so that the read that follows is addressed to
                // the selected application. Its own response is not checked.
                String selectCommand = "00A4040010A00000063201010510009156000014A1";
                terminal.transmit(Coder.hexStringToBytes(selectCommand));
                String command = "00B0950008";
                final ScResponse response = terminal.transmit(Coder.hexStringToBytes(command));
                // The flag becomes false only when the reply is exactly 10 bytes, ends with status
                // 9000 and differs from the one full value below. A null or short reply, a
                // non-9000 status, or that exact value all keep true.
                if (null != response && null != response.toBytes() && response.toBytes().length == 10) {
                    if (!"9000".equals(Coder.bytesToHexString(response.getStatus().toBytes()))) {
                        result = true;
                    } else if ("01011000FFFFFFFF9000".equals(Coder.bytesToHexString(response.toBytes()))) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (Exception e) {
                // a failed read keeps the default issuer flag
            } finally {
                // The finally block closes the terminal and writes the flag on every path. So a
                // failed open or transmit still publishes true.
                terminal.close();
                IssuedTransCardDetailOptionView.IS_BMAC_MOT_ISSUER_BJ = result;
            }
        }
    }

    /**
     * Blocking helper for the door-card list. The service call throws before the cache is touched,
     * so on failure the cached door cards stay as they were. A successful empty result clears the
     * door list and persists that.
     */
    private List<CardItem> loadDoorCardList() throws Exception {
        NfcLogger.debug("%s %s", TAG_TSM, "getDoorCardList sta");
        final List<SeCard> doorCards = payService.getIssuedCardList(CardCategory.DOOR);
        final List<CardItem> cards = CardItem.wrapCards(doorCards);
        // The cards go into the cache's general card set as well as the door-specific list below.
        CardCache.getInstance().addCards(cards);
        CardCache.getInstance().doorCards.clear();
        CardCache.getInstance().doorCards.addAll(cards);
        CardCache.getInstance().saveDoorCards();
        return cards;
    }

    /**
     * Lazily created without synchronization. The constructor sets up NorlaTix and the Facade, and
     * init(DeviceModel2) must follow before auth-backed calls.
     */
    public static TsmManager getInstance() {
        if (null == instance) {
            instance = new TsmManager();
        }
        return instance;
    }

    /**
     * Blocking helper for issued transit cards only. It needs authManager, because queryTransCards
     * uses it. A non-empty result also requires the supported transit card config to be available,
     * or an IOException aborts before the cache changes. An empty result skips that check and
     * clears the cached transit list.
     */
    private List<CardItem> loadTransCardIssuedList() throws Exception {
        NfcLogger.debug("%s %s", TAG_TSM, "getTransCardIssuedList sta");
        List<SeCard> cards1 = queryTransCards(true);
        final List<CardItem> cards = CardItem.wrapCards(cards1);

        if (!CollectionUtils.isEmpty(cards)) {
            // The config map is asked for with false first and, only if that gives null or empty,
            // with true. Both failing throws below.
            Map<String, CardConfigManager.CardConfig> transCardMap = CardConfigManager.getInstance().getSupportedTransCardMap(false);
            if (null == transCardMap || transCardMap.isEmpty()) {
                transCardMap = CardConfigManager.getInstance().getSupportedTransCardMap(true);
                if (null == transCardMap || transCardMap.isEmpty()) {
                    throw new IOException(WearableApplication.getInstance().getString(R.string.get_trans_config_fail));
                }
            }
        }
        NfcLogger.debug("%s %s, issued size = %d", TAG_TSM, "getTransCardIssuedList", cards.size());
        // The transit list in the cache is replaced wholesale and then persisted.
        CardCache.getInstance().transitCards.clear();
        CardCache.getInstance().transitCards.addAll(cards);
        CardCache.getInstance().saveTransitCards();
        return cards;
    }

    /**
     * Must run before the NorlaTixService instance is created in the constructor, which is why the
     * constructor calls it first.
     */
    private void initNorlaTix() {
        NorlaTixService.initialize(WearableApplication.getInstance(), "");
        NorlaTixService.setDeviceInfo(new DeviceInfoImpl());
        NorlaTixService.setMiOAuth(new MiOAuthImpl(WearableApplication.getInstance()));
        NorlaTixService.setChannel(new ChannelImpl(WearableApplication.getInstance()));
    }

    /**
     * Reports eSE status as a number instead of an error. 0 means the check passed. An
     * NfcEeIOException with code 1 gives 1, code 5 gives 2, and any other code gives -1. Any other
     * exception also gives -1. The stream can still fail, but only from runWithDeviceCheck itself,
     * for example when no device is connected.
     */
    public Observable<Integer> checkNfcEseStatus() {
        NfcLogger.debug("%s %s", TAG_TSM, "checkNfcESEStatus pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "checkNfcESEStatus sta");
            try {
                final CardInfo cardInfo = new CardInfo("DUMMY", true);
                cardInfo.getTerminal().checkNfcEEStatus();
                return 0;
            } catch (NfcEeIOException e) {
                NfcLogger.error("checkNfcEEStatus occurred NfcEeIOException, code: " + e.getErrorCode(), e);
                switch (e.getErrorCode()) {
                    case 1:
                        return 1;
                    case 5:
                        return 2;
                    default:
                        return -1;
                }
            } catch (Exception e) {
                NfcLogger.error("checkNfcEEStatus IOException when checking nfc ee state", e);
                return -1;
            }
        });
    }

    /**
     * Sends every APDU from CardHelper.getApduCommands in order and keeps only the last response.
     * A negative balance becomes an error. A valid balance is also pushed to the watch.
     */
    public Observable<Integer> getBalance(CardInfo info) {
        NfcLogger.debug("%s %s", TAG_TSM, "getBalance pre" + info.mCardName);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getBalance sta" + info.mCardName);
            final IScTerminal terminal = info.getTerminal();
            int balance = -1;
            byte[] response = null;
            try {
                terminal.open();
                String[] commands = CardHelper.getApduCommands(info.mCardType, info.mAid);
                for (String command : commands) {
                    final ScResponse result = terminal.transmit(Coder.hexStringToBytes(command));
                    response = result.toBytes();
                }
                // A null response, or one shorter than 2 bytes, leaves balance at -1 and ends in
                // the "getBalance error" exception.
                if (null != response && response.length >= 2) {
                    if ("SZT".equals(info.mCardType)) {
                        ByteArray array = ByteArray.wrap(response, 0, 4);
                        // For SZT the first four bytes are read as an int and Integer.MIN_VALUE is
                        // subtracted, which wraps like adding 2^31. A raw value of
                        // Integer.MIN_VALUE + 100 yields 100. A raw value of 100 overflows to
                        // -2147483548 and is rejected as negative. This branch does not look at
                        // the status word.
                        balance = Coder.bytesToInt(array.toBytes()) - Integer.MIN_VALUE;
                    } else if (!ByteArray.equals(ISmartCardHandler.STATUS_OK, ByteArray.wrap(response, response.length - 2, 2))) {
                        // For other card types, a trailing status that is not STATUS_OK marks the
                        // read as failed with -999. That value is then rejected as negative.
                        balance = -999;
                    } else {
                        balance = Coder.bytesToInt(response, 0, 4);
                    }
                }
            } finally {
                // The terminal is closed even when a transmit throws. The exception then
                // propagates to runWithDeviceCheck.
                terminal.close();
            }
            NfcLogger.debug("%s %s", TAG_TSM, info.mCardName + ", " + info.mCardType + ", " + info.mCardBalance + ", " + balance);
            if (balance < 0) {
                throw new Exception("getBalance error");
            }
            return balance;
        }).doOnNext((Consumer<Integer>) balance -> {
            if (balance >= 0 && balance != Integer.MAX_VALUE) {
                DeviceCardSync.getInstance().queryBalance(info.mAid, balance, null);
            }
        });
    }

    /**
     * A server lookup through authManager, so init must have run. A null detail reaches the
     * subscriber as the server-unavailable error.
     */
    public Observable<OrderDetailInfo> getOrderDetail(CardInfo info, String orderId) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "getOrderDetailById pre", orderId);
        return runWithDeviceCheck(new Callable<OrderDetailInfo>() {
            @Override
            public OrderDetailInfo call() throws Exception {
                NfcLogger.debug("%s %s %s", TAG_TSM, "getOrderDetailById sta", orderId);
                return authManager.getOrderDetailById(WearableApplication.getInstance(), info, orderId);
            }
        });
    }

    public Observable<BaseResponse> updateMifareCards(MifareCardInfo cardInfo) {
        return runWithDeviceCheck(new Callable<BaseResponse>() {
            @Override
            public BaseResponse call() throws Exception {
                return CardInfoManager.getInstance(WearableApplication.getInstance()).updateCards(cardInfo);
            }
        });
    }

    /**
     * The result comes straight from CardItem.delete. A null response becomes the
     * server-unavailable error rather than a null emission.
     */
    public Observable<BaseResponse> deleteCard(CardItem item) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "deleteCard pre", item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "deleteCard sta", item.cardNo);
            return item.delete();
        });
    }

    /**
     * Makes up to three issue attempts and stops at the first successful response. Each retry
     * waits 3 s first, so a third attempt starts about 6 s after the first. After three
     * unsuccessful responses, the last one is emitted as a normal value, not an error. Callers
     * must check isSuccess themselves.
     */
    public Observable<BaseResponse> issueCard(CardItem item, Bundle args) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "issue pre", item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "issue sta", item.cardNo);
            int retryTime = 0;
            BaseResponse response = null;
            while (retryTime < 3 && (null == response || !response.isSuccess())) {
                if (retryTime > 0) {
                    Thread.sleep(3000L);
                }
                // The device and network are re-checked before every attempt. A drop during the
                // retry wait ends the stream with an error instead of another attempt.
                if (!DeviceManager.getInstance().getCurrentDevice().isConnected()) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.common_hint_device_unconnect));
                }
                if (!NetworkUtil.isConnected(WearableApplication.getInstance())) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.common_hint_network_unavailable));
                }
                response = item.issue2(args);
                NfcLogger.info("TSM_Manager issue " + retryTime + ", " + response.mResultCode + ", msg = " + response.mMsg);
                retryTime++;
            }
            return response;
        });
    }

    /**
     * Uses the same three-attempt, 3 s retry as issueCard. It re-checks only the device
     * connection, not the network. The balance is logged before and after each recharge call.
     */
    public Observable<BaseResponse> rechargeCard(CardItem item, String amount) {
        NfcLogger.debug("%s recharge pre %s", TAG_TSM, item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s recharge sta %s", TAG_TSM, item.cardNo);
            int retryTime = 0;
            BaseResponse response = null;
            while (retryTime < 3 && (null == response || !response.isSuccess())) {
                if (retryTime > 0) {
                    Thread.sleep(3000L);
                }
                if (!DeviceManager.getInstance().getCurrentDevice().isConnected()) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.common_hint_device_unconnect));
                }
                NfcLogger.debug("%s recharge %d, balance = %d", TAG_TSM, retryTime, item.balance);
                response = item.recharge(amount);
                NfcLogger.debug("%s recharge %d, balance = %d", TAG_TSM, retryTime, item.balance);
                retryTime++;
            }
            return response;
        }).doOnNext(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {
                if (null == response) {
                    return;
                }
                if (response.isSuccess()) {
                    DeviceCardSync.getInstance().queryBalance(item.aid, item.balance, null);
                }
            }
        });
    }

    /**
     * Reads the activation state of every entry under appAid. It is true when any entry has byte 1
     * of its status equal to 1. An interrupted read or a null map gives false rather than an
     * error.
     */
    public Observable<Boolean> checkIsDefaultCard(String appAid) {
        NfcLogger.debug("%s %s", TAG_TSM, "checkIsDefaultCard pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "checkIsDefaultCard sta");
            boolean result = false;
            final CardInfo card = new CardInfo("DUMMY", true);
            Map<String, ByteArray> aids = null;
            try {
                aids = card.getTerminal().getCardActivationState(appAid);
            } catch (InterruptedException e) {
                NfcLogger.debug("failed to get default card", e);
                return result;
            }
            if (null == aids) {
                NfcLogger.error("getDefaultTransCard failed when read appAid:" + appAid);
                return result;
            }
            for (Map.Entry<String, ByteArray> element : aids.entrySet()) {
                ByteArray status = element.getValue();
                if (status != null && status.get(1) == 1) {
                    result = true;
                    break;
                }
            }
            NfcLogger.debug("%s %s", TAG_TSM, "checkIsDefaultCard " + appAid + ", " + result);
            return result;
        });
    }

    /**
     * The order comes from CardItem.createOrder2. The fee total is only logged here.
     */
    public Observable<OrderData.Order> createOrder(String userInput, OrderData.Fee fee, CardItem item) {
        NfcLogger.debug("%s %s fee = %d %s", TAG_TSM, "createOrder pre", fee.getTotalPay(), item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s fee = %d %s", TAG_TSM, "createOrder sta", fee.getTotalPay(), item.cardNo);
            return item.createOrder2(userInput, fee);
        });
    }

    /**
     * Queries all transit products, issued or not, and attaches pending orders. It puts the
     * supported cloud-transit cards in front and replaces the whole card cache with the result. An
     * empty product list is returned at once and leaves the cache untouched. The emitted list is
     * CardCache.allCards, not the local list. retryWhen resubscribes on error, so a retry repeats
     * the device check and every server call.
     */
    public Observable<List<CardItem>> getTransCardList(WeakReference<OnCardListListener> listener) {
        NfcLogger.debug("%s %s", TAG_TSM, "getTransCardList pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getTransCardList sta");
            List<SeCard> cards = queryTransCards(false);
            final List<CardItem> transCards = CardItem.wrapCards(cards);
            if (CollectionUtils.isEmpty(transCards)) {
                return transCards;
            }
            Map<String, CardConfigManager.CardConfig> transCardMap = CardConfigManager.getInstance().getSupportedTransCardMap(true);
            NfcLogger.debug("%s %s, origin size = %d", TAG_TSM, "getTransCardList", transCards.size());
            attachOrders(transCards);
            CardCache.getInstance().pendingCards.clear();
            CardCache.getInstance().pendingCards.addAll(CardItem.wrapCards(payService.getSupportedCardList(CardCategory.CLOUD_TRANSIT)));
            // pendingCards are inserted at index 0. With 2 pending and 3 product cards, the list
            // reads pending, pending, then the 3 products.
            transCards.addAll(0, CardCache.getInstance().pendingCards);
            CardCache.getInstance().replaceAllCards(transCards);
            CardCache.getInstance().saveTransitCards();
            return CardCache.getInstance().allCards;
        }).retryWhen(new RxClickHelper.RetryWithDelay(1000, 1));
    }

    /**
     * Blocking, and run on the caller's thread, unlike most public methods. It needs authManager
     * from init. The last known location is optional: any failure getting it leaves it null and
     * the query still runs. A null product array gives an empty list.
     */
    public List<SeCard> queryTransCards(boolean isOnlyIssued) throws Exception {
        Location location = null;
        try {
            TSMLocationService mTSMLocationService = TSMLocationService.getInstance(WearableApplication.getInstance());
            location = mTSMLocationService.getLastLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray trans = this.authManager.queryCardProduct(WearableApplication.getInstance(), CardGroupType.TRANSCARD, null, location);
        List<SeCard> cards = new ArrayList<>();
        // SeCard is built through its declared CardInfo constructor by reflection, once per call,
        // and reused for every product.
        Constructor<SeCard> constructor = SeCard.class.getDeclaredConstructor(CardInfo.class);
        constructor.setAccessible(true);
        if (trans != null) {
            for (int i = 0; i < trans.length(); i++) {
                JSONObject obj = trans.getJSONObject(i);
                SeCard seCard;
                // Each CardInfo is made by the factory from the JSON cardName and then parses the
                // whole JSON object. So the subtype and its fields both come from the server
                // entry.
                final CardInfo info = CardInfoFactory.makeCardInfo(obj.optString("cardName"), null);
                info.parse(obj);
                // With isOnlyIssued, entries whose parsed mHasIssue is false are skipped.
                // Otherwise every entry becomes a SeCard.
                if (isOnlyIssued) {
                    if (!info.mHasIssue) {
                        continue;
                    }
                    seCard = constructor.newInstance(info);
                } else {
                    seCard = constructor.newInstance(info);
                }
                cards.add(seCard);
            }
        }
        return cards;
    }

    /**
     * Makes up to two attempts to load both issued transit cards and door cards. The eSE is synced
     * first when the per-user, per-device preference asks for it. The outcome goes to
     * DeviceCardSync and then to the listener. The listener is called only while both weak
     * references still point to live objects.
     */
    public void syncData(WeakReference<DeviceModel2> model, WeakReference<DeviceDataSyncResultListener> listener) {
        // A new sync cancels the one still running, so only the latest call reports to its
        // listener.
        if (null != syncDisposable && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }

        NfcLogger.debug("%s syncData", TAG_TSM);
        syncDisposable = runWithDeviceCheck(() -> {
            List<CardItem> finalAllCards = new ArrayList<>();
            boolean ok = false;
            for (int retryTime = 0; retryTime < 2; retryTime++) {
                // The list is cleared at the start of each attempt, so a retry does not keep cards
                // from the failed attempt.
                finalAllCards.clear();
                boolean isOk1 = false;
                // the eSE is synced once per user and device until it succeeds
                String keySynceSe = UserInfoManager.getInstance().getUserId() + "_" + model.get().getDid() + "_is_need_syncese";
                boolean isNeedSyncEse = PrefUtils.getBoolean(WearableApplication.getInstance(), keySynceSe, true);
                if (isNeedSyncEse) {
                    BaseResponse syncSeResponse = facade.syncEse(CardInfoFactory.makeCardInfo("DUMMY", null));
                    isOk1 = syncSeResponse.isSuccess();
                    NfcLogger.debug("%s %s %b %b", TAG_TSM, "syncEse result = ", isNeedSyncEse, isOk1);
                    if (isOk1) {
                        // The flag is cleared only after a successful syncEse. A failed one is
                        // tried again on the next attempt or the next syncData.
                        PrefUtils.putBoolean(WearableApplication.getInstance(), keySynceSe, false);
                    }
                } else {
                    NfcLogger.debug("%s %s %b %b", TAG_TSM, "syncEse result = ", isNeedSyncEse, isOk1);
                }

                boolean isOk2 = false;
                boolean isOk3 = false;
                try {
                    finalAllCards.addAll(loadTransCardIssuedList());
                    isOk2 = true;
                } catch (Exception e) {
                    NfcLogger.debug("TSM_Manager getTransCardIssuedListSync error", e);
                }
                try {
                    finalAllCards.addAll(loadDoorCardList());
                    isOk3 = true;
                } catch (Exception e) {
                    NfcLogger.debug("TSM_Manager getDoorCardListSync error", e);
                }
                // Success needs both lists. One failure marks the attempt failed, but that
                // attempt's partial cards stay in the list and may be returned.
                if (isOk2 && isOk3) {
                    ok = true;
                    break;
                }
                // The 5 s wait also follows the second failed attempt, so two failures take at
                // least 10 s before the result.
                Thread.sleep(5 * 1000);
                NfcLogger.info("sync data retryTime = " + (retryTime + 1));
            }
            return new Pair<>(ok, finalAllCards);
        }).subscribe((Consumer<Pair>) pair -> {
            // The card list goes to DeviceCardSync with the success flag before the listener is
            // told. On failure it carries whatever cards were loaded.
            DeviceCardSync.getInstance().pushCardList((Boolean) pair.first, (List<CardItem>) pair.second);
            if ((Boolean) pair.first) {
                List<CardItemBean> beans = new ArrayList<>();
                List<CardItem> cardItems = (List<CardItem>) pair.second;
                if (cardItems != null) {
                    for (CardItem cardItem : cardItems) {
                        // Cards are converted to CardItemBean only on success. The success
                        // callback receives them with 0 as its second argument.
                        beans.add(CardItemBean.fromNfcCard(cardItem));
                    }
                }
                if (listener.get() != null && model.get() != null) {
                    listener.get().onSyncSuccess(model.get(), 0, beans);
                }
            } else {
                if (listener.get() != null && model.get() != null) {
                    listener.get().onSyncError(model.get(), 0);
                }
            }
        }, (Consumer<Throwable>) error -> {
            if (listener.get() != null && model.get() != null) {
                listener.get().onSyncError(model.get(), 0);
            }
        });
    }

    /**
     * Binds this manager to a device. It must run before any call that uses authManager. It also
     * sets up CardCache, CardManager and DeviceInfoImpl for that device.
     */
    public void init(DeviceModel2 mi) {
        device = mi;
        NfcLogger.debug("%s %s %s", TAG_TSM, "init pre", mi.getDid());
        if (null != initDisposable && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
        NfcLogger.debug("%s %s %s", TAG_TSM, "init sta", mi.getDid());
        try {
            // Reading the Facade's private mTSMAuthManager field by reflection makes this class
            // share the Facade's own auth manager. A fresh TSMAuthManager is made only when that
            // field holds null.
            Field field = facade.getClass().getDeclaredField("mTSMAuthManager");
            field.setAccessible(true);
            instance.authManager = (TSMAuthManager) field.get(facade);
            if (instance.authManager == null) {
                instance.authManager = new TSMAuthManager();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            NfcLogger.debug("TsmApiManager", e);
        }
        CardCache.getInstance().setAccount(mi);
        CardManager.getInstance().initService(mi);
        DeviceInfoImpl.init(mi);
    }

    /** Stops the init, sync and clear work still running; what they already cached stays. */
    public void cancelTasks() {
        DateUtils2.disposeQuietly(initDisposable);
        DateUtils2.disposeQuietly(syncDisposable);
        DateUtils2.disposeQuietly(clearDisposable);
    }

    public Observable<DeductInfo> queryDeduct(CardInfo info) {
        NfcLogger.debug("%s %s", TAG_TSM, "queryDeduct pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "queryDeduct sta");
            return null;
        });
    }

    /**
     * Looks up the order by mOrderId through authManager. The fields of the passed OrderInfo are
     * not merged into the result.
     */
    public Observable<OrderInfo> queryOrderStatus(OrderInfo info) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "queryOrderStatus pre", info.mOrderId);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "queryOrderStatus sta", info.mOrderId);
            return authManager.queryByOrderId(WearableApplication.getInstance(), info.mOrderId);
        });
    }

    /**
     * A server refund through authManager, so init must have run. A null RefundInfo becomes the
     * server-unavailable error.
     */
    public Observable<RefundInfo> refund(String orderId) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "refund pre", orderId);
        return runWithDeviceCheck(new Callable<RefundInfo>() {
            @Override
            public RefundInfo call() throws Exception {
                NfcLogger.debug("%s %s %s", TAG_TSM, "refund sta", orderId);
                return authManager.refund(WearableApplication.getInstance(), orderId);
            }
        });
    }

    /**
     * Tears down state for the current account. It stops running clear and sync work and resets
     * the shared scheduler. It then clears Facade data, the card cache, CardManager and
     * DeviceInfoImpl. authManager and the init handle are left as they are.
     */
    public void clearData() {
        NfcLogger.debug("%s %s", TAG_TSM, "clearData pre");
        DateUtils2.disposeQuietly(clearDisposable);
        DateUtils2.disposeQuietly(syncDisposable);
        // The scheduler is reset before the data is cleared, so streams built from now on
        // subscribe on the reset scheduler.
        SeSchedulers.reset();
        NfcLogger.debug("%s %s", TAG_TSM, "clearData sta");
        if (null != facade) {
            facade.clearData();
        }
        CardCache.getInstance().reset();
        CardManager.getInstance().clear();
        DeviceInfoImpl.clear();
    }

    /**
     * One pass of the syncData loading, without the eSE sync and without retries. A failed load is
     * swallowed, and the list holds only what loaded. The watch gets the list with success true
     * only when both loads worked. The stream itself still emits the partial list.
     */
    public Observable<List<CardItem>> getAllIssuedCards() {
        NfcLogger.debug("%s %s", TAG_TSM, "getAllIssuedCards pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getAllIssuedCards sta");
            boolean isOk2 = false;
            boolean isOk3 = false;
            List<CardItem> allCards = new ArrayList<>();
            try {
                allCards.addAll(loadTransCardIssuedList());
                isOk2 = true;
            } catch (Exception ignored) {
            }

            try {
                allCards.addAll(loadDoorCardList());
                isOk3 = true;
            } catch (Exception ignored) {
            }

            DeviceCardSync.getInstance().pushCardList(isOk2 && isOk3, allCards);
            return allCards;
        });
    }

    /**
     * Emits whether getDescription2 returned non-null. An exception from that call becomes a
     * stream error, not false.
     */
    public Observable<Boolean> hasCardDetail(CardItem cardItem) {
        return runWithDeviceCheck(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return cardItem.getDescription2() != null;
            }
        });
    }

    /**
     * Reads only the cache, with no device check, timeout or error logging. Transit cards come
     * first, then door cards. A null cached list is skipped, so the emitted list is never null.
     */
    public Observable<List<CardItem>> getAllIssuedCardsFromCache() {
        NfcLogger.debug("%s %s", TAG_TSM, "getAllIssuedCardsFromCache pre");
        return Observable.create((ObservableOnSubscribe<List<CardItem>>) emitter -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getAllIssuedCardsFromCache sta");
            final List<CardItem> allCards = new ArrayList<>();
            final List<CardItem> transCards = CardCache.getInstance().getTransitCards();
            if (null != transCards) {
                allCards.addAll(transCards);
            }
            final List<CardItem> doorCards = CardCache.getInstance().getDoorCards();
            if (null != doorCards) {
                allCards.addAll(doorCards);
            }
            emitter.onNext(allCards);
            emitter.onComplete();
        }).subscribeOn(SeSchedulers.scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For transit cards it first sets the city from the card type. That result is only logged, so
     * a failed city update does not stop the default-card change. The emitted Boolean comes from
     * DeviceCardSync.setDefaultCard.
     */
    public Observable<Boolean> setDefaultCard(CardItem info) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "setDefaultCard pre", info.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "setDefaultCard sta", info.cardNo);
            if (info.isTransit()) {
                CityConfigModel model = BaseModel.create(WearableApplication.getInstance(), CityConfigModel.class);
                BaseResponse response = model.setCityByCard(info.cardType);
                NfcLogger.debug("%s %s %b", TAG_TSM, "setCityByCard", response.isSuccess());
            }
            return DeviceCardSync.getInstance().setDefaultCard(info);
        });
    }

    public Observable<List<CardItem>> getBankCardList() {
        NfcLogger.debug("%s %s", TAG_TSM, "getBankCardList pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getBankCardList sta");
            final List<CardItem> bankCards = new ArrayList<>();
            return bankCards;
        }).doOnNext((Consumer<List>) bankCards -> {
            CardCache.getInstance().addCards(bankCards);
            CardCache.getInstance().bankCards.clear();
            CardCache.getInstance().bankCards.addAll(bankCards);
            CardCache.getInstance().saveBankCards();
        });
    }

    /**
     * The result comes from CardItem.transferIn. A null response becomes the server-unavailable
     * error.
     */
    public Observable<BaseResponse> startTransferIn(CardItem item) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "startTransferIn pre", item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "startTransferIn sta", item.cardNo);
            return item.transferIn();
        });
    }

    /**
     * The CPLC is read through a terminal from a dummy CardInfo made with the second argument
     * true. The same pattern is used for the SEID and the eSE status checks.
     */
    public Observable<String> getCplc() {
        NfcLogger.debug("%s %s", TAG_TSM, "getCplc pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getCplc sta");
            final CardInfo cardInfo = new CardInfo("DUMMY", true);
            return cardInfo.getTerminal().getCPLC();
        });
    }

    /**
     * The result comes from CardItem.transferOutCard. A null response becomes the
     * server-unavailable error.
     */
    public Observable<BaseResponse> transferOut(CardItem item) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "transferOut pre", item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "transferOut sta", item.cardNo);
            return item.transferOutCard();
        });
    }

    /**
     * The emitted value is whatever DeviceCardSync reports as the default card. A null becomes the
     * server-unavailable error.
     */
    public Observable<String> getDefaultCard() {
        NfcLogger.debug("%s %s", TAG_TSM, "getDefaultCard pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getDefaultCard sta");
            return DeviceCardSync.getInstance().getDefaultCard();
        });
    }

    /**
     * Refreshes the card, then pushes its balance to the watch only for an issued transit card
     * with a balance from 0 up to but not including Integer.MAX_VALUE. It then re-reads the issuer
     * flag. The same CardItem is emitted, updated in place.
     */
    public Observable<CardItem> updateCard(CardItem item) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "updateCard pre", item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "updateCard sta", item.cardNo);
            item.refresh();
            if (item.isSeCardIssued() && item.isTransit() && item.balance >= 0 && item.balance != Integer.MAX_VALUE) {
                DeviceCardSync.getInstance().queryBalance(item.aid, item.balance, null);
            }
            refreshIssueState(item);
            return item;
        });
    }

    public Observable<List<CardItem>> getDoorCardList() {
        NfcLogger.debug("%s %s", TAG_TSM, "getDoorCardList pre");
        // On error the whole load, including the device check, runs again through retryWhen with
        // the arguments 100 and 1.
        return runWithDeviceCheck(() -> loadDoorCardList()).retryWhen(new RxClickHelper.RetryWithDelay(100, 1));
    }

    /**
     * Always emits true when loadPendingOrders returns. Any failure there reaches the subscriber
     * as an error.
     */
    public Observable<Boolean> updateCardOrder(CardItem item) {
        NfcLogger.debug("%s %s %s", TAG_TSM, "updateCardOrder pre", item.cardNo);
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s %s", TAG_TSM, "updateCardOrder sta", item.cardNo);
            item.loadPendingOrders();
            return true;
        });
    }

    /** Whether the card has a transfer (in or out) that was started and not finished. */
    public Observable<Boolean> queryUncompletedTransfers(CardItem item) {
        return runWithDeviceCheck(() -> {
            item.loadPendingOrders();
            return item.findPendingTransferIn() != null || item.findTransferOutOrder() != null;
        });
    }

    public Observable<String> getSeId() {
        NfcLogger.debug("%s %s", TAG_TSM, "getSeId pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "getSeId sta");
            final CardInfo cardInfo = new CardInfo("DUMMY", true);
            return cardInfo.getTerminal().getSeid();
        });
    }

    /**
     * Same as loadTransCardIssuedList with the device check. On error the load runs again through
     * retryWhen with the arguments 1000 and 1.
     */
    public Observable<List<CardItem>> getTransCardIssuedList() {
        NfcLogger.debug("%s %s", TAG_TSM, "getTransCardIssuedList pre");
        return runWithDeviceCheck(() -> loadTransCardIssuedList()).retryWhen(new RxClickHelper.RetryWithDelay(1000, 1));
    }

    /**
     * Logging out only clears local data through clearData. Nothing else is done here.
     */
    public void logout() {
        NfcLogger.debug("%s %s", TAG_TSM, "logout");
        clearData();
    }

    /**
     * Reads a Mifare tag from the watch and returns it only when the server reports it as not yet
     * issued. A missing tag and an already issued tag both end the stream with an NfcException.
     * The check needs authManager.
     */
    public Observable<MifareTag> readMifareTag() {
        NfcLogger.debug("%s %s", TAG_TSM, "readMifareTag pre");
        return runWithDeviceCheck(new Callable<MifareTag>() {
            @Override
            public MifareTag call() throws Exception {
                NfcLogger.debug("%s %s", TAG_TSM, "readMifareTag sta");
                final MifareTag tag = DeviceCardSync.getInstance().readMifareTag();
                if (null == tag) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.reading_tag_error));
                }
                boolean issued = authManager.checkMifareIssued(WearableApplication.getInstance(), tag);
                if (issued) {
                    throw new NfcException(WearableApplication.getInstance().getString(R.string.nextpay_new_mifare_card_status));
                }
                return tag;
            }
        });
    }

    /**
     * Releases the Facade if one exists. Nothing in this class is reset.
     */
    public void release() {
        NfcLogger.debug("%s %s", TAG_TSM, "release");
        if (null != facade) {
            facade.release();
        }
    }

    /**
     * Unlike the eSE sync inside syncData, this runs every time and leaves the per-device
     * preference flag unchanged.
     */
    public Observable<BaseResponse> syncEse() {
        NfcLogger.debug("%s %s", TAG_TSM, "syncEse pre");
        return runWithDeviceCheck(new Callable<BaseResponse>() {
            @Override
            public BaseResponse call() throws Exception {
                NfcLogger.debug("%s %s", TAG_TSM, "syncEse sta");
                return facade.syncEse(CardInfoFactory.makeCardInfo("DUMMY", null));
            }
        });
    }

    public Observable<BaseResponse> unRestrictEse() {
        NfcLogger.debug("%s %s", TAG_TSM, "unRestrictEse pre");
        return runWithDeviceCheck(() -> {
            NfcLogger.debug("%s %s", TAG_TSM, "unRestrictEse sta");
            IScTerminal scTerminal = new CardInfo("DUMMY", true).getTerminal();
            scTerminal.checkNfcEEStatus();
            BaseResponse response = new BaseResponse();
            return response;
        });
    }

    public Observable<Boolean> runTestCommands() {
        return runWithDeviceCheck(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                CardInfo cardInfo = new CardInfo("DUMMY", true);
                try {
                    cardInfo.getTerminal().open();
                    List<String> sensitiveTestCommands = new ArrayList<>();
                    sensitiveTestCommands.add("00A4040008A000000151000000");
                    sensitiveTestCommands.add("80502000086F2C71AFD0F60732");
                    sensitiveTestCommands.add("848201001057CECC170142A90E391758F82038E324");
                    sensitiveTestCommands.add("84F280000A4F001F22C1E14BE55600");
                    sensitiveTestCommands.add("84F240020A4F0092C9D39624044165");
                    sensitiveTestCommands.add("84F240030A4F001B12BE5E5EF4336E");
                    for (int i = 0; i < sensitiveTestCommands.size(); i++) {
                        cardInfo.getTerminal().transmit(Coder.hexStringToBytes(sensitiveTestCommands.get(i)));
                    }
                } catch (Exception e) {
                    NfcLogger.debug("test error", e);
                } finally {
                    cardInfo.getTerminal().close();
                }
                return false;
            }
        });
    }
}
