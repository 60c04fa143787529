/*
 * Loads the transit card list once, when the view is built, and shows it in a vertical
 * RecyclerView. A tap looks the card up by its position, makes it CardCache's current card and
 * opens the next screen. mCards holds the same list that was handed to the adapter, so adapter
 * positions index it directly. Loading and both outcomes of the request go through the base
 * fragment's loading dialog and mCompositeDisposable.
 */
package com.miui.tsmclient.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.tsmclient.model.OnCardListListener;
import com.miui.tsmclient.ui.adapter.CardListAdapter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The transit cards the user can add: issued ones open their detail, the others their intro to
 * issue them.
 */
public class CardListFragment extends BaseCardFragment implements CardListAdapter.OnItemClickListener {
    private CardListAdapter<CardItem> mAdapter;
    /**
     * Null until the list arrives; onItemClick reads it by position, and rows to tap exist only
     * once the list is set.
     */
    private List<CardItem> mCards;

    @Override
    protected boolean isNeedCardInfo() {
        // The list screen works on no single card, so the base fragment is told it needs no
        // current card.
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_card_list;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.trans_card_list_title);
        RecyclerView list = view.findViewById(R.id.card_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CardListAdapter<>(mActivity);
        mAdapter.setItemClickListener(this);
        list.setAdapter(mAdapter);
        showLoading(R.string.loading_cards);
        // The subscription joins mCompositeDisposable with the fragment's other requests.
        mCompositeDisposable.add(TsmManager.getInstance().getTransCardList(new WeakReference<OnCardListListener>(null))
                .subscribe(cards -> {
                    // The answer can arrive after the fragment is gone, and touching its views is
                    // skipped then; the error branch below does the same.
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();
                    mCards = cards;
                    mAdapter.updateData(cards);
                }, throwable -> {
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();
                    ToastUtil.showToast(NfcErrorUtil.getErrorMessage(throwable));
                }));
    }

    @Override
    public void onItemClick(int position) {
        CardItem card = mCards.get(position);
        // Stored before the activity starts, so that the opened screen can find this card in the
        // cache.
        CardCache.getInstance().setCurrentCard(card);
        if (card.isSeCardIssued()) {
            startActivity(new Intent(mActivity, IssuedTransCardActivity.class));
        } else {
            startActivity(new Intent(mActivity, CardIntroActivity.class));
        }
    }
}
