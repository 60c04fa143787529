/*
 * Base fragment for card screens. On creation it takes the current card from CardCache for screens
 * that need one, and finishes when none is set. Its Rx subscriptions are collected in
 * mCompositeDisposable and disposed in onDestroy. Subclasses check isFragmentValid in their
 * callbacks, because results can arrive after the screen has gone.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.miui.tsmclient.util.UiUtils;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card2.CardItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the card screens. A screen that needs a card (isNeedCardInfo, the default) works on the
 * current card of CardCache and closes when there is none.
 */
public abstract class BaseCardFragment extends BaseTitleBarFragment {
    /**
     * The card this screen works on; null for screens without a card, or when no card was current.
     */
    protected CardItem mCardInfo;
    /** The screen's running requests, disposed when the screen goes. */
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedCardInfo()) {
            mCardInfo = CardCache.getInstance().getCurrentCard();
            if (mCardInfo == null) {
                // finish is called, but onCreate still returns normally, so later callbacks can
                // run with mCardInfo null; CardIntroFragment.initView checks for this.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes the running requests; unlike dispose, it leaves the container usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    /** Whether the screen shows a card; such a screen closes when no card is current. */
    protected boolean isNeedCardInfo() {
        return true;
    }

    /** Whether the screen needs the NFC of the device it works with. */
    protected boolean isCheckNfcStatus() {
        return true;
    }

    @Override
    protected void initView(View view) {
    }

    protected boolean isFragmentValid() {
        return UiUtils.isFragmentValid(this);
    }
}
