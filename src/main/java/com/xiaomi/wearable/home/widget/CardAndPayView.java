/*
 * Home card for payment cards. It starts in a loading state. Once showCards receives a list, it
 * shows either an add prompt (for an empty list) or the cards in a vertical RecyclerView with
 * manage controls. The adapter is created on the first showCards call and only updated on later
 * calls. Taps on the loading area or the add/manage row go to onClick, which records an analytics
 * event and requires a connected device. It then opens the add-card page or the card manager,
 * depending on whether the adapter holds any items.
 */
package com.xiaomi.wearable.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable.home.devices.common.adapter.CardAndPayAdapter;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.nfc.ui.AddCardFragment;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;
import app.bluetooth.connect.DeviceManager;

public class CardAndPayView extends LinearLayout implements View.OnClickListener {

    private View loadingView;
    private RecyclerView cardRecyclerView;
    private LinearLayout addLayout;

    private Context context;

    private CardAndPayAdapter adapter;

    public CardAndPayView(Context context) {
        this(context, null);
    }

    public CardAndPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and begins in the loading state; the card row is wired up
     * only later, in showCards.
     */
    public CardAndPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_card_and_pay, this);

        initView();
    }

    private void initView() {
        cardRecyclerView = findViewById(R.id.card_recycleView);
        loadingView = findViewById(R.id.card_loading_layout);
        loadingView.setOnClickListener(this);
        showLoading();
    }

    public void showLoading(){
        loadingView.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showCards(List<CardItemBean> cardItemBeans){
        loadingView.setVisibility(GONE);
        // The add row gets its background and click handler on every call. It must be assigned
        // before the recycler's touch listener below, which reads it.
        addLayout = findViewById(R.id.card_add_linear);
        addLayout.setBackgroundResource(R.drawable.selector_white_round);
        addLayout.setOnClickListener(this);
        // A null or empty list shows the add text and hides the divider line, the manage text and
        // the bottom area; any non-empty list does the reverse.
        if (cardItemBeans == null || cardItemBeans.size() == 0) {
            findViewById(R.id.card_add_tv).setVisibility(VISIBLE);
            findViewById(R.id.card_top_line).setVisibility(GONE);
            findViewById(R.id.card_manage_tv).setVisibility(GONE);
            findViewById(R.id.card_bottom_view).setVisibility(GONE);
        } else {
            findViewById(R.id.card_add_tv).setVisibility(GONE);
            findViewById(R.id.card_top_line).setVisibility(VISIBLE);
            findViewById(R.id.card_manage_tv).setVisibility(VISIBLE);
            findViewById(R.id.card_bottom_view).setVisibility(VISIBLE);
        }

        // Setup happens once. The first call builds the adapter, layout manager, divider and touch
        // forwarding; later calls only hand the new list to the existing adapter.
        if(adapter == null){
            adapter = new CardAndPayAdapter(context, cardItemBeans);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            cardRecyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            cardRecyclerView.setAdapter(adapter);
            cardRecyclerView.addItemDecoration(new ListDividerDecoration());
            // Every touch on the list is passed to the add row and its result is returned, so
            // tapping a card acts like tapping the row, and the list itself does not handle the
            // event when the row consumes it.
            cardRecyclerView.setOnTouchListener((v, event) -> addLayout.onTouchEvent(event));
        }else{
            adapter.updateCards(cardItemBeans);
        }
    }

    @Override
    public void onClick(View view) {
        // The event is tracked for every tap before the connection check, so it also counts taps
        // that end in the please-connect toast.
        AnalyticsTracker.trackEvent(AnalyticsEvent.HOME_NFC);
        if (!DeviceManager.getInstance().isCurrentConnected()) {
            ToastUtil.showShortResource(R.string.device_please_to_connect);
            return;
        }
        switch (view.getId()) {
            case R.id.card_add_linear:
                // If there is no adapter yet, or it has no items, the add-card page opens;
                // otherwise the card manager starts.
                if(adapter == null || adapter.getItemCount() == 0){
                    SessionManager.getInstance()
                            .startCommonFragment(view.getContext(), new FragmentParams.Builder().setFragmentClass(AddCardFragment.class).build());
                }else{
                    CardManagerActivity.start(view.getContext(), null);
                }
                break;
            // This case is reachable only while loading, because showCards hides this view.
            case R.id.card_loading_layout:
                ToastUtil.showToast(R.string.loading_cards);
                break;
        }
    }
}
