/*
 * Shows a door card's details and lets the user rename it, delete it, or make it the device's
 * default or activated card, and opens help pages. initView fills the views from mCardInfo,
 * completes partial card data from the door-card list, and asks TsmManager which card is the
 * default to set the button state. Renaming goes through MifareCardRenameActivity and comes back
 * through onActivityResult. Deleting needs a dialog confirmation, then exeDelete and deleteSuccess
 * update CardCache, the device and EventBus listeners. Async work is held in mCompositeDisposable,
 * and most callbacks check isFragmentValid before touching views.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miui.tsmclient.util.NetworkUtil;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.CardActivationParams;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * 门禁卡信息
 */
public class MifareCardDetailFragment extends BaseCardFragment {
    /**
     * Relative path passed to NetworkUtil.getHtml to build the common-questions page opened from
     * problem_layout.
     */
    private static final String URL_USER_TIPS = "views/doorCard/commonQuestion/index.html";

    /**
     * Request code for the rename screen; onActivityResult redraws the card only for this code.
     */
    public final static int REQUEST_CODE_RENAME_CARD = 1;

    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.default_tv)
    TextView defaultTv;
    @BindView(R.id.card_detail_iv)
    InnerCardImageView cardIv;
    @BindView(R.id.milock_activate_help_layout)
    View mActivateLayout;

    /**
     * Argument flag: when true, the screen clicks its own delete button once the UI is idle. After
     * a successful delete it also reopens the card manager with key_move_to_back set.
     */
    public static final String KEY_DELETE = "KEY_DELETE";

    @Override
    protected boolean isNeedCardInfo() {
        return true;
    }

    @Override
    protected void initView(View rootView) {
        setTitle(mCardInfo.title);
        nameTv.setText(mCardInfo.title);
        DeviceImageView deviceImageView = rootView.findViewById(R.id.watch_iv);
        deviceImageView.setDevice(DeviceManager.getInstance().getCurrentDevice());
        // The button shows only when there is a current device that supports default or activate
        // cards. Activation support switches the label to the activate wording, so a device
        // supporting both gets the activate text.
        boolean isNeedShowSetDefaultBtn = DeviceManager.getInstance().getCurrentDevice() != null && (DeviceManager.getInstance().getCurrentDevice().isDefaultCardSupported() || DeviceManager.getInstance().getCurrentDevice().isActivateCardSupported());
        defaultTv.setVisibility(isNeedShowSetDefaultBtn ? View.VISIBLE : View.GONE);
        if (DeviceManager.getInstance().getCurrentDevice() != null && DeviceManager.getInstance().getCurrentDevice().isActivateCardSupported()) {
            defaultTv.setText(R.string.set_activate_card);
        }

        // For incomplete card data, the door-card list is fetched. The entry whose AID matches,
        // ignoring case, replaces mCardInfo and becomes the cache's current card. Errors are
        // ignored, and views already filled are not redrawn here.
        if (!mCardInfo.isInfoComplete()) {
            mCompositeDisposable.add(TsmManager.getInstance().getDoorCardList().subscribe(cardItems -> {
                for (CardItem cardItem : cardItems) {
                    if (cardItem.getAid().equalsIgnoreCase(mCardInfo.aid)) {
                        mCardInfo = cardItem;
                        CardCache.getInstance().setCurrentCard(mCardInfo);
                    }
                }
            }, throwable -> {

            }));
        }

        if (isNeedShowSetDefaultBtn) {
            showLoading();
            // The default-card AID decides the button state. If it equals this card's AID,
            // ignoring case, the button is disabled and shows the already-set text; otherwise it
            // stays enabled with the set text. On error, only loading is cancelled.
            mCompositeDisposable.add(TsmManager.getInstance().getDefaultCard().subscribe(s -> {
                if (!isFragmentValid()) {
                    return;
                }
                cancelLoading();
                defaultTv.setEnabled(!mCardInfo.aid.equalsIgnoreCase(s));
                if (DeviceManager.getInstance().getCurrentDevice().isActivateCardSupported()) {
                    defaultTv.setText(mCardInfo.aid.equalsIgnoreCase(s) ? R.string.set_activate_card_already : R.string.set_activate_card);
                } else {
                    defaultTv.setText(mCardInfo.aid.equalsIgnoreCase(s) ? R.string.set_default_card_already : R.string.set_default_card);
                }
            }, throwable -> {
                NfcLogger.logError("getDefaultCard", throwable);
                if (!isFragmentValid()) {
                    return;
                }
                cancelLoading();
            }));
        }
        cardIv.bindCard(DeviceManager.getInstance().getCurrentDevice(), mCardInfo);
        // The activation help entry appears only for cards that CardActivationChecker says still
        // need activation.
        if (CardActivationChecker.needActivation(mCardInfo)) {
            mActivateLayout.setVisibility(View.VISIBLE);
            mActivateLayout.setOnClickListener(v -> {
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_ACTIVATE_CARD);
                SessionManager.getInstance().openWebPage(mActivity, "", CardActivationParams.ACTIVATE_HELP_URL);
            });
        }

        if (getArguments() != null && getArguments().getBoolean(KEY_DELETE)) {
            // The idle handler runs once, because it returns false, after the message queue
            // drains, so the delete click comes once the views are laid out.
            Looper.myQueue().addIdleHandler(() -> {
                rootView.findViewById(R.id.remove_tv).performClick();
                return false;
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new title is read from mCardInfo, not from data; data is only checked for null
        // before the title, name and card image are redrawn.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RENAME_CARD && data != null) {
            setTitle(mCardInfo.title);
            nameTv.setText(mCardInfo.title);
            cardIv.bindCard(DeviceManager.getInstance().getCurrentDevice(), mCardInfo);
        }
    }

    @OnClick({R.id.name_layout, R.id.remove_tv, R.id.default_tv, R.id.problem_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.name_layout:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_RENAME);
                Intent intent = new Intent(getActivity(), MifareCardRenameActivity.class);
                intent.putExtra("card_info", mCardInfo.getCardInfo());
                CardCache.getInstance().setCurrentCard(mCardInfo);
                startActivityForResult(intent, REQUEST_CODE_RENAME_CARD);
                break;
            case R.id.remove_tv:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_DELETE_CARD);
                // The positive button is Cancel and the negative button is Confirm, so only the
                // negative button starts exeDelete.
                MLAlertDialog dialog = new MLAlertDialog.Builder(getContext())
                        .setTitle2(R.string.common_hint)
                        .setTitle2(R.string.delete_card_confim_hint)
                        .setPositiveButton(R.string.common_cancel, null)
                        .setNegativeButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exeDelete();
                            }
                        }).create();
                dialog.show();
                break;
            case R.id.default_tv:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_DEFAULT_CARD);
                showLoading(R.string.default_card_set_ing);
                // On true, the button is disabled and the card is added to the cache and made
                // current. On false, a failure toast is shown. Errors are turned into a user
                // message by NfcErrorUtil.
                mCompositeDisposable.add(TsmManager.getInstance().setDefaultCard(mCardInfo).subscribe(aBoolean -> {
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();

                    int tip;
                    if (aBoolean) {
                        tip = R.string.default_card_set_success;
                        defaultTv.setEnabled(false);
                        CardCache.getInstance().addCard(mCardInfo);
                        CardCache.getInstance().setCurrentCard(mCardInfo);
                    } else {
                        tip = R.string.default_card_set_failure;
                    }
                    ToastUtil.showToast(tip);
                }, throwable -> {
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();
                    ToastUtil.showToast(NfcErrorUtil.toUserMessage(throwable));
                }));
                break;
            case R.id.problem_layout:
                SessionManager.getInstance().openWebPage(mActivity, mActivity.getString(R.string.entrance_card_emulation), NetworkUtil.getHtml(URL_USER_TIPS));
                break;
        }
    }

    private void exeDelete() {
        showLoading(R.string.deleting);
        mCompositeDisposable.add(TsmManager.getInstance().deleteCard(mCardInfo).subscribe(
                response -> {
                    cancelLoading();
                    // A success that arrives after the fragment is gone still updates the cache,
                    // the device and listeners. Loading is cancelled without a validity check.
                    if (response.isSuccess()) {
                        deleteSuccess();
                    } else {
                        // An empty server message falls back to the generic server-unavailable
                        // text; otherwise the message is mapped through NfcErrorUtil.
                        String tip = TextUtils.isEmpty(response.mMsg) ?
                                getResources().getString(R.string.common_hint_server_unavailable) : NfcErrorUtil.toUserMessage(response.mMsg);
                        ToastUtil.showToast(tip);
                        NfcLogger.log("deleteCard error : " + response.mMsg);
                    }
                }, throwable -> {
                    cancelLoading();
                    NfcLogger.log("deleteCard error : " + throwable.getMessage());
                    ToastUtil.showToast(NfcErrorUtil.toUserMessage(throwable));
                }));
    }

    /**
     * The card is marked not issued, taken out of doorCards, passed to addCard, made current and
     * saved. Then the device is told to remove it and listeners get a CardUpdateEvent with false.
     */
    private void deleteSuccess() {
        ToastUtil.showToast(R.string.entrance_card_delete_success);
        Intent intent = new Intent();
        mCardInfo.issued = false;
        CardCache.getInstance().doorCards.remove(mCardInfo);
        CardCache.getInstance().addCard(mCardInfo);
        CardCache.getInstance().setCurrentCard(mCardInfo);
        CardCache.getInstance().saveDoorCards();
        DeviceCardSync.getInstance().removeCardFromDevice(mCardInfo);
        EventBus.getDefault().post(new CardUpdateEvent(mCardInfo, false));
        // Cache, device and event updates above run even after the fragment is gone; only the
        // navigation below needs a live activity.
        if (!isFragmentValid()) {
            return;
        }
        if (getArguments() != null) {
            // Only a delete started by the KEY_DELETE argument sends the user back to the card
            // manager before this activity finishes.
            if (getArguments().getBoolean(KEY_DELETE)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_move_to_back", true);
                CardManagerActivity.start(mActivity, bundle);
            }
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_door_card_detail_layout;
    }
}
