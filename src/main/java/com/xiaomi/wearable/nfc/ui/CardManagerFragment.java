/*
 * Shows the transit, door and bank cards in three stacked layouts, filling each one from CardCache
 * when the cache already holds cards and otherwise fetching them through TsmManager. loadAllCards
 * drives a chain: transit, then door, then bank. Each step fetches only when its cache is empty or
 * forceRefresh is set, and the door list is then handed to showDeleteCardDialog. When the page is
 * opened with type 1 for a device other than the current one, loadData first asks the user to
 * switch devices, and the DeviceConnectListener callbacks run the load once that device connects.
 * A broadcast receiver and pending CardUpdateEvents let card changes made on other pages update a
 * view or reload a list.
 */
package com.xiaomi.wearable.nfc.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.miui.tsmclient.ui.BaseCardFragment;
import com.miui.tsmclient.ui.CardListFragment;
import com.miui.tsmclient.ui.IssuedTransCardActivity;
import com.miui.tsmclient.ui.MifareCardDetailFragment;
import com.miui.tsmclient.ui.bankcard.BindBankCardActivity;
import com.miui.tsmclient.ui.widget.CardImageView;
import com.squareup.picasso.Picasso;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.SeSchedulers;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import app.device.connect.ConnectRules;
import app.device.connect.DeviceConnectListener;
import app.device.connect.DeviceConnectManager;
import device.base.DeviceModel2;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

/**
 * Implements DeviceConnectListener so that, after the user agrees to a device switch in loadData,
 * the connection callbacks can either load the cards or offer a retry.
 */
@EventSubscriber
public class CardManagerFragment extends BaseCardFragment implements DeviceConnectListener {
    @BindView(R.id.transit_card_items_layout)
    FrameLayout transitCardItemsLayout;
    @BindView(R.id.door_card_items_layout)
    FrameLayout doorCardItemsLayout;
    @BindView(R.id.bank_card_items_layout)
    FrameLayout bankCardItemsLayout;
    @BindView(R.id.empty_door_iv)
    CardImageView doorEmptyIv;
    @BindView(R.id.empty_transit_iv)
    CardImageView transitEmptyIv;
    /**
     * Request codes for pages started from here: adding a transit, door or bank card, and opening
     * an issued transit card.
     */
    private static final int transitCardAddRequestCode = 0x2711;
    private static final int doorCardAddRequestCode = 0x2712;
    private static final int bankCardAddRequestCode = 0x2713;
    private static final int issuedTransCardRequestCode = 0x2715;
    private static final int requestCodeReserved6 = 0x2716;
    private static final int requestCodeReserved7 = 0x2717;
    /**
     * Card image size in pixels, set in initView and used for every card view created in
     * renderCardView.
     */
    private int cardItemWidth;
    private int cardItemHeight;
    CardItem currentCard = null;
    private BroadcastReceiver cardUpdateReceiver;
    /**
     * Value 1 asks for the card-deletion flow for deviceId. showDeleteCardDialog sets it to -1, so
     * later loads do not repeat that flow.
     */
    private int actionType;
    /**
     * Target device id from the "did" extra. An empty value is handled as its own case in
     * showDeleteCardDialog, and the literal "null" skips the device switch in loadData.
     */
    private String deviceId;
    /**
     * When true, every step of the load chain fetches from TsmManager even if CardCache already
     * holds cards of that kind.
     */
    private boolean forceRefresh;
    /**
     * Latest card change reported through onMessageEvent. It is kept until onResume acts on it and
     * clears it.
     */
    private CardUpdateEvent cardUpdateEvent;
    /**
     * Kept so that a repeated load disposes the previous subscription of the same kind before it
     * starts a new one.
     */
    private Disposable transitCardDisposable;
    private Disposable doorCardDisposable;
    private Disposable bankCardDisposable;

    /**
     * Applies a card change broadcast to the transit list. indexOf finds the card by equality, and
     * a card not in the cached transit list is ignored. Removing the view at the same index as the
     * cache entry relies on renderCardList placing card i at child i. An option value missing from
     * the intent reads as 0, and nothing happens for it.
     */
    private void handleCardOptionResult(Intent intent, CardItem cardItem) {
        int cardIndex = CardCache.getInstance().transitCards.indexOf(cardItem);
        if (cardIndex != -1) {
            // 10 removes the card view, 11 re-renders it
            if (10 == intent.getIntExtra("CARD_OPTION_KEY", 0)) {
                CardCache.getInstance().transitCards.remove(cardIndex);
                transitCardItemsLayout.removeViewAt(cardIndex);
            } else if (11 == intent.getIntExtra("CARD_OPTION_KEY", 0)) {
                CardCache.getInstance().transitCards.set(CardCache.getInstance().transitCards.indexOf(cardItem), cardItem);
                renderCardView(transitCardItemsLayout, cardItem, CardCache.getInstance().transitCards.indexOf(cardItem));
            }
        }
    }

    /**
     * Reuses the child view at position if there is one; otherwise it creates a card image and
     * inserts it at that index. The top margin stacks the cards, each one 50dp lower than the
     * last, so position 2 sits 100dp down and overlaps the cards above it. Door cards also show
     * their title, and staff cards show the developer image instead of their card face.
     */
    private void renderCardView(FrameLayout cardItemsLayout, final CardItem card, int position) {
        CardImageView cardImg = (CardImageView) cardItemsLayout.getChildAt(position);
        if (cardImg == null) {
            cardImg = new CardImageView(mActivity);
            cardImg.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    this.cardItemWidth, this.cardItemHeight);
            params.topMargin = DensityUtils.dpToPx(50f) * position;
            cardImg.setLayoutParams(params);
            // Inserting at position needs position to be at most the child count. renderCardList
            // meets this by rendering from index 0 upward.
            cardItemsLayout.addView(cardImg, position, params);
        }
        String picUrl = card.getCardFace();
        if (card.isDoor()) {
            String name = card.title;
            if (CardActivationChecker.isStaffCard(card)) {
                picUrl = CardActivationChecker.getDeveloperImageUrl(true);
            }
            cardImg.setName(name);
        }
        // The placeholder shows while the image loads. It is the door or transit empty image,
        // matching the card kind.
        Picasso.get().load(picUrl).placeholder(card.isDoor() ? R.drawable.card_manager_empty_door : R.drawable.card_manager_empty_transit).fit().into(cardImg);
        cardImg.setOnClickListener(view -> {
            // Stored first because the detail pages, and later CardUpdateReceiver, read the card
            // from CardCache.getCurrentCard.
            CardCache.getInstance().setCurrentCard(card);
            Intent intent = new Intent();
            if (card.isDoor()) {
                gotoPage(MifareCardDetailFragment.class, intent.getExtras());
            } else {
                intent.setClass(mActivity, IssuedTransCardActivity.class);
                startActivityForResult(intent, issuedTransCardRequestCode);
            }
        });
    }

    /** Declared here so the bank card list's handlers (this package) can call them. */
    @Override
    protected boolean isFragmentValid() {
        return super.isFragmentValid();
    }

    /**
     * Overridden for the same package access, so BankCardErrorConsumer can close the page.
     */
    @Override
    protected void finish() {
        super.finish();
    }

    /**
     * Draws cards into one of the three layouts. When there are more views than cards, all views
     * are cleared and rebuilt; when there are fewer or the same number, the existing views are
     * reused and any extra ones are appended. For example, 3 views and 2 cards clears the layout
     * and creates 2 new views, while 2 views and 3 cards reuses both and adds one. An empty list
     * leaves the layout empty. Only the transit and door layouts have an empty-state image to
     * toggle.
     */
    void renderCardList(FrameLayout cardItemsLayout, List<CardItem> cards) {
        int cardNum = cards.size();
        if (cardItemsLayout.getChildCount() > cardNum) {
            cardItemsLayout.removeAllViews();
        }
        for (int i = 0; i < cardNum; i++) {
            CardItem card = cards.get(i);
            renderCardView(cardItemsLayout, card, i);
        }
        if (cardItemsLayout == transitCardItemsLayout) {
            transitEmptyIv.setVisibility(CollectionUtils.isEmpty(cards) ? View.VISIBLE : View.GONE);
        }
        if (cardItemsLayout == doorCardItemsLayout) {
            doorEmptyIv.setVisibility(CollectionUtils.isEmpty(cards) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On the card-update action, reads the current card from CardCache into mCardInfo and applies
     * the intent's option code through handleCardOptionResult. It is registered in initView and
     * unregistered in onDestroy.
     */
    private class CardUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.xiaomi.tsmclient.action.UPDATE_CARD_INFO",
                    intent.getAction())) {
                mCardInfo = CardCache.getInstance().getCurrentCard();
                handleCardOptionResult(intent, mCardInfo);
            }
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_card_manager;
    }

    /**
     * A missing "type" reads as 0, which never triggers the switch or delete flows.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        this.actionType = args.getInt("type");
        this.deviceId = args.getString("did");
    }

    /**
     * A device switch is offered only for type 1 with a usable deviceId that differs from the
     * current device's id; every other case loads at once. The dialog names the device by its
     * model name, or by its id when the model is unknown. Cancel closes the page. Confirm loads
     * right away if the device is already connected, and otherwise waits for onConnectSuccess.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (actionType == 1 && !TextUtils.isEmpty(deviceId) && !"null".equalsIgnoreCase(deviceId) && !deviceId.equals(DeviceManager.getInstance().getCurrentDevice().getDid())) {
            String deviceName;

            DeviceModel2 model = DeviceManager.getInstance().getDeviceModel(deviceId);
            if (model == null) {
                deviceName = deviceId;
            } else {
                deviceName = model.getName();
            }
            NfcLogger.debug("switch device " + deviceName);
            new MLAlertDialog.Builder(mActivity)
                    .setTitle2(R.string.common_hint)
                    .setMessage(getString(R.string.nfc_xiaomiren_delete_card_did_not_current_device_msg, deviceName))
                    .setCancelable(false)
                    .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                        finish();
                    })
                    .setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                        // Registered before the switch so that onConnectSuccess or
                        // onConnectFailure receive the result of the connection the switch starts.
                        DeviceConnectManager.getInstance().addListener(this);
                        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceModel(deviceId);
                        // A device not known locally can't be switched to, so the page closes as on
                        // cancel.
                        if (deviceModel == null) {
                            finish();
                            return;
                        }
                        DeviceSwitchNotifier.getInstance().switchDevicePage(false, deviceModel);
                        if (deviceModel.isConnected()) {
                            NfcLogger.debug("getDoorListFromServer ");
                            loadAllCards();
                        }

                    })
                    .createAndShow();
        } else {
            loadAllCards();
        }
    }

    /**
     * Returns true when coarse location is already granted. Otherwise it starts the permission
     * request and returns false, and onRequestPermissionsResult then either loads the transit
     * cards or closes the page.
     */
    private boolean checkAndRequestScanPermission() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        if (PermissionHelper.getInstance().needsRequest(perms)) {
            PermissionHelper.getInstance().requestPermissions(this, perms);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs once per type 1 request, because actionType is reset before anything else. If the door
     * list holds a staff or door card, both branches make that card current and open its detail
     * page in delete mode, then close this page. With no such card, an empty deviceId shows one of
     * two hints depending on whether more than one device is listed, and any other deviceId shows
     * a not-found hint. These hint dialogs only dismiss themselves.
     */
    private void showDeleteCardDialog(List<CardItem> list) {
        if (actionType != 1) {
            return;
        }
        actionType = -1;
        DeviceManager deviceManager = DeviceManager.getInstance();
        boolean isPhoneRemoved = TextUtils.isEmpty(deviceId);
        CardItem info = findMifareCard(list);
        if (isPhoneRemoved) {
            if (info != null) {
                CardCache.getInstance().setCurrentCard(info);
                Bundle args = new Bundle();
                args.putBoolean("KEY_DELETE", true);
                gotoPage(MifareCardDetailFragment.class, args);
                finish();
            } else {
                List<DeviceModel.Device> deviceList = deviceManager.getDeviceList();
                // A null list or a list with at most one device counts as having no other device.
                if (deviceList == null || deviceList.size() <= 1) {
                    new MLAlertDialog.Builder(mActivity)
                            .setTitle2(R.string.common_hint)
                            .setMessage(getString(R.string.nfc_xiaomiren_delete_card_did_emtpy_dont_has_other_device))
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();

                            })
                            .createAndShow();
                } else {
                    new MLAlertDialog.Builder(mActivity)
                            .setTitle2(R.string.common_hint)
                            .setMessage(getString(R.string.nfc_xiaomiren_delete_card_did_emtpy_has_other_device))
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();

                            })
                            .createAndShow();
                }
            }
        } else {
            NfcLogger.debug("真正删除卡片 " + deviceId);
            if (info != null) {
                CardCache.getInstance().setCurrentCard(info);
                Bundle args = new Bundle();
                args.putBoolean("KEY_DELETE", true);
                gotoPage(MifareCardDetailFragment.class, args);
                finish();
            } else {
                new MLAlertDialog.Builder(mActivity)
                        .setTitle2(R.string.common_hint)
                        .setMessage(getString(R.string.nfc_xiaomiren_delete_card_did_not_emtpy_current_not_found_miFare))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();

                        })
                        .createAndShow();
            }
        }

    }

    /**
     * Returns the first staff or door card in list order, or null when the list is empty or has no
     * such card.
     */
    private CardItem findMifareCard(List<CardItem> list) {
        for (CardItem card : list) {
            if (CardActivationChecker.isStaffOrDoorCard(card)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Last step of the load chain. It hides the loading indicator that the transit or door step
     * showed.
     */
    private void loadBankCards() {
        NfcLogger.debug("getBankListFromServer start");
        cancelLoading();
    }

    /**
     * Fetches door cards on SeSchedulers.looperScheduler and delivers them on the main thread. On
     * success it draws them, pushes all cards to the device, runs the bank step from cache or by
     * loading, and finally passes the fetched list to showDeleteCardDialog. On error it shows the
     * throwable's message, or a generic failure text when that message is empty, and the chain
     * stops there.
     */
    private void loadDoorCards() {
        NfcLogger.debug("getDoorCardList start");
        showLoading();
        if (doorCardDisposable != null) {
            if (!doorCardDisposable.isDisposed()) {
                doorCardDisposable.dispose();
            }
        }
        doorCardDisposable = TsmManager.getInstance().getDoorCardList().subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(cards -> {
            NfcLogger.debug("getDoorCardList end");
            // Results that arrive after the page is gone are dropped before any view is touched.
            if (!isFragmentValid()) {
                return;
            }
            renderCardList(doorCardItemsLayout, cards);
            NfcLogger.debug("deleteCard");
            DeviceCardSync.getInstance().pushAllCards();
            if (CollectionUtils.isEmpty(CardCache.getInstance().bankCards) || forceRefresh) {
                loadBankCards();
            } else {
                cancelLoading();
                renderCardList(bankCardItemsLayout, CardCache.getInstance().bankCards);
            }
            showDeleteCardDialog(cards);
        }, throwable -> {
            NfcLogger.debug("throwable end ");
            cancelLoading();
            ToastUtil.showLong(!TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : mActivity.getString(R.string.get_door_card_fail));
        });
        mCompositeDisposable.add(doorCardDisposable);
    }

    /**
     * Fetches transit cards the same way as loadDoorCards. On success it continues to the door
     * step, fetching door cards or drawing them from cache. On error it shows a toast and still
     * calls loadDoorCards, so a transit failure does not block the door and bank lists.
     */
    private void loadTransitCards() {
        NfcLogger.debug("getTransCardList start");
        showLoading();
        if (transitCardDisposable != null) {
            if (!transitCardDisposable.isDisposed()) {
                transitCardDisposable.dispose();
            }
        }
        transitCardDisposable = TsmManager.getInstance().getTransCardIssuedList().subscribeOn(SeSchedulers.looperScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(cards -> {
            NfcLogger.debug("getTransCardList end, size = " + cards.size());
            if (!isFragmentValid()) {
                return;
            }
            renderCardList(transitCardItemsLayout, cards);
            if (CollectionUtils.isEmpty(CardCache.getInstance().doorCards) || forceRefresh) {
                loadDoorCards();
            } else {
                List<CardItem> doorCards = CardCache.getInstance().doorCards;
                renderCardList(doorCardItemsLayout, doorCards);
                if (CollectionUtils.isEmpty(CardCache.getInstance().bankCards) || forceRefresh) {
                    loadBankCards();
                } else {
                    cancelLoading();
                    renderCardList(bankCardItemsLayout, CardCache.getInstance().bankCards);
                }
                showDeleteCardDialog(doorCards);
            }
        }, throwable -> {
            cancelLoading();
            ToastUtil.showLongResource(R.string.get_trans_card_fail);
            loadDoorCards();
        });
        mCompositeDisposable.add(transitCardDisposable);
    }

    /**
     * Starts the chain. If transit cards must be fetched, the permission check comes first, and
     * the later steps continue from loadTransitCards or onRequestPermissionsResult. With
     * everything cached, it draws all three lists directly and then runs showDeleteCardDialog on
     * the cached door cards.
     */
    private void loadAllCards() {
        if (CollectionUtils.isEmpty(CardCache.getInstance().transitCards) || forceRefresh) {
            if (checkAndRequestScanPermission()) {
                loadTransitCards();
            }
        } else {
            renderCardList(transitCardItemsLayout, CardCache.getInstance().transitCards);
            if (CollectionUtils.isEmpty(CardCache.getInstance().doorCards) || forceRefresh) {
                loadDoorCards();
            } else {
                List<CardItem> doorCards = CardCache.getInstance().doorCards;
                renderCardList(doorCardItemsLayout, doorCards);
                if (CollectionUtils.isEmpty(CardCache.getInstance().bankCards) || forceRefresh) {
                    loadBankCards();
                } else {
                    renderCardList(bankCardItemsLayout, CardCache.getInstance().bankCards);
                }
                showDeleteCardDialog(doorCards);
            }
        }
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.manager_card);
        this.cardItemWidth = DensityUtils.getScreenWidth(mActivity) - getResources()
                .getDimensionPixelSize(R.dimen.common_layout_padding) * 2;
        // Width is the screen width minus the padding on both sides, and height is 63% of width
        // using integer division. For example, a 1080px screen with 48px padding gives 984 by 619.
        this.cardItemHeight = this.cardItemWidth * 63 / 100;
        // Any receiver from an earlier initView call is unregistered first, so two receivers are
        // never registered at once.
        if (this.cardUpdateReceiver != null) {
            mActivity.unregisterReceiver(this.cardUpdateReceiver);
        }
        this.cardUpdateReceiver = new CardUpdateReceiver();
        IntentFilter cardUpdateFilter = new IntentFilter(
                "com.xiaomi.tsmclient.action.UPDATE_CARD_INFO");
        // From TIRAMISU on, the receiver is registered as not exported, so other apps cannot
        // deliver this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(cardUpdateReceiver, cardUpdateFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(cardUpdateReceiver, cardUpdateFilter);
        }
        if (getArguments() != null && getArguments().getBoolean("key_move_to_back")) {
            // The flag is cleared before the task moves to the back, so this happens only once for
            // these arguments.
            getArguments().putBoolean("key_move_to_back", false);
            mActivity.moveTaskToBack(true);
        }
        if (getArguments() != null) {
            forceRefresh = getArguments().getBoolean("key_force_refresh");
        }
    }

    /**
     * Unregisters the card update receiver, releases TsmManager and drops the connection listener
     * that loadData may have added, then lets the base class finish.
     */
    @Override
    public void onDestroy() {
        if (cardUpdateReceiver != null) {
            mActivity.unregisterReceiver(cardUpdateReceiver);
        }
        TsmManager.getInstance().release();
        DeviceConnectManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Only the newest CardUpdateEvent is kept; onResume handles it.
     */
    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event instanceof CardUpdateEvent) {
            cardUpdateEvent = (CardUpdateEvent) event;
        }
    }

    /**
     * New extras replace type, did and forceRefresh. Null extras leave the earlier state in place,
     * and the move-to-back flag is cleared before it is acted on, as in initView.
     */
    @Override
    public void onNewIntent(Bundle extras) {
        super.onNewIntent(extras);
        if (extras == null) {
            return;
        }
        this.actionType = extras.getInt("type");
        this.deviceId = extras.getString("did");
        if (extras.getBoolean("key_move_to_back")) {
            extras.putBoolean("key_move_to_back", false);
            mActivity.moveTaskToBack(true);
        }
        this.forceRefresh = extras.getBoolean("key_force_refresh");
    }

    /**
     * All permissions granted goes straight to the transit fetch, and any denial closes the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @org.jetbrains.annotations.NotNull String[] permissions,
            @org.jetbrains.annotations.NotNull int[] grantResults) {
        if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            loadTransitCards();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isCheckNfcStatus() {
        return true;
    }

    /**
     * Redraws the cached transit and door lists on every resume. If a card change is pending, an
     * issue event shows a hint when transit and door cards together number more than one; for
     * example, 1 transit card and 1 door card gives 2, so the hint is shown. The event is cleared
     * before the reload so it is handled only once. Transit and cloud transit cards reload the
     * transit chain, door cards reload the door chain, and any other card runs the bank step.
     */
    @Override
    public void onResume() {
        super.onResume();
        renderCardList(transitCardItemsLayout, CardCache.getInstance().transitCards);
        renderCardList(doorCardItemsLayout, CardCache.getInstance().doorCards);
        if (cardUpdateEvent != null) {
            if (cardUpdateEvent.mIsIssue && CardCache.getInstance().transitCards.size() + CardCache.getInstance().doorCards.size() > 1) {
                new MLAlertDialog.Builder(mActivity).setTitle2(R.string.common_hint).setCancelable(false).setMessage(R.string.issue_card_hint_swich_card).setPositiveButton(R.string.common_known, null).create().show();
            }
            CardItem item = cardUpdateEvent.mCardInfo;
            cardUpdateEvent = null;
            if (item == null) {
                return;
            }
            if (item.isTransit() || item.isCloudTransit()) {
                loadTransitCards();
            } else if (item.isDoor()) {
                loadDoorCards();
            } else {
                loadBankCards();
            }
        }
    }

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @OnClick({
            R.id.transit_card_add_btn, R.id.door_card_add_btn, R.id.bank_card_add_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transit_card_add_btn:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_ADD_BUS_CARD);
                gotoPageForResult(CardListFragment.class, new Bundle(), transitCardAddRequestCode);
                break;
            case R.id.door_card_add_btn:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_ADD_DOOR_CARD);
                gotoPageForResult(AddDoorCardFragment.class, null, doorCardAddRequestCode);
                break;
            case R.id.bank_card_add_btn:
                startActivityForResult(new Intent(mActivity, BindBankCardActivity.class), bankCardAddRequestCode);
                break;
        }
    }

    @Override
    public void onBluetoothClosed() {
        NfcLogger.debug("onBluetoothClosed");
    }

    /**
     * Auto reconnect is turned off, and the dialog then lets the user retry the connection to
     * deviceId's model or close the page.
     */
    @Override
    public void onConnectFailure(int errorCode) {
        NfcLogger.debug("onConnectFailure");
        DeviceConnectManager.getInstance().setAutoReconnect(false);
        cancelLoading();
        new MLAlertDialog.Builder(mActivity)
                .setTitle2(R.string.common_hint)
                .setMessage(getString(R.string.card_dialog_hint_connect_fail))
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                    DeviceModel2 model = DeviceManager.getInstance().getDeviceModel(deviceId);
                    DeviceConnectManager.getInstance().connect(model);
                })
                .setNegativeButton(R.string.common_cancel, (dialog, which) -> finish())
                .createAndShow();
    }

    @Override
    public void onConnectPrepare() {
        NfcLogger.debug("onConnectPrepare");
        showLoading(R.string.device_status_connecting);
    }

    @Override
    public void onConnectSuccess() {
        NfcLogger.debug("onConnectSuccess and getDoorListFromServer");
        cancelLoading();
        loadAllCards();
    }

    @Override
    public boolean shouldIntercept(int first, int second) {
        return ConnectRules.isIgnored(this, first, second);
    }
}
