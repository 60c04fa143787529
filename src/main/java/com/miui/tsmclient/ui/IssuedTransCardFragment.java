/*
 * Shows an issued transit card through an option view and keeps that view matched to the card held
 * as current in CardCache. initView finds the view and registers a receiver for the card-info
 * update broadcast, and onDestroy unregisters it. The receiver and the result for request code 1
 * both reload the current card from the cache and rebind the view. loadData closes the screen when
 * there is no card. Other child-screen results refresh parts of the view, pass a delete result up
 * to the caller, or close the screen. Leaving by Back stores the shown card as current.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

public class IssuedTransCardFragment extends BaseCardFragment {

    /**
     * Option codes sent back to the calling activity under CARD_OPTION_KEY; of the three, only the
     * delete code is sent from this class.
     */
    public final static int CARD_OPTION_DEFAULT = 11;//default
    public final static int CARD_OPTION_DELETE = 10;//delete
    public final static int CARD_OPTION_RECHARGE = 12;//recharge
    public final static String CARD_OPTION_KEY = "CARD_OPTION_KEY";

    private IssuedTransCardDetailOptionView optionView;

    private UpdateCardListReceiver mUpdateCardListReceiver;

    /**
     * Rebinds the option view to whatever card the cache now holds as current, so changes made on
     * other screens appear without reopening this one.
     */
    private class UpdateCardListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.xiaomi.tsmclient.action.UPDATE_CARD_INFO", intent.getAction())) {
                mCardInfo = CardCache.getInstance().getCurrentCard();
                optionView.init(mCardInfo, IssuedTransCardFragment.this, null, null);
            }
        }
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        optionView = (IssuedTransCardDetailOptionView) rootView.findViewById(R.id.issued_card_detail);
        mUpdateCardListReceiver = new UpdateCardListReceiver();
        // optionView is assigned first because the receiver uses it. The receiver is registered on
        // the activity, so onDestroy must unregister it from the same activity.
        mActivity.registerReceiver(mUpdateCardListReceiver, new IntentFilter("com.xiaomi.tsmclient.action.UPDATE_CARD_INFO"));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no card there is nothing to show, so the screen closes at once and the option view
        // is never initialised.
        if (mCardInfo == null) {
            finish();
            return;
        }
        optionView.init(mCardInfo, this, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    optionView.startRechargeForActivityResult();
                    break;
                case 3:
                    if (data != null) {
                        String defaultAid = data.getStringExtra("tag_default_card_aid");
                        TextUtils.isEmpty(defaultAid);
                    }
                    break;
                // A child screen reported the card deleted: the delete option is passed to this
                // activity's caller and the activity closes.
                case 5:
                    Intent intent = new Intent();
                    intent.putExtra(CARD_OPTION_KEY, CARD_OPTION_DELETE);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                    break;
                case 6:
                    optionView.refreshCity();
                    break;
                // Same reload as the broadcast receiver: the cache's current card replaces
                // mCardInfo before the view is rebound.
                case 1:
                    CardItem latestCardInfo = CardCache.getInstance().getCurrentCard();
                    mCardInfo = latestCardInfo;
                    optionView.init(mCardInfo, this, null, null);
                    break;
                case 4:
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        // The caller reads the shown card from CardCache as the current card; the result intent
        // itself carries no extras.
        CardCache.getInstance().setCurrentCard(mCardInfo);
        mActivity.setResult(Activity.RESULT_OK, intent);
        return super.onBackPressed();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_issued_card_detail;
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before initView ran, when no receiver was registered.
        if (mUpdateCardListReceiver != null) {
            mActivity.unregisterReceiver(mUpdateCardListReceiver);
        }
        super.onDestroy();
    }
}
