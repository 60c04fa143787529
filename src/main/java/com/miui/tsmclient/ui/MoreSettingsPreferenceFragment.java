/*
 * Shows a card's extra settings in four rows: copy the card number, balance reminder, purchase
 * records and help. isNeedCardInfo returns true, and initView builds the rows from mCardInfo,
 * which is inherited from BaseCardFragment. onClick routes taps by view id. The reminder row reads
 * a number from a dialog and hands it to saveBalanceSetting. An OK result for
 * REQUEST_CODE_AUTO_RECHARGE triggers queryBalanceService.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.miui.tsmclient.entity.DeductInfo;
import com.miui.tsmclient.ui.records.CardPurchaseRecordActivity;
import com.miui.tsmclient.ui.widget.TSMSetRightArrowView;
import com.miui.tsmclient.util.NetworkUtil;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.InputViewDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;

/**
 * 更多设置
 */
public class MoreSettingsPreferenceFragment extends BaseCardFragment implements
        View.OnClickListener {
    private SetRightArrowView mBalanceTransCardPreference;
    private Disposable deductDisposable;
    private DeductInfo mDeductInfo;
    private static final int REQUEST_CODE_AUTO_RECHARGE = 2;
    /**
     * Stored in hundredths: the row divides it by 100, so 700 is passed to the format string as
     * 7.0.
     */
    private int mBalanceThreshold = 700;
    /**
     * The default card's AID, read from the "tag_default_card_aid" argument; it is null when that
     * argument is absent.
     */
    private String mInitDefaultCardAId;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_card_more_setting;
    }

    private void queryBalanceService() {
        showLoading();
    }

    private void saveBalanceSetting(int balanceThreshold) {
        if (mDeductInfo != null) {

        }
    }

    @Override
    protected void initView(View v) {
        setTitle(R.string.common_more_setting);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mInitDefaultCardAId = bundle.getString("tag_default_card_aid");
        }

        TSMSetRightArrowView copyView = v.findViewById(R.id.set_copy_view);
        // The default-card suffix is added only when this card's aid equals that AID;
        // TextUtils.equals tolerates null on either side.
        copyView.setTitle(TextUtils.equals(mInitDefaultCardAId, mCardInfo.aid)
                ? mCardInfo.title + " | " + getString(R.string.card_default_card) : mCardInfo.title);
        copyView.setDes(mCardInfo.cardNo);
        copyView.setRightValue(getString(R.string.nextpay_more_settings_copy_no));
        // The copy action is disabled when the card has no number.
        copyView.setRightValueEnabled(!TextUtils.isEmpty(mCardInfo.cardNo));
        copyView.setOnRightValueClickListener(view -> {
            // 粘贴板
            ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and holds only the card number.
            ClipData clipData = ClipData.newPlainText(null, mCardInfo.cardNo);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.showToast(R.string.nextpay_more_settings_copy_no_success);
        });

        mBalanceTransCardPreference = (SetRightArrowView) v.findViewById(R.id.set_notify_view);
        mBalanceTransCardPreference.setRightValue(getString(R.string.nextpay_more_settings_balance_limit, mBalanceThreshold / 100f));
        mBalanceTransCardPreference.showRightIcon(true);

        v.findViewById(R.id.set_help_view).setOnClickListener(this);
        v.findViewById(R.id.set_notify_view).setOnClickListener(this);
        v.findViewById(R.id.set_record_view).setOnClickListener(this);
    }

    @Override
    protected boolean isNeedCardInfo() {
        return true;
    }

    /**
     * Only an OK result for the auto-recharge request reloads the balance service; other codes
     * just pass through to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_AUTO_RECHARGE) {
            queryBalanceService();
        }
    }

    /**
     * Dispatches by view id. The notify row opens a numeric input dialog, the record row opens
     * purchase records for this card, and the help row opens a web page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_notify_view:
                // 金额提醒
                new InputViewDialog(mActivity)
                        .setTitle(R.string.card_detail_more_settings_balance_tips_title)
                        .setTips(R.string.auto_recharge_setting_balance_dialog_tips)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setOnFinishListener(new InputViewDialog.OnInputFinishListener() {
                            @Override
                            public void onFinish(String inputText) {
                                try {
                                    // Empty text, non-digit text and values beyond the int range,
                                    // such as 99999999999, throw NumberFormatException and show
                                    // the invalid-input toast.
                                    int threshold = Integer.valueOf(inputText);
                                    saveBalanceSetting(threshold);
                                } catch (NumberFormatException e) {
                                    ToastUtil.showToast(R.string.common_input_not_regular);
                                }
                            }
                        }).show();
                break;
            case R.id.set_record_view:
                Intent intent = new Intent(mActivity, CardPurchaseRecordActivity.class);
                // 设置当前卡片
                Bundle bundle = getArguments();
                // The fragment's own arguments are forwarded to the records screen, and an empty
                // Bundle is used when there are none.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Makes this card the current one in CardCache before the records screen starts.
                CardCache.getInstance().setCurrentCard(mCardInfo);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                break;
            case R.id.set_help_view:
                String helpUrl = NetworkUtil.getTransCardHelpUrl(mCardInfo.cardType);
                // Every "staging." substring is removed from the help URL before the page opens.
                SessionManager.getInstance().openWebPage(mActivity, mCardInfo == null ? "" : getString(R.string.nextpay_more_settings_help), helpUrl.replace("staging.", ""));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the deduct subscription only if it is still live, and hides loading before the
        // base teardown runs.
        if (deductDisposable != null && !deductDisposable.isDisposed()) {
            deductDisposable.dispose();
        }
        cancelLoading();
        super.onDestroy();
    }
}
