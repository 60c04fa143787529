/*
 * A transfer-in confirmation screen whose views are bound by ButterKnife. The confirm button is
 * enabled only while the agreement checkbox is ticked. The protocol link first shows the card
 * title. When a protocol query succeeds, mActionCallBackListener stores the returned
 * VersionControlInfo, retitles the link and may record the accepted version. Confirming puts the
 * card in CardCache, logs an analytics event and finishes with RESULT_OK and an in-progress
 * status. Tapping the protocol text opens the page chosen by getProtocolUrl.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miui.tsmclient.entity.VersionControlInfo;
import com.miui.tsmclient.util.UiUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.nfc.CardServiceManager;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class TransferInFragmentV2 extends BaseCardFragment {

    @BindView(R.id.card_detail_iv)
    InnerCardImageView cardDetailIv;

    @BindView(R.id.watch_iv)
    DeviceImageView watchIv;

    @BindView(R.id.nextpay_card_intro_ll_protocols)
    LinearLayout mProtocolsLayout;

    @BindView(R.id.card_intro_chk_contracts)
    CheckBox mCheckBox;

    @BindView(R.id.card_intro_tv_protocols)
    TextView mTvProtocols;

    @BindView(R.id.transfer_in_ok_tv)
    TextView mBtnPay;

    /**
     * Null until a protocol query succeeds. getProtocolUrl handles null, but updateProtocolView
     * reads this without a check, so it must be set first, as onSuccess does.
     */
    private VersionControlInfo mVersionControlInfo;

    private CardServiceManager.ActionCallback mActionCallBackListener =
            new CardServiceManager.ActionCallback() {
                @Override
                public void onFailure(Integer errorCode) {
                    NfcLogger.log("queryAllServiceProtocol onFailure, errorCode:" + errorCode);
                    UiUtils.isFragmentValid(TransferInFragmentV2.this);
                }

                @Override
                public void onSuccess(VersionControlInfo response) {
                    NfcLogger.log("queryAllServiceProtocol onSuccess");
                    // The response is ignored once the fragment is no longer valid.
                    if (UiUtils.isFragmentValid(TransferInFragmentV2.this)) {
                        mVersionControlInfo = response;
                        updateProtocolView();
                        // When confirmation is needed, the version id is saved under the device
                        // did, "_" and the card type. The save is skipped when there is no current
                        // device.
                        if (mVersionControlInfo.mNeedConfirm) {
                            String cardName = mCardInfo.cardType;
                            if (DeviceManager.getInstance().getCurrentDevice() != null){
                                CardServiceManager.saveProtocolVersion(
                                        mActivity,
                                        DeviceManager.getInstance().getCurrentDevice().getDid() + "_" + cardName,
                                        mVersionControlInfo.mVersionControlId);
                            }
                        }
                    }
                }
            };
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ties the confirm button to the agreement checkbox.
            mBtnPay.setEnabled(isChecked);
        }
    };

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Matches the button to the checkbox's starting state before the listener is attached.
        mBtnPay.setEnabled(mCheckBox.isChecked());
        mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
        // A null card title becomes an empty string, so the text never reads "null"; the name is
        // wrapped in 《》.
        mTvProtocols.setText(String.format("《%s》", getString(R.string.card_intro_protocols,
                mCardInfo.title == null ? "":mCardInfo.title)));
        mTvProtocols.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        watchIv.setDevice(DeviceManager.getInstance().getCurrentDevice());
        cardDetailIv.bindCard(DeviceManager.getInstance().getCurrentDevice(),mCardInfo);

    }

    /**
     * Falls back when the server content is null, empty or does not start with "http". A card type
     * "ABC" then yields the page ending protocols_abc.htm.
     */
    private String getProtocolUrl() {
        // Without a usable server-provided link, fall back to the static page for the card type.
        if (mVersionControlInfo == null || TextUtils.isEmpty(mVersionControlInfo.mContent)
                || !mVersionControlInfo.mContent.startsWith("http")) {
            return "http://cdn.example/payments/app/protocols_"
                    + mCardInfo.cardType.toLowerCase() + ".htm";
        }
        return mVersionControlInfo.mContent;
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * ButterKnife sends taps on both views here, and the switch tells them apart by id.
     */
    @OnClick({R.id.transfer_in_ok_tv, R.id.card_intro_tv_protocols})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transfer_in_ok_tv:
                // Does the same result handoff as TransferInFragment.startTransferIn, plus an
                // analytics event.
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_SHIFT_IN_CARD);
                Bundle bundle = new Bundle();
                CardCache.getInstance().setCurrentCard(mCardInfo);
                bundle.putString("EXTRA_ISSUE_CARD_STATUS", mActivity.getString(R.string.card_transferin_ing));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
                break;
            case R.id.card_intro_tv_protocols:
                SessionManager.getInstance()
                        .openWebPage(
                                mActivity,
                                mCardInfo == null ? "" : mCardInfo.title,
                                getProtocolUrl().replace("staging.", ""));
                break;
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_transfer_in_layout;
    }

    /**
     * When the server title is empty, the card-title text from initView is kept, and only the
     * layout is made visible.
     */
    protected void updateProtocolView() {
        mProtocolsLayout.setVisibility(View.VISIBLE);
        String title = mVersionControlInfo.mTitle;
        if (!TextUtils.isEmpty(title)) {
            mTvProtocols.setText(String.format("《%s》", title));
            mTvProtocols.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }


}
