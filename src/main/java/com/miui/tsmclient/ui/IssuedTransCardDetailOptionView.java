/*
 * Shows a transit card's detail actions (balance, recharge or refresh, set default or activate,
 * transfer out, city choice and more settings) for a card bound to the current watch. init binds
 * the card and host fragment, then calls refresh. On its first call, refresh queries uncompleted
 * transfers and updates the card through TsmManager, then runs a RefreshListener; every later call
 * runs the listener at once. Each handled click picks a listener and routes it through refresh, so
 * actions wait for that first card update. Async results check the fragment is still valid before
 * touching views, and the subscriptions are disposed when the view detaches.
 */
package com.miui.tsmclient.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.CardConfigManager;
import com.miui.tsmclient.entity.ProvinceEntity;
import com.miui.tsmclient.entity.VersionControlInfo;
import com.miui.tsmclient.model.BaseModel;
import com.miui.tsmclient.model.ChooseCityModel;
import com.miui.tsmclient.net.TSMAuthContants;
import com.miui.tsmclient.net.request.CheckServiceRequest;
import com.miui.tsmclient.util.NetworkUtil;
import com.miui.tsmclient.util.PrefUtils;
import com.miui.tsmclient.util.UiUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.CommonBaseWebViewActivity;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.CardServiceManager;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.bluetooth.connect.DeviceManager;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

/**
 * Expects onFinishInflate to have bound the child views before init is called, because init starts
 * refresh and refreshView, which use those fields.
 */
public class IssuedTransCardDetailOptionView extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so a value set anywhere is seen by every instance; init resets it to true before
     * each first refresh. While it is false, a successful update still shows the issuer error
     * dialog instead of running the listener.
     */
    public static boolean IS_BMAC_MOT_ISSUER_BJ = true;// 是否是北京一卡通
    private TextView mTvCardBalance;
    private View mInvalidBalance;
    private TextView mDefaultTv;
    private View mBtRecharge;
    private View mBtRefresh;
    private View mCardView;
    /**
     * Card shown by this view, set in init; most methods read it without a null check, so they
     * must run after init.
     */
    private CardItem mCardWrapper;
    /**
     * AID of the device's default card as passed in by the caller; refreshView compares it with
     * the card's aid to choose the card-name label.
     */
    private String mDefaultCardAid;
    private Disposable mUpdateCardSubscription;
    /**
     * Pending set-default request; while it is not disposed, a second tap shows a loading toast
     * instead of sending another request.
     */
    private Disposable defaultDisposable;
    /**
     * Starts false and is only set true by setCardRefreshed; isCardRefreshed returns its negation,
     * so it reads true only before the first update has started.
     */
    private boolean mIsCardRefreshedMap;
    private TextView removeTv;

    /**
     * Single dialog slot shared by the card-status error and the uncompleted-transfer prompt;
     * queryUncompletedTransfers dismisses and clears whatever it holds.
     */
    private MLAlertDialog alertDialog;
    /**
     * Set from the uncompleted-transfer query; while true, processCardStatusException shows
     * nothing. It stays false if that query fails.
     */
    private boolean hasUncomletedTransfers;
    private TextView cityTv;
    private InnerCardImageView cardIv;

    private BaseCardFragment mFragment;
    private Context mContext;
    private CheckServiceRequest mCheckServiceRequest;
    /**
     * Protocol info from the last successful recharge query; startRechargeForActivityResult saves
     * its id after the user confirms.
     */
    private VersionControlInfo mVersionControlInfo;
    private Disposable mQueryDisposable;

    /**
     * Cities fetched by getCities; replaced only on a non-empty result and sent as-is to
     * ChooseCityActivity.
     */
    private ArrayList<ProvinceEntity> mProvinces = new ArrayList<>();

    public IssuedTransCardDetailOptionView(Context context) {
        this(context, null);
    }

    public IssuedTransCardDetailOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept separately for string lookups and explicit intents.
     */
    public IssuedTransCardDetailOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Shows the remove (transfer-out) entry only when the card reports transfer-out support.
     */
    private void checkTransferServiceAvailable() {
        if (mCardWrapper.supportsTransferOut()) {
            removeTv.setVisibility(VISIBLE);
        } else {
            removeTv.setVisibility(GONE);
        }
    }

    /**
     * Hides the fragment's loading indicator, doing nothing once the fragment is gone or invalid.
     */
    private void dismissDialog() {
        if (mFragment != null && mFragment.isFragmentValid()) {
            mFragment.cancelLoading();
        }
    }

    /**
     * Any earlier update subscription is disposed first, so only the latest result reaches the
     * views.
     */
    private void doReadCardFromSe(final RefreshListener listener) {

        if (mUpdateCardSubscription != null) {
            mUpdateCardSubscription.dispose();
        }
        // Both callbacks read status from mCardWrapper rather than from the emitted item.
        mUpdateCardSubscription = TsmManager.getInstance().updateCard(mCardWrapper).subscribe(cardItem -> {
            if (mFragment == null || !mFragment.isFragmentValid()) {
                return;
            }
            dismissDialog();
            // An unsupported card keeps its remove entry visible but disabled, with a "not
            // supported" suffix appended to its text.
            if (!mCardWrapper.supportsTransferOut()) {
                removeTv.setEnabled(false);
                removeTv.append("(" + mContext.getString(R.string.common_not_support) + ")");
            } else {
                removeTv.setEnabled(true);
            }
            // The listener runs only for an available card from the Beijing issuer; otherwise a
            // status-specific dialog is shown and the listener is never called.
            if (mCardWrapper.isServiceAvailable2() && IS_BMAC_MOT_ISSUER_BJ) {
                listener.onRefreshSuccess();
            } else {
                processCardStatusException(getCardStatusExceptionStrId(mCardWrapper), listener);
            }
        }, throwable -> {
            if (mFragment == null || !mFragment.isFragmentValid()) {
                return;
            }
            dismissDialog();
            // A failed update disables refresh and shows a generic update error dialog instead of
            // calling the listener.
            mBtRefresh.setEnabled(false);
            processCardStatusException(R.string.alert_msg_card_update_error, listener);
        });

    }

    /**
     * Maps the card status to a dialog message. Both date-invalid cases share one message. When
     * the issuer flag is false, the issuer message replaces every status, e.g. IN_BLACKLIST still
     * yields alert_msg_card_status_issuer_not_bj.
     */
    private int getCardStatusExceptionStrId(CardItem cardWrapper) {
        int strId;
        switch (cardWrapper.getStatus2()) {
            case NEGATIVE:
                strId = R.string.alert_msg_card_status_negative;
                break;
            case IN_BLACKLIST:
                strId = R.string.alert_msg_card_status_inblacklist;
                break;
            case DATA_ILLEGAL:
                strId = R.string.alert_msg_card_status_data_illegal;
                break;
            case START_DATE_INVALID:
            case END_DATE_INVALID:
                strId = R.string.alert_msg_card_status_date_invalid;
                break;
            default:
                strId = R.string.alert_msg_card_status_invalid;
                break;
        }
        if (!IS_BMAC_MOT_ISSUER_BJ) {
            strId = R.string.alert_msg_card_status_issuer_not_bj;
        }
        return strId;
    }

    /**
     * Loads selectable cities for the card. A failure, a null list or an empty list hides the city
     * row; a non-empty list replaces mProvinces and shows the row. The city label is set only if
     * the model finds a current city in that list.
     */
    private void getCities() {
        final ChooseCityModel chooseCityModel = BaseModel.create(mFragment.getActivity(), ChooseCityModel.class);
        chooseCityModel.fetchCities(mCardWrapper, new ResponseListener<List<ProvinceEntity>>() {
            @Override
            public void onFailed(int code, String msg, List<ProvinceEntity> data) {

                // mFragment is dereferenced without a null check, so this path needs init to have
                // run.
                if (!mFragment.isFragmentValid()) {
                    return;
                }
                findViewById(R.id.linear_city_log).setVisibility(GONE);
            }

            @Override
            public void onSuccess(List<ProvinceEntity> list) {
                if (!mFragment.isFragmentValid()) {
                    return;
                }

                NfcLogger.debugPair(mFragment.getClass().getSimpleName(),
                        "fetchCities : " + (list == null ? 0 : list.size()));
                if (list != null && list.size() > 0) {
                    mProvinces.clear();
                    mProvinces.addAll(list);
                    findViewById(R.id.linear_city_log).setVisibility(VISIBLE);
                    ProvinceEntity.CityEntity currentCity = chooseCityModel.getCurrentCity(mProvinces);
                    if (currentCity != null) {
                        cityTv.setText(currentCity.getCity());
                    }
                    return;
                }
                findViewById(R.id.linear_city_log).setVisibility(GONE);
            }
        });
    }

    /**
     * True only while the update flag is still false, that is before refresh has started its one
     * card update.
     */
    private boolean isCardRefreshed() {
        return !mIsCardRefreshedMap;
    }

    /**
     * Resets the issuer flag and starts the first refresh with refreshView as the listener, so the
     * view is filled only after a successful, available update.
     */
    public void init(@NonNull CardItem cardWrapper, @NonNull BaseCardFragment fragment, View cardItemView, String defaultCardAid) {
        mCardWrapper = cardWrapper;
        mCardView = cardItemView;
        mFragment = fragment;
        mDefaultCardAid = defaultCardAid;


        DeviceImageView deviceImageView = findViewById(R.id.watch_iv);
        deviceImageView.setDevice(DeviceManager.getInstance().getCurrentDevice());

        IS_BMAC_MOT_ISSUER_BJ = true;

        refresh(this::refreshView);
    }

    @Override
    public void onClick(View v) {

        RefreshListener listener;

        // Each case only chooses a listener; refresh(listener) runs it immediately once the card
        // update has started, or after the first update succeeds.
        switch (v.getId()) {
            case R.id.tv_top_up:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_RECHARGE);
                listener = this::onRechargeClicked;
                break;
            case R.id.tv_refresh:
                // The refresh button only disables itself here; the update runs only through
                // refresh's first call.
                listener = () -> mBtRefresh.setEnabled(false);
                break;
            case R.id.issued_card_set_default_tv:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_DEFAULT_CARD);
                listener = () -> {
                    if (defaultDisposable != null && !defaultDisposable.isDisposed()) {
                        ToastUtil.showToast(R.string.common_loading);
                        return;
                    }
                    showLoadingDialog(R.string.default_card_set_ing);
                    // The result toast reports success or failure; on success the button is
                    // disabled so the same card is not set again.
                    defaultDisposable = TsmManager.getInstance().setDefaultCard(mCardWrapper).subscribe(aBoolean -> {
                        if (!mFragment.isFragmentValid()) {
                            return;
                        }
                        dismissDialog();
                        int resId = R.string.default_card_set_failure;
                        if (aBoolean) {
                            resId = R.string.default_card_set_success;
                            mDefaultTv.setEnabled(false);

                        }
                        ToastUtil.showToast(resId);
                    }, throwable -> {
                        if (!mFragment.isFragmentValid()) {
                            return;
                        }
                        dismissDialog();
                        ToastUtil.showToast(NfcErrorUtil.getErrorMessage(throwable));
                    });
                    // Adding the disposable to the fragment's composite ties the request to the
                    // fragment's lifetime as well as to this view's detach.
                    mFragment.mCompositeDisposable.add(defaultDisposable);
                };

                break;

            case R.id.issued_card_remove_tv:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_SHIFT_OUT_CARD);

                listener = () -> {
                    Intent intent = new Intent(mContext, TransferOutIntroActivity.class);
                    // Request code 5 is also used by the Continue button of the
                    // uncompleted-transfer dialog, so both starts return the same way.
                    mFragment.startActivityForResult(intent, 5);

                };

                break;

            case R.id.linear_more_operation:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_MORE_ACTION);
                listener = this::startMoreSettings;
                break;
            case R.id.linear_city_log:
                listener = () -> {
                    Intent intent = new Intent(mContext, ChooseCityActivity.class);
                    // If getCities has not yet succeeded, the extra holds an empty list.
                    intent.putExtra("provinceList", mProvinces);
                    mFragment.startActivityForResult(intent, 6);
                };
                break;
            default:
                // Unknown ids return here without calling refresh, so no card update starts.
                NfcLogger.log("invalid view id");
                return;
        }

        refresh(listener);
    }

    /**
     * Without a network, a dialog is shown and no query is made. Otherwise the recharge protocol
     * is queried, and a query failure still opens recharge when the fragment is valid.
     */
    private void onRechargeClicked() {

        if (!NetworkUtil.isConnected(Objects.requireNonNull(mFragment.getActivity()))) {
            new MLAlertDialog.Builder(mFragment.getActivity()).setTitle2(R.string.common_hint_network_unavailable)
                    .setNegativeButton(android.R.string.ok, null)
                    .create().show();
            return;
        }

        CardServiceManager.getInstance().queryServiceProtocol(WearableApplication.getInstance(), mCardWrapper.cardType, TSMAuthContants.ActionType.RECHARGE, new CardServiceManager.ServiceProtocolCallback() {
            @Override
            public void onFailure(Integer errorCode) {
                NfcLogger.log("queryAllServiceProtocol onFailure, errorCode:" + errorCode);
                if (UiUtils.isFragmentValid(mFragment)) {
                    startRechargeActivity();
                }
            }

            @Override
            public void onSuccess(VersionControlInfo versionControlInfo) {
                NfcLogger.log("queryAllServiceProtocol onSuccess");
                if (!UiUtils.isFragmentValid(mFragment)) {
                    // fragment is destoryed. ignore.
                    return;
                }
                // A null result only toasts an error; recharge does not start.
                if (versionControlInfo == null || mCardWrapper == null) {
                    ToastUtil.showToast(R.string.query_recharge_protocol_error);
                    return;
                }
                mVersionControlInfo = versionControlInfo;
                // With no current device nothing happens after the info is stored, because the
                // pref key needs the device id.
                if (DeviceManager.getInstance().getCurrentDevice() == null) {
                    return;
                }
                // The key combines device did and card type, so the confirmation is remembered per
                // device and card type.
                String prefKey = "key_version_control_id_" + DeviceManager.getInstance().getCurrentDevice().getDid() + "_" + mCardWrapper.cardType;
                // Example: nothing stored gives 0; a server id of 7 with mNeedConfirm true and a
                // non-empty URL opens the web page. Once 7 is saved, the same id goes straight to
                // recharge.
                long laseVersionControlId = PrefUtils.getLong(getContext(), prefKey, 0L);
                String url = versionControlInfo.mContent;
                long versionControlId = versionControlInfo.mVersionControlId;
                if (versionControlInfo.mNeedConfirm && !TextUtils.isEmpty(url) && versionControlId != laseVersionControlId) {
                    // Show web page and don't recharge directly.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonBaseWebViewActivity.class);
                    intent.putExtra("Title", mCardWrapper.title);
                    intent.putExtra("URL", url);
                    intent.putExtra("is_protocol", true);
                    // Request code 2; after the user confirms, startRechargeForActivityResult
                    // saves the id and opens recharge.
                    mFragment.startActivityForResult(intent, 2);
                } else {
                    startRechargeActivity();
                }
            }
        });
    }

    /**
     * Lets the caller reload the city list, for example after a city is chosen.
     */
    public void refreshCity() {
        getCities();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the shared card service manager and cancels in-flight reads, transfer queries
        // and default requests tied to this view.
        CardServiceManager.getInstance().release();
        if (mUpdateCardSubscription != null && !mUpdateCardSubscription.isDisposed()) {
            mUpdateCardSubscription.dispose();
        }
        if (defaultDisposable != null && !defaultDisposable.isDisposed()) {
            defaultDisposable.dispose();
        }
        if (mQueryDisposable != null && !mQueryDisposable.isDisposed()) {
            mQueryDisposable.dispose();
        }
        // The superclass call comes after the disposals, so pending callbacks are cut off before
        // the view is detached.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups assume the inflated layout has all these ids. The two row views are not
        // kept as fields and are looked up again by id when needed.
        mBtRecharge = findViewById(R.id.tv_top_up);
        mTvCardBalance = findViewById(R.id.tv_card_balance);
        mInvalidBalance = findViewById(R.id.tv_card_invalid_balance);
        mBtRefresh = findViewById(R.id.tv_refresh);
        mDefaultTv = findViewById(R.id.issued_card_set_default_tv);
        cityTv = findViewById(R.id.city_tv);
        cardIv = findViewById(R.id.card_detail_iv);
        removeTv = findViewById(R.id.issued_card_remove_tv);

        mBtRecharge.setOnClickListener(this);
        mBtRefresh.setOnClickListener(this);
        mDefaultTv.setOnClickListener(this);
        removeTv.setOnClickListener(this);
        findViewById(R.id.linear_more_operation).setOnClickListener(this);
        findViewById(R.id.linear_city_log).setOnClickListener(this);
    }

    /**
     * Does nothing while uncompleted transfers are known. The dialog is built once and reused, so
     * a later call shows the first title, not its own msgResId. A disconnected device replaces the
     * message with the unconnected hint. The button finishes the host activity.
     */
    private void processCardStatusException(@StringRes int msgResId, final RefreshListener listener) {
        if (hasUncomletedTransfers) {
            return;
        }
        if (alertDialog == null) {
            alertDialog = new MLAlertDialog.Builder(getContext())
                    .setHint(mContext.getString(R.string.common_hint))
                    .setTitle3(mContext.getString(
                            !DeviceManager.getInstance().isCurrentConnected() ? R.string.common_hint_device_unconnect : msgResId))
                    .setNegativeButton(R.string.common_known, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mFragment.getActivity().finish();
                        }
                    }).create();
        }
        alertDialog.show();
    }

    /**
     * Runs alongside the card update. Its result clears any dialog already shown, including a
     * status error. When transfers are pending, it shows a non-cancelable prompt. Errors are
     * ignored, leaving hasUncomletedTransfers unchanged.
     */
    private void queryUncompletedTransfers() {
        if (mQueryDisposable != null) {
            mQueryDisposable.dispose();
        }
        mQueryDisposable = TsmManager.getInstance().queryUncompletedTransfers(mCardWrapper)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        hasUncomletedTransfers = b;
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                        if (hasUncomletedTransfers) {
                            alertDialog = new MLAlertDialog.Builder(getContext())
                                    .setHint(mContext.getString(R.string.common_hint))
                                    .setTitle3(mContext.getString(R.string.transfer_out_has_uncomlete))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.common_cancel, null)
                                    .setNegativeButton(R.string.common_continue, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(mContext, TransferOutIntroActivity.class);
                                            mFragment.startActivityForResult(intent, 5);
                                        }
                                    }).create();
                            alertDialog.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The flag is set before the async update starts, so a second call during that update runs its
     * listener immediately instead of starting another update.
     */
    private void refresh(@NonNull RefreshListener listener) {
        if (isCardRefreshed()) {
            queryUncompletedTransfers();
            setCardRefreshed();
            showLoadingDialog();
            doReadCardFromSe(listener);
        } else {
            listener.onRefreshSuccess();
        }
    }

    /**
     * The balance is divided by 100 for display, e.g. 1250 becomes 12.5 in card_balance_format.
     */
    private void refreshView() {
        if (mCardWrapper.isBalanceValid() && mCardWrapper.isServiceAvailable2()) {
            mInvalidBalance.setVisibility(GONE);
            mTvCardBalance.setVisibility(VISIBLE);
            mTvCardBalance.setText(mContext.getString(R.string.card_balance_format, mCardWrapper.balance / 100.0f));
        } else {
            mInvalidBalance.setVisibility(VISIBLE);
            mTvCardBalance.setVisibility(GONE);
        }
        cardIv.bindCard(DeviceManager.getInstance().getCurrentDevice(), mCardWrapper);


        mBtRecharge.setEnabled(false);
        // Refresh is enabled only while no update has started; via init, this runs after the flag
        // is set.
        mBtRefresh.setEnabled(isCardRefreshed());

        CardConfigManager.CardConfig config = CardConfigManager.getInstance().getCardConfigByType(mCardWrapper.getCardId());

        // && binds tighter than ||, so recharge is enabled when the card is available, or when a
        // config exists that allows recharge on an invalid date.
        if (mCardWrapper.isServiceAvailable2() || config != null && config.isSupportRechargeOnInvalidDate()) {
            mBtRecharge.setEnabled(true);
            mBtRecharge.setVisibility(VISIBLE);
            mBtRefresh.setVisibility(View.GONE);
        } else {
            if (isCardRefreshed()) {
                mBtRecharge.setVisibility(View.GONE);
                mBtRefresh.setVisibility(VISIBLE);
            }
        }

        if (mCardView != null) {
            View invalid = mCardView.findViewById(R.id.issued_trans_card_list_iv_mask_bg);
            if (invalid != null) {
                invalid.setVisibility(mCardWrapper.isServiceAvailable2() ? View.GONE : VISIBLE);
            }
            TextView mCardNameTv = mCardView.findViewById(R.id.issued_trans_card_list_tv_card_name);
            String cardNum = null;
            // An empty card number leaves cardNum null, clearing the name text.
            if (!TextUtils.isEmpty(mCardWrapper.cardNo)) {
                cardNum = mDefaultCardAid != null && mDefaultCardAid.equals(mCardWrapper.aid) ?
                        mContext.getString(R.string.default_card) + " | " + mCardWrapper.cardNo : mContext.getString(R.string.card_number) + " | " + mCardWrapper.cardNo;
            }
            mCardNameTv.setText(cardNum);
        }

        // The default button shows when the device supports either default or activate cards;
        // activate support switches its label to activation wording.
        boolean isShowDefault = false;
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            isShowDefault = DeviceManager.getInstance().getCurrentDevice().isDefaultCardSupported()
                    || DeviceManager.getInstance().getCurrentDevice().isActivateCardSupported();
        }
        mDefaultTv.setVisibility(isShowDefault ? View.VISIBLE : View.GONE);
        if (DeviceManager.getInstance().getCurrentDevice() != null
                && DeviceManager.getInstance().getCurrentDevice().isActivateCardSupported()) {
            mDefaultTv.setText(R.string.set_activate_card);
        }

        // For an available card, the device's current default is queried. The button is enabled
        // only when that default's AID differs from this card's, compared case-insensitively, and
        // cities load only in this branch.
        if (mCardWrapper.isServiceAvailable2()) {
            if (isShowDefault) {
                mFragment.mCompositeDisposable.add(
                        TsmManager.getInstance().getDefaultCard().subscribe(curDefault -> {
                            if (!mFragment.isFragmentValid()) {
                                return;
                            }
                            mDefaultTv.setEnabled(!mCardWrapper.aid.equalsIgnoreCase(curDefault));
                            // The device is read again here without a null check, after the async
                            // query returns.
                            if (DeviceManager.getInstance().getCurrentDevice().isActivateCardSupported()) {
                                mDefaultTv.setText(
                                        !mCardWrapper.aid.equalsIgnoreCase(curDefault) ? R.string.set_activate_card : R.string.set_activate_card_already);
                            } else {
                                mDefaultTv.setText(
                                        !mCardWrapper.aid.equalsIgnoreCase(curDefault) ? R.string.set_default_card : R.string.set_default_card_already);
                            }
                        }, throwable -> NfcLogger.logError("checkIsDefaultCard", throwable)));
            }
            getCities();
        }
    }

    /**
     * Public, so a caller can mark the card as already updated and make later refresh calls skip
     * the update.
     */
    public void setCardRefreshed() {
        mIsCardRefreshedMap = true;
    }

    private void showLoadingDialog() {
        if (mFragment != null && mFragment.isFragmentValid()) {
            mFragment.showLoading(R.string.common_loading);
        }
    }

    private void showLoadingDialog(int stringId) {
        if (mFragment != null && mFragment.isFragmentValid()) {
            mFragment.showLoading(stringId);
        }
    }

    /**
     * Saves the confirmed protocol id under the same did_cardType suffix used in the pref key,
     * then opens recharge with request code 1.
     */
    public void startRechargeForActivityResult() {
        if (mVersionControlInfo != null && DeviceManager.getInstance().getCurrentDevice() != null) {
            CardServiceManager.saveVersionControlId(mContext, DeviceManager.getInstance().getCurrentDevice().getDid() + "_" + mCardWrapper.cardType, mVersionControlInfo.mVersionControlId);
        }
        startRechargeActivity();
    }

    /**
     * The card travels through the CardCache singleton rather than the intent; only the
     * default-card AID goes in the bundle. Request code 4.
     */
    private void startMoreSettings() {
        Intent intent = new Intent(mContext, MoreSettingsPreferenceActivity.class);
        Bundle bundle = new Bundle();
        CardCache.getInstance().setCurrentCard(mCardWrapper);
        bundle.putString("tag_default_card_aid", mDefaultCardAid);
        intent.putExtras(bundle);
        mFragment.startActivityForResult(intent, 4);
    }

    /**
     * Forwards the fragment's own arguments (or an empty bundle) to RechargeActivity, and passes
     * the card through CardCache.
     */
    private void startRechargeActivity() {
        Intent intent = new Intent(mFragment.getActivity(), RechargeActivity.class);
        Bundle bundle = mFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        CardCache.getInstance().setCurrentCard(mCardWrapper);
        intent.putExtras(bundle);
        mFragment.startActivityForResult(intent, 1);
    }

    /**
     * Called after the first successful, available card update, or immediately when refresh skips
     * the update.
     */
    private interface RefreshListener {
        void onRefreshSuccess();
    }
}
