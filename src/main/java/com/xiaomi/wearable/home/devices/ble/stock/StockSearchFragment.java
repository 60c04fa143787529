/*
 * Lets the user search stocks by text and add a result to the device's stock list. Typing is
 * debounced through searchHandler, and both the handler and the view callbacks drop any query that
 * no longer matches the search box, so late responses cannot overwrite newer ones. The presenter
 * supplies the device's current list through showStocks, which the fragment keeps sorted by order;
 * the adapter uses it to mark results as already added. Tapping add checks connection, the
 * 20-stock limit and duplicates, then passes the chosen item and a rebuilt ordered list to the
 * presenter, which answers through showStockAt or showStockError.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.KeyboardUtils;
import com.xiaomi.wearable.common.widget.ClearEditText;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.MvpFragment;
import proto.payload.StockProto;

public class StockSearchFragment extends MvpFragment<StockSuggestView, StockSuggestPresenter> implements StockSuggestView {

    /**
     * The what code of the debounced search message; removeMessages with it cancels a pending
     * search.
     */
    public static final int MSG_SEARCH = 1;
    @BindView(R.id.toolbar)
    protected TitleBar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.rl_search)
    ClearEditText mSearch;

    private ResultAdapter adapter;
    /**
     * Latest suggestions for the current text; null when the box is empty, in which case the
     * adapter shows no rows.
     */
    private StockModel.StockSuggestResult suggestResult;
    /**
     * Stocks already on the device, kept sorted by order so indexes 0 and 1 are the lowest-ordered
     * entries that buildSelectedList inspects.
     */
    private List<StockProto.Stock> selectedStocks = new ArrayList<>();
    /**
     * Set only when a search fails and cleared on any text change, so pressing search retries only
     * a failed query for unchanged text.
     */
    private String lastQuery;

    private BleDeviceModel deviceModel;

    // Places the chosen stock right after the first two selected stocks, or at the front otherwise.
    private StockProto.Stock.StockList buildSelectedList(int selectedIndex) {
        List<StockProto.Stock> newStocks = new ArrayList<>();
        // True when the two lowest-ordered stocks are both selected. Example: [A sel, B sel, C]
        // plus X gives A(sel,0), B(sel,1), X(2), C(3).
        boolean hasEmpty = selectedStocks.size() >= 2 && selectedStocks.get(0).selected && selectedStocks.get(1).selected;
        if (hasEmpty) {
            StockProto.Stock stock = new StockProto.Stock();
            stock.symbol = selectedStocks.get(0).symbol;
            stock.selected = true;
            stock.order = 0;
            newStocks.add(stock);
            stock = new StockProto.Stock();
            stock.symbol = selectedStocks.get(1).symbol;
            stock.selected = true;
            stock.order = 1;
            newStocks.add(stock);
            stock = new StockProto.Stock();
            stock.symbol = suggestResult.items.get(selectedIndex).symbol;
            stock.selected = false;
            stock.order = 2;
            newStocks.add(stock);
            // Stocks from index 2 on move down one order and are all unselected.
            for (int j = 2; j < selectedStocks.size(); j++) {
                stock = new StockProto.Stock();
                stock.symbol = selectedStocks.get(j).symbol;
                stock.selected = false;
                stock.order = j + 1;
                newStocks.add(stock);
            }
        } else {
            // Example for this branch: [A sel, B] plus X gives X(sel,0), A(sel,1), B(2).
            StockProto.Stock stock = new StockProto.Stock();
            stock.symbol = suggestResult.items.get(selectedIndex).symbol;
            stock.selected = true;
            stock.order = 0;
            newStocks.add(stock);

            // validIndex counts stocks already copied, so only the first existing stock keeps its
            // selected flag and every later one is unselected, leaving at most two selected
            // entries.
            int validIndex = 0;
            for (int i = 0; i < selectedStocks.size(); i++) {
                stock = new StockProto.Stock();
                stock.symbol = selectedStocks.get(i).symbol;
                if (validIndex <= 0) {
                    stock.selected = selectedStocks.get(i).selected;
                } else {
                    stock.selected = false;
                }
                stock.order = i + 1;
                newStocks.add(stock);
                validIndex++;
            }
        }
        // In both branches the orders run from 0 to selectedStocks.size(), one entry more than the
        // existing list.
        StockProto.Stock.StockList newList = new StockProto.Stock.StockList();
        newList.stocks = newStocks.toArray(new StockProto.Stock[0]);
        return newList;
    }

    private void showResults() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Linear match on the exact symbol; an empty list gives false.
     */
    public boolean containsSymbol(String symbol) {
        if (selectedStocks != null && selectedStocks.size() > 0) {
            for (int i = 0; i < selectedStocks.size(); i++) {
                if (selectedStocks.get(i).symbol.equals(symbol)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bound to the looper of the thread that creates the fragment; fires the search only if the
     * query is non-empty and still equals the box text, so a search for text the user has since
     * changed is skipped.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                String query = (String) msg.obj;
                if (!TextUtils.isEmpty(query) && query.equals(mSearch.getText().toString())) {
                    presenter.searchStock(query);
                }
            }
        }
    };

    @Override
    public void showSearchResult(String query, StockModel.StockSuggestResult suggestResult) {
        // Responses for an earlier query are ignored, so the rows always match the current text.
        if (query.equals(mSearch.getText().toString())) {
            this.suggestResult = suggestResult;
            adapter.notifyDataSetChanged();
            // Missing or empty items switch to the empty view rather than an empty list.
            if (this.suggestResult != null && this.suggestResult.items != null && this.suggestResult.items.size() > 0) {
                showResults();
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void showStocks(List<StockProto.Stock> stocks) {
        // Takes over the given list and sorts it in place by order; a null list becomes empty so
        // later size and index checks need no null test.
        selectedStocks = stocks;
        if (selectedStocks == null) {
            selectedStocks = new ArrayList<>();
        }
        Collections.sort(selectedStocks, new Comparator<StockProto.Stock>() {
            @Override
            public int compare(StockProto.Stock stockModel, StockProto.Stock t1) {
                return stockModel.order - t1.order;
            }
        });
    }

    @Override
    public void showStockAt(List<StockProto.Stock> stocks, int pos) {
        selectedStocks = stocks;
        if (selectedStocks == null) {
            selectedStocks = new ArrayList<>();
        }
        Collections.sort(selectedStocks, new Comparator<StockProto.Stock>() {
            @Override
            public int compare(StockProto.Stock stockModel, StockProto.Stock t1) {
                return stockModel.order - t1.order;
            }
        });
        // Rebinding only row pos lets onBindViewHolder re-run containsSymbol against the new list
        // and set that row's button.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void renderData(Object throwable) {
    }

    @Override
    public void showSearchError(String query) {
        // A failure for a stale query shows nothing; for the current one, lastQuery enables a
        // retry from the keyboard search action.
        if (query.equals(mSearch.getText().toString())) {
            lastQuery = query;
            ToastUtil.showShort(getString(R.string.common_hint_request_failed));
        }
    }

    @Override
    public void showStockError(int pos) {
        ToastUtil.showShort(getString(R.string.common_hint_request_failed));
        // Rebinding the row resets its button, which the click handler disabled before the
        // request, to match selectedStocks.
        adapter.notifyItemChanged(pos);
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView marketText;
        TextView symbolText;
        ImageView addButton;

        public ResultViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            marketText = itemView.findViewById(R.id.market);
            symbolText = itemView.findViewById(R.id.symbol);
            addButton = itemView.findViewById(R.id.btn);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideSoftInput(mSearch);
                    // Checks run in order: a disconnected device or a list already holding 20
                    // stocks shows a toast, and an already-added symbol is ignored without one.
                    if (!deviceModel.isConnected()) {
                        ToastUtil.showShortResource(R.string.device_please_to_connect);
                        return;
                    }
                    if (selectedStocks.size() >= 20) {
                        ToastUtil.showShort(getString(R.string.ble_stock_count_over));
                        return;
                    }
                    if (containsSymbol(suggestResult.items.get(getAdapterPosition()).symbol)) {
                        return;
                    }
                    // The button is marked added and disabled before the presenter replies, so
                    // repeated taps do not resend the stock; showStockError rebinds the row to
                    // undo this.
                    addButton.setImageResource(R.drawable.ic_stock_search_added);
                    addButton.setEnabled(false);
                    // getAdapterPosition is the row index in suggestResult, used both to pick the
                    // item and to build the new list.
                    presenter.addStockToList(getAdapterPosition(),
                            suggestResult.items.get(getAdapterPosition()),
                            outerFragment().buildSelectedList(getAdapterPosition()));
                }
            });
        }

        /**
         * Gives the holder a named reference to the enclosing fragment for calling its private
         * list builder.
         */
        final StockSearchFragment outerFragment() {
            return StockSearchFragment.this;
        }
    }

    public class ResultAdapter extends RecyclerView.Adapter<ResultViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder resultViewHolder, int i) {
            resultViewHolder.nameText.setText(suggestResult.items.get(i).nameCN);
            resultViewHolder.marketText.setText(suggestResult.items.get(i).market);
            resultViewHolder.symbolText.setText(suggestResult.items.get(i).symbol);
            // The button state is recomputed on every bind, so a recycled holder does not keep
            // another row's added state.
            if (!containsSymbol(suggestResult.items.get(i).symbol)) {
                resultViewHolder.addButton.setImageResource(R.drawable.ic_stock_search_add);
                resultViewHolder.addButton.setEnabled(true);
            } else {
                resultViewHolder.addButton.setImageResource(R.drawable.ic_stock_search_added);
                resultViewHolder.addButton.setEnabled(false);
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows while no search result is held.
            return suggestResult == null || suggestResult.items == null ? 0 : suggestResult.items.size();
        }

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ResultViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_stock_search, viewGroup, false));
        }
    }

    @Override
    protected View getTitleBar() {
        return mToolbar;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Asks the presenter for the current stock list before any search runs.
        presenter.loadDefaultStocks();
    }

    @Override
    protected void initView(View view) {
        // Starts on the empty view until the first search returns results.
        showEmpty();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ResultAdapter();
        mRecyclerView.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false leaves scrolling and clicks to the
        // list.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(mSearch);
                return false;
            }
        });
        mSearch.setTextChangedLister(new ClearEditText.TextChangedListener() {
            @Override
            public void onTextChanged2(String msg) {
                // Any edit drops the retry for a failed query.
                lastQuery = null;
                // Clearing the text cancels a pending search and empties the list at once;
                // otherwise the search is rescheduled 100 ms out, so only a pause in typing sends
                // a request.
                if (msg.equals("")) {
                    searchHandler.removeMessages(MSG_SEARCH);
                    suggestResult = null;
                    adapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    searchHandler.removeMessages(MSG_SEARCH);
                    Message message = searchHandler.obtainMessage();
                    message.what = MSG_SEARCH;
                    message.obj = msg;
                    searchHandler.sendMessageDelayed(message, 100);
                }
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only editor action 3 is handled: it hides the keyboard and, when the last search
                // for this exact text failed, sends it again at once instead of waiting for the
                // delay.
                if (i == 3) {
                    KeyboardUtils.hideSoftInput(mSearch);
                    if (lastQuery != null && lastQuery.equals(mSearch.getText().toString())) {
                        searchHandler.removeMessages(MSG_SEARCH);
                        searchHandler.sendMessage(searchHandler.obtainMessage(MSG_SEARCH, lastQuery));
                    }
                    // The action is consumed even when no retry is sent.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stock_search;
    }

    @Override
    protected StockSuggestPresenter createPresenter() {
        // The presenter is built with deviceModel, which onAttach sets.
        return new StockSuggestPresenter(deviceModel);
    }

    @Override
    protected StockSuggestView createView() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        // The device is looked up by the name passed in argument key_param1 before super.onAttach
        // runs; missing arguments throw from requireNonNull.
        String deviceName = Objects.requireNonNull(getArguments()).getString("key_param1");
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(deviceName);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
