/*
 * Refreshes the fragment's card through TsmManager, caches the refreshed card and passes the
 * subclass hook a sanity verdict. On failure it shows an error toast and closes the screen;
 * subclasses override the check and the hook.
 */
package com.miui.tsmclient.ui;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;

abstract public class BaseTransCardFragment extends BaseCardFragment{
    /**
     * The default accepts every card, so onGotCardProduct gets true unless a subclass narrows
     * this.
     */
    protected boolean isCardInfoSanity(CardItem cardInfo) {
        return true;
    }

    protected void onGotCardProduct(boolean sanity) {

    }

    protected void queryCardProduct() {
        showLoading(R.string.common_loading);
        Disposable disposable = TsmManager.getInstance().updateCard(mCardInfo)
                .subscribe(cardInfo -> {
                    // The result may arrive after the fragment is gone, so UI work is skipped
                    // then.
                    if (!isFragmentValid()) {
                        return;
                    }
                    // The field is replaced first so the cache and the sanity check both see the
                    // refreshed card.
                    mCardInfo = cardInfo;
                    cancelLoading();
                    CardCache.getInstance().addCard(mCardInfo);

                    onGotCardProduct(isCardInfoSanity(mCardInfo));
                }, error -> {
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();
                    ToastUtil.showToast(NfcErrorUtil.getErrorMessage(error));
                    finish();
                });
        mCompositeDisposable.add(disposable);
    }
}
