/*
 * Lets the user choose how to add a door card: a smart-lock card, a blank custom card, or a copy
 * of an existing Mifare card. It then starts the matching issue flow. Smart-lock and custom cards
 * go through queryProductThenIntro, which looks up a product id from DoorCardModel when one is
 * missing and then opens CardIntroActivity. Copying goes through NewMifareActivity, with the
 * reader chosen from phone NFC support and, for a WearosDeviceModel watch, its firmware code.
 * Every launch uses ISSUE_REQUEST_CODE. The model and the door lock subscription are kept in
 * fields so that onDestroy can release them.
 */
package com.xiaomi.wearable.nfc.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.DoorCardProducts;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.model.DoorCardModel;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.ui.CardIntroActivity;
import com.miui.tsmclient.ui.NewMifareActivity;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.NfcModel;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.html.HtmlUtils;
import com.xiaomi.wearable.common.util.FirmwareVersionUtils;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.bluetooth.connect.DeviceManager;
import app.wearos.WearosDeviceModel;
import app.bridge.MiioApiHelper;
import app.http.HttpHelper;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class AddDoorCardFragment extends BaseTitleBarFragment {
    /**
     * Base address of the door card privacy page. getHtml appends a locale suffix to it, while the
     * protocol link click opens it without one.
     */
    private static final String PRIVACY_URL = "https://nfc.vendor.example/html/door_card_privacy/index.html?locale=";
    /**
     * Request code for both the card-intro launch and the Mifare copy launch, matched in
     * onActivityResult.
     */
    private static final int ISSUE_REQUEST_CODE = 1011;
    /**
     * Preference key recording that the user accepted the door card protocol. Once it is true,
     * showIssueCardNotice returns without showing anything.
     */
    public static final String AGREE_PROTOCOL_KEY = "key_agree_door_protocol";

    @BindView(R.id.watch_iv)
    DeviceImageView deviceImageView;
    @BindView(R.id.add_door_card_custom_layout)
    View customLayout;
    @BindView(R.id.add_door_card_check)
    CheckBox protocolCheckBox;
    @BindView(R.id.add_door_card_protocols)
    TextView protocolTv;
    /**
     * Created lazily on the first product query and released in onDestroy.
     */
    private DoorCardModel doorCardModel;
    /**
     * Kept so that onDestroy can dispose the door lock request if the screen closes while it is
     * still running.
     */
    private Disposable doorLockDisposable;

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.door_card);

        deviceImageView.setDevice(DeviceManager.getInstance().getCurrentDevice());
        // Wraps the protocol title in book-title brackets and underlines it so it reads as a link.
        protocolTv.setText("《" + getString(R.string.add_door_card_protocol) + "》");
        protocolTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Runs on every view creation, and the notice returns early once the protocol has been
        // accepted.
        showIssueCardNotice();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_door_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NfcLogger.debug("AddDoorCardFragment onActivityResult  " + requestCode + ", " + resultCode + ", " + data);
        if (requestCode == ISSUE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes RESULT_OK back to whatever started the host activity for a result, before
                // the card manager opens.
                mActivity.setResult(resultCode);
                // The card manager is started with CLEAR_TOP and SINGLE_TOP, so an instance
                // already in the task is reused rather than stacked.
                CardManagerActivity.start(mActivity, null);
                mActivity.finish();
            } else {
                // Any non-OK result, including a plain cancel, reports the issue status after 1500
                // ms on the UI thread.
                rootView.postDelayed(() -> DeviceCardSync.getInstance().reportIssueStatus(0, 2), 1500);
                // A null intent carries no error detail, so no toast is shown and only the delayed
                // status report happens.
                if (data != null) {
                    // The message falls back in order: the returned result_msg, then the text
                    // NfcErrorUtil maps from result_code (-1 when the extra is absent), then the
                    // generic issue-failed string.
                    int code = data.getIntExtra("result_code", -1);
                    String msg = data.getStringExtra("result_msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = NfcErrorUtil.getErrorText(code);
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.card_issue_fail);
                    }
                    ToastUtil.showShortSafe(msg);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (doorCardModel != null) {
            doorCardModel.release();
            doorCardModel = null;
        }
        // Disposing stops the chain from delivering to its consumers, so no dialog or toast
        // appears for a destroyed screen.
        if (null != doorLockDisposable && !doorLockDisposable.isDisposed()) {
            doorLockDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.add_door_card_lock_layout, R.id.add_door_card_custom_layout, R.id.add_door_card_mifare_layout, R.id.add_door_card_protocols})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_door_card_lock_layout:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_SMART_LOCK);
                // The loading view is closed on each exit of the chain: in the filter when locks
                // exist, in the success consumer, or in the error consumer.
                showLoading();
                // Two-step lookup. It first gets the user's own door locks; only if there are none
                // does it fetch the supported lock list and show it in a hint dialog.
                doorLockDisposable = MiioApiHelper.getDoorLockList()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Predicate<CommonResult<NfcModel.DoorLockList>>() {
                            @Override
                            public boolean test(CommonResult<NfcModel.DoorLockList> result) throws Exception {
                                // A null result or an empty lock list counts as having no lock.
                                // The filter runs on the main thread because observeOn comes
                                // before it, so it can cancel loading and start issuing.
                                boolean isSupport = result.result != null && !CollectionUtils.isEmpty(result.result.doorLockList);
                                NfcLogger.debug("getUserAllDoorLock = " + isSupport);
                                if (isSupport) {
                                    cancelLoading();
                                    // With at least one lock, the card is issued immediately with
                                    // the lock flag true. Returning false drops the item, so the
                                    // chain completes with no dialog.
                                    issueMilockCard(true);
                                }
                                return !isSupport;
                            }
                        })
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(new Function<CommonResult<NfcModel.DoorLockList>, io.reactivex.ObservableSource<NfcModel.DoorLockResponse>>() {
                            @Override
                            public io.reactivex.ObservableSource<NfcModel.DoorLockResponse> apply(CommonResult<NfcModel.DoorLockList> result) throws Exception {
                                return HttpHelper.getDoorLockStatus();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<NfcModel.DoorLockResponse>() {
                            @Override
                            public void accept(NfcModel.DoorLockResponse response) throws Exception {
                                cancelLoading();
                                StringBuilder uniqueStr = new StringBuilder();
                                // The set removes repeated lock names, so the names A, B, A
                                // produce the text "A\nB\n".
                                Set<String> nameSet = new HashSet<>();
                                for (NfcModel.DoorLock doorLock : response.result.doorLockList) {
                                    if (nameSet.add(doorLock.name)) {
                                        uniqueStr.append(doorLock.name);
                                        uniqueStr.append("\n");
                                    }
                                }
                                // One extra newline leaves a blank line between the name list and
                                // the support message.
                                StringBuilder content = uniqueStr.append("\n")
                                        .append(getString(R.string.card_issue_dialog_milock_support_msg))
                                        .append("\n");
                                new MLAlertDialog.Builder(mActivity)
                                        .setHint(R.string.card_issue_dialog_milock_support_title)
                                        .setTitle3(content)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.common_cancel, null)
                                        .setNegativeButton(R.string.card_issue_dialog_milock_support_ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // This branch is reached only when the user has no
                                                        // lock, so the card is issued with the lock flag
                                                        // false.
                                                        issueMilockCard(false);
                                                    }
                                                })
                                        .createAndShow();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                cancelLoading();
                                NfcLogger.error("getUserAllDoorLock", throwable);
                                // A failure in either request ends up here, and no card is issued.
                                ToastUtil.showLongResource(R.string.common_load_data_failed);
                            }
                        });
                break;
            case R.id.add_door_card_mifare_layout:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_IMITATE_DOOR);
                showIssueTypeDialog();
                break;
            case R.id.add_door_card_protocols:
                // Opens the privacy page address as it is, without the locale suffix that getHtml
                // adds.
                SessionManager.getInstance().openWebPage(mActivity, getString(R.string.add_door_card_protocol), PRIVACY_URL);
                break;
            case R.id.add_door_card_custom_layout:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_CLICK_BLANK_DOOR);
                issueCustomCard();
                break;
        }
    }

    private void issueCustomCard() {
        MifareCardInfo mifareCardInfo = new MifareCardInfo();
        // Type 1 here, against 2 in issueMilockCard. The same value is sent to
        // queryDoorCardProductList to choose the product list.
        mifareCardInfo.mMifareCardType = 1;

        mifareCardInfo.mCardName = getString(R.string.add_door_card_custom_title);

        mifareCardInfo.mCardArt = CardActivationChecker.getDoorCardImageUrl();

        queryProductThenIntro(mifareCardInfo, null);
    }

    private void showIssueCardNotice() {
        // Once acceptance has been stored, later visits skip the notice.
        boolean agreeProtocol = PreferenceUtils.getInstance().getBoolean(AGREE_PROTOCOL_KEY);
        if (agreeProtocol) {
            return;
        }
        new MLAlertDialog.Builder(mActivity)
                .setHint(getString(R.string.door_card_protocol_dialog_title))
                .setTitleWithFlag(HtmlUtils.toHtmlLinks(getString(R.string.door_card_protocol_dialog_content_contain, getHtml())), true)
                .setCancelable(false)
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                    mActivity.finish();
                })
                .setNegativeButton(getString(R.string.common_agree), (dialog, which) -> {
                    // Only this button stores acceptance. The dialog is not cancelable, so one of
                    // the two buttons must be pressed.
                    PreferenceUtils.getInstance().putBoolean(AGREE_PROTOCOL_KEY, true);
                })
                .createAndShow();

    }

    /**
     * 门卡通知弹窗内的协议信息
     */
    public static String getHtml() {
        // Appends language and country to the privacy address. For example, language "zh" and
        // country "CN" give the base address followed by "zh_CN".
        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        return PRIVACY_URL + lan + "_" + country;
    }

    /**
     * Picks the reader for copying a Mifare card. Type 1 goes with the phone item and type 2 with
     * the watch item, in the same order as the choice dialog.
     */
    private void showIssueTypeDialog() {
        MLAlertDialog.Builder builder = null;
        // Cancel label for the dialogs that offer a choice. It is replaced by the acknowledge
        // label when only a message is shown.
        int buttonTextId = R.string.common_cancel;
        if (DeviceManager.getInstance().getCurrentDevice() instanceof WearosDeviceModel) {
            boolean support = mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
            final String firmwareVersion = DeviceManager.getInstance().getCurrentDevice().getFirmwareVersion();
            boolean sdkAvailable = false;
            if (!TextUtils.isEmpty(firmwareVersion)) {
                // The watch counts as ready when its firmware code is at least the code taken from
                // a fixed minimum version string. An empty firmware version leaves it not ready.
                int requiredFwCode = Integer.valueOf(FirmwareVersionUtils.extractFirmwareCode("PXD7.200206.001.XM060"));
                int fwCode = Integer.valueOf(FirmwareVersionUtils.extractFirmwareCode(firmwareVersion));
                sdkAvailable = fwCode >= requiredFwCode;
            }

            // The phone has NFC and the watch firmware is new enough, so the user picks the
            // reader.
            if (support && sdkAvailable) {
                builder = new MLAlertDialog.Builder(mActivity)
                        .setHint(R.string.select_read_type)
                        .setTitle2(R.string.mifare_issue_dialog_msg)
                        .setItems(new String[]{getString(R.string.mifare_issue_dialog_phone), getString(R.string.mifare_issue_dialog_wear)}, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    NewMifareActivity.show(mActivity, 1, ISSUE_REQUEST_CODE);
                                    break;
                                case 1:
                                    NewMifareActivity.show(mActivity, 2, ISSUE_REQUEST_CODE);
                                    break;
                            }
                        });
            } else if (support || sdkAvailable) {
                int type;
                if (support) {
                    type = 1;
                } else {
                    type = 2;
                }
                NewMifareActivity.show(mActivity, type, ISSUE_REQUEST_CODE);
                return;
            } else {
                // Neither reader is usable, so only an explanation is shown, with an acknowledge
                // button.
                builder = new MLAlertDialog.Builder(mActivity)
                        .setHint(R.string.common_hint)
                        .setTitle2(R.string.mifare_issue_no_nfc_feature);
                buttonTextId = R.string.common_known;
            }
        } else {
            // Other devices get no firmware check. Without phone NFC the watch reader opens
            // directly; with it, the user chooses.
            boolean support = mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
            if (!support) {
                NewMifareActivity.show(mActivity, 2, ISSUE_REQUEST_CODE);
                return;
            }
            builder = new MLAlertDialog.Builder(mActivity)
                    .setHint(R.string.select_read_type)
                    .setTitle2(R.string.mifare_issue_dialog_msg)
                    .setItems(new String[]{getString(R.string.mifare_issue_dialog_phone), getString(R.string.mifare_issue_dialog_wear)}, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                NewMifareActivity.show(mActivity, 1, ISSUE_REQUEST_CODE);
                                break;
                            case 1:
                                NewMifareActivity.show(mActivity, 2, ISSUE_REQUEST_CODE);
                                break;
                        }
                    });
        }
        // Reached only from branches that assigned builder, because both direct-launch branches
        // return before this line.
        builder.setPositiveButton(buttonTextId, null)
                .create()
                .show();
    }

    /**
     * The flag is stored under KEY_HAS_MILOCK_DEVICE. It is true when the lookup found the user's
     * own locks and false when issuing from the supported-lock dialog.
     */
    private void issueMilockCard(boolean milock) {
        MifareCardInfo mifareCardInfo = new MifareCardInfo();
        // Type 2 here, against 1 for the custom card, selects which product list
        // queryDoorCardProductList returns.
        mifareCardInfo.mMifareCardType = 2;

        mifareCardInfo.mCardName = getString(R.string.add_door_card_lock_title);

        mifareCardInfo.mCardArt = CardActivationChecker.getDeveloperImageUrl(false);

        Bundle b = new Bundle();
        b.putBoolean("KEY_HAS_MILOCK_DEVICE", milock);

        queryProductThenIntro(mifareCardInfo, b);
    }

    /**
     * Skips the query when the card already has a product id. Otherwise it fetches the product
     * list for the card's type and takes its first entry before opening the intro.
     */
    private void queryProductThenIntro(MifareCardInfo cardInfo, Bundle bundle) {
        if (!TextUtils.isEmpty(cardInfo.getProductId())) {
            openCardIntro(cardInfo, bundle);
            return;
        }
        // The model is created once and reused for later queries until onDestroy releases it.
        if (doorCardModel == null) {
            doorCardModel = DoorCardModel.create(mActivity);
        }
        showLoading(R.string.common_loading);
        doorCardModel.queryDoorCardProductList(cardInfo.mMifareCardType, new ResponseListener<DoorCardProducts>() {
            @Override
            public void onFailed(int errorCode, String msg, DoorCardProducts doorCardProducts) {
                NfcLogger.warn("queryDoorCardProductList onFailed called. errorCode:" + errorCode + ", errorMsg:" + msg);
                cancelLoading();
                // The server's message is shown as is, and the intro does not open.
                ToastUtil.showLong(msg);
            }

            @Override
            public void onSuccess(DoorCardProducts doorCardProducts) {
                NfcLogger.debug("queryDoorCardProductList onSuccess called.");
                cancelLoading();
                // A null product list closes loading and stops silently, without opening the
                // intro.
                if (doorCardProducts == null) {
                    return;
                }
                // Selects index 0, so the first product returned is the one issued.
                doorCardProducts.setSelectCardInfo(0);
                cardInfo.setProductId(doorCardProducts.getSelectProductId());
                openCardIntro(cardInfo, bundle);
            }
        });
    }

    private void openCardIntro(MifareCardInfo cardInfo, Bundle bundle) {
        Intent it = new Intent(mActivity, CardIntroActivity.class);
        // The custom-card path passes null, so a new bundle is made to carry the extras.
        if (bundle == null) {
            bundle = new Bundle();
        }
        CardItem cardItem = new CardItem(CardCategory.DOOR, cardInfo);
        // The issue status is reported and the card cached as current before the intro activity
        // starts.
        DeviceCardSync.getInstance().reportIssueStatusWithCard(0, 0, cardItem);
        bundle.putString("extra_door_card_product_id", cardInfo.getProductId());
        CardCache.getInstance().setCurrentCard(cardItem);
        bundle.putParcelable("card_info", cardInfo);
        it.putExtras(bundle);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(it, ISSUE_REQUEST_CODE);
    }
}
