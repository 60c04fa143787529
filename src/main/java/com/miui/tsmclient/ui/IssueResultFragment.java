/*
 * Shows the result screen of a card operation: a device image, a result icon, a message with
 * detail text, and a footer with an optional tip and an action button. Everything shown comes from
 * the ResultInfo in the fragment arguments. The state class named by that ResultInfo is installed
 * into the shared ResultStateContext singleton, and footer clicks and back presses are handed to
 * that context along with this fragment and the card.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.ResultInfo;
import com.miui.tsmclient.ui.result.ResultStateContext;
import com.miui.tsmclient.ui.result.ResultStateFactory;
import com.miui.tsmclient.ui.widget.OnValidClickListener;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;

public class IssueResultFragment extends BaseCardFragment {
    private ResultInfo mResultInfo;
    private CardInfo mRealCard;

    private DeviceImageView mHeaderCardBgIv;
    private InnerCardImageView mHeaderResultIconIv;

    private TextView mContentTv;
    private TextView mContentDescTv;

    private LinearLayout mFooterLayout;
    private TextView mFooterIpTv;
    private TextView mFooterOpBtn;

    @Override
    protected void initView(View view) {
        super.initView(view);
        ResultStateContext.getInstance().onStateChange(this, mRealCard);
        parseArguments();
        // Parsing found no arguments or no ResultInfo; finish() has already been called, so the
        // views below are left unbound.
        if (mResultInfo == null) {
            return;
        }
        mHeaderCardBgIv = view.findViewById(R.id.watch_iv);
        mHeaderCardBgIv.setDevice(DeviceManager.getInstance().getCurrentDevice());
        mHeaderResultIconIv = view.findViewById(R.id.header_result_icon_iv);
        // Passes the current device with no card; the icon's image itself is set later from the
        // ResultInfo in showContentView.
        mHeaderResultIconIv.bindCard(DeviceManager.getInstance().getCurrentDevice(), null);
        mContentTv = view.findViewById(R.id.center_content_tv);
        mContentDescTv = view.findViewById(R.id.center_content_desc_tv);
        mFooterLayout = view.findViewById(R.id.footer_layout);
        mFooterIpTv = view.findViewById(R.id.footer_op_tv);
        // The button layout is chosen per result and inflated into the footer; because a root is
        // given, inflate attaches it and returns the footer, so the button is looked up there.
        mFooterOpBtn = LayoutInflater
                .from(mActivity)
                .inflate(mResultInfo.getBtnResLayoutId(), mFooterLayout)
                .findViewById(R.id.footer_op_btn);
        showContentView();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_transit_result;
    }

    /**
     * Missing arguments or a missing ResultInfo close the fragment, and the caller stops setting
     * up the views when mResultInfo is null after this returns. A missing card is allowed and stays null.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            finish();
            return;
        }
        mResultInfo = bundle.getParcelable("key_result_info");
        mRealCard = bundle.getParcelable("card_info");
        if (mResultInfo == null) {
            finish();
            return;
        }
        // This state object is the one the shared context consults later for clicks and back
        // presses on this screen.
        ResultStateContext.getInstance().setResultState(ResultStateFactory.getResultState(mResultInfo.getOpStateClazz()));
    }

    private void showContentView() {
        mHeaderResultIconIv.setImageResource(mResultInfo.getResultIconRes());
        mContentTv.setText(mResultInfo.getContentStrRes());
        mContentTv.setTextColor(getResources().getColor(mResultInfo.getContentColorRes()));
        mContentDescTv.setText(mResultInfo.getContentDetail());
        // Without tip text the tip view keeps its layout defaults and gets no click listener.
        if (mResultInfo.isOpTextExist()) {
            mFooterIpTv.setText(mResultInfo.getOpTextStrRes());
            mFooterIpTv.setOnClickListener(mFooterTipClickListener);
        }
        mFooterOpBtn.setText(mResultInfo.getOpBtnTextStrRes());
        mFooterOpBtn.setOnClickListener(mFooterBtnClickListener);
    }

    /**
     * Tip clicks carry no card; only the button and back handlers pass mRealCard.
     */
    private View.OnClickListener mFooterTipClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View view) {
            ResultStateContext.getInstance().opTextForward(IssueResultFragment.this);
        }
    };

    private View.OnClickListener mFooterBtnClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View view) {
            ResultStateContext.getInstance().opBtnFroward(IssueResultFragment.this, mRealCard);
        }
    };
    @Override
    public boolean onBackPressed() {
        // Back handling is delegated to the shared state context before false is returned to the
        // caller.
        ResultStateContext.getInstance().onBackPressed(this, mRealCard);
        return false;
    }
}
