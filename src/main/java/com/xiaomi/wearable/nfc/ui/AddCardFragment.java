/*
 * Shows the add-card type picker and sends each choice to the flow that adds a transit, bank or
 * door card. Every flow is launched with the same request code, so onActivityResult finishes the
 * host activity when any of them returns RESULT_OK. The door and transit choices log an analytics
 * event before opening their page.
 */
package com.xiaomi.wearable.nfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.miui.tsmclient.ui.CardListFragment;
import com.miui.tsmclient.ui.bankcard.BindBankCardActivity;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable2.R;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class AddCardFragment extends BaseTitleBarFragment {

    /**
     * Shared request code for all three add flows, so onActivityResult cannot tell which flow
     * returned, only that one of them did.
     */
    private static int addCardRequestCode = 1100;

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.select_add_type);
        // The close button is hidden on this screen, though its click branch still finishes the
        // activity.
        view.findViewById(R.id.select_close_btn).setVisibility(View.GONE);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_select_add_type_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the picker open for another choice.
        if (addCardRequestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.finish();
            }
        }
    }

    @OnClick({R.id.select_trans_card_layout, R.id.select_bank_card_layout, R.id.select_door_card_layout, R.id.select_close_btn})
    public void onViewClicked(View view) {
        // Only the door and transit cases assign cls, and every other case returns first, so cls
        // is always set when gotoPageForResult runs.
        Class cls;
        switch (view.getId()) {
            case R.id.select_bank_card_layout:
                // Bank card binding is an activity rather than a page, so it is started directly
                // instead of through gotoPageForResult.
                startActivityForResult(new Intent(mActivity, BindBankCardActivity.class), addCardRequestCode);
                return;
            case R.id.select_close_btn:
                mActivity.finish();
                return;
            case R.id.select_door_card_layout:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_ADD_DOOR_CARD);
                cls = AddDoorCardFragment.class;
                break;
            case R.id.select_trans_card_layout:
                AnalyticsTracker.trackEvent(AnalyticsEvent.NFC_ADD_BUS_CARD);
                cls = CardListFragment.class;
                break;
            default:
                return;
        }

        gotoPageForResult(cls, addCardRequestCode);
    }
}
