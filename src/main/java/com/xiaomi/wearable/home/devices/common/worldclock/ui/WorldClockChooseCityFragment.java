/*
 * Shows a sorted list of time zone cities, lets the user search it or jump by index letter, and
 * returns the tapped city to the calling screen. initView builds the adapter over displayCities
 * and asks the presenter to load cities; renderData then fills and sorts allCities and
 * displayCities. Typing runs filterCities on an io thread and hands non-empty results to the
 * adapter on the main thread. Sidebar letters go through scrollToPosition, which can set
 * pendingScroll so that the scroll listener makes a second alignment pass once scrolling stops. A
 * tap finishes the screen with a one-element list under EXTRA_DATA.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.worldclock.CityTimeZoneHelper;
import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.wearable.common.util.KeyboardUtils;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.ClearEditText;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.home.devices.common.worldclock.presenter.ChooseWorldClockPresenter;
import com.xiaomi.wearable.home.devices.common.worldclock.view.SideBar;
import com.xiaomi.wearable.home.devices.common.worldclock.view.TimeZoneListAdapter;
import com.xiaomi.wearable2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.config.mvp.MvpFragment;
import app.config.mvp.MvpView;

public class WorldClockChooseCityFragment extends MvpFragment<MvpView, ChooseWorldClockPresenter> implements TimeZoneListAdapter.OnItemClickListener, MvpView<List<TimeZoneItem>> {

    /**
     * Intent extra key under which the chosen city is returned;
     * WorldClockFragment.onActivityResult reads the same key.
     */
    public static final String EXTRA_DATA = "sData";
    public static final String TAG = "WorldClockChooseCityFragment";
    @BindView(R.id.toolbar)
    TitleBar toolbar;
    @BindView(R.id.rl_search)
    ClearEditText rlSearch;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;

    private TimeZoneListAdapter adapter;

    /**
     * Sorted copy of every loaded city; searches run against it, and clearing the search text
     * shows it again.
     */
    private List<TimeZoneItem> allCities = new ArrayList<>();
    /**
     * The same list instance the adapter was built with, so renderData's changes appear after
     * notifyDataSetChanged; onItemClick also reads the tapped city from it.
     */
    private List<TimeZoneItem> displayCities = new ArrayList<>();

    /**
     * Holds the search subscriptions so that onDestroy can cancel any search still running.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Set when a target lies below the visible rows; the scroll listener clears it and retries
     * with pendingPosition once the list is idle.
     */
    private boolean pendingScroll;
    private int pendingPosition;


    /**
     * Brings toPosition to the top of the list in one of three ways, depending on where it lies
     * relative to the attached children. Far jumps first snap to within 50 rows: with the first
     * visible row at 300 and a target of 20, the gap of 280 exceeds 100, so the list jumps to 70
     * and then smooth-scrolls to 20. With the first row at 10 and a target of 200, it jumps to 150
     * and smooth-scrolls from there.
     */
    private void scrollToPosition(RecyclerView recyclerView, int toPosition) {
        if (recyclerView == null)
            return;
        if (isInValid())
            return;
        // Layout positions of the first and last attached children mark the currently visible
        // range.
        int firstPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (toPosition < firstPos) {
            if (firstPos - toPosition > 100) {
                recyclerView.scrollToPosition(toPosition + 50);
            }
            recyclerView.smoothScrollToPosition(toPosition);
        } else if (toPosition <= lastPos) {
            // Children are attached in layout order, so the child index is the target minus the
            // first visible position; scrolling by that child's top offset moves it to the top
            // edge.
            int top = toPosition - firstPos;
            if (top >= 0 && top < recyclerView.getChildCount()) {
                int pos = recyclerView.getChildAt(top).getTop();
                recyclerView.smoothScrollBy(0, pos);
            }
        } else {
            // Smooth-scrolling only brings the target into view, so the position is remembered;
            // the listener's second call then finds it in the visible range and takes the middle
            // branch.
            if (toPosition - firstPos > 100) {
                recyclerView.scrollToPosition(toPosition - 50);
            }
            recyclerView.smoothScrollToPosition(toPosition);
            // the target is below the visible items; align it once scrolling has stopped
            pendingPosition = toPosition;
            pendingScroll = true;
        }
    }



    /**
     * Runs searchCities over allCities and sorts the matches on an io thread, then delivers them
     * on the main thread. An empty result leaves the current list on screen. The isDisposed check
     * skips delivery once onDestroy has disposed the subscription.
     */
    private void filterCities(String newText) {
        compositeDisposable.add(Single.create((SingleOnSubscribe<ArrayList<TimeZoneItem>>) emitter -> {
            ArrayList<TimeZoneItem> resultList = CityTimeZoneHelper.getInstance().searchCities(newText, allCities);

            LogUtils2.logInfo(TAG, "queryCityTimezoneItems newText " + newText + " result size =" + resultList.size());

            Collections.sort(resultList);
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onSuccess(resultList);


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {

                    if (list != null && list.size() > 0) {

                        updateCityList(list);
                    }

                })
        );
    }
    /**
     * Mirrors the latest list handed to the adapter, refreshed by updateCityList and renderData.
     */
    List<TimeZoneItem> resultCities = new ArrayList<>();

    private void updateCityList(List<TimeZoneItem> list) {
        adapter.updateList(list);
        resultCities.clear();
        resultCities.addAll(list);
    }

    /**
     * Wraps the single chosen item in an ArrayList because the caller reads it back with
     * getParcelableArrayListExtra; the timeZoneMap argument is not used.
     */
    @Override
    public void onItemClick(View view, int position, HashMap<String, TimeZoneItem> timeZoneMap) {
        TimeZoneItem item = displayCities.get(position);
        Intent intent = new Intent();
        ArrayList<TimeZoneItem> timeZoneItems = new ArrayList<>();
        timeZoneItems.add(item);
        intent.putExtra(EXTRA_DATA, timeZoneItems);
        mActivity.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected View getTitleBar() {
        return toolbar;
    }

    /**
     * Listeners are attached and the adapter is in place before the presenter is asked to load, so
     * renderData can notify it.
     */
    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new TimeZoneListAdapter(mActivity, displayCities);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        sidebar.setTextView(dialog);

        setListener();

        if (presenter != null) {
            presenter.loadCities(getActivity());
        }
    }

    /**
     * A null result means loading failed: a toast is shown and the lists keep their previous
     * content. Otherwise both lists get the same data in TimeZoneItem's natural order.
     */
    @Override
    public void renderData(List<TimeZoneItem> data) {
        if (data == null) {
            showToastMsg(R.string.common_hint_request_failed);
            return;
        }
        allCities.clear();
        allCities.addAll(data);

        displayCities.clear();
        displayCities.addAll(data);

        Collections.sort(allCities);
        Collections.sort(displayCities);
        resultCities.clear();
        resultCities.addAll(displayCities);
        adapter.notifyDataSetChanged();
    }

    /**
     * Disposing cancels in-flight searches so that no result reaches the adapter after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_time_zone_list;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {

        // Only acts while pendingScroll is set, and clears the flag before retrying so that the
        // retry cannot loop.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@org.jetbrains.annotations.NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (pendingScroll) {
                    // 0: scrolling has stopped
                    if (newState == 0) {
                        pendingScroll = false;
                        scrollToPosition(mRecyclerView, pendingPosition);
                    }
                }
            }
        });

        // Returning false lets the RecyclerView still handle the touch; the listener only hides
        // the keyboard.
        mRecyclerView.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideSoftInput(rlSearch);
            return false;
        });
        sidebar.setOnTouchingLetterChangedListener(s -> {
            KeyboardUtils.hideSoftInput(rlSearch);
            // A letter with no city yields -1, and -1 + 1 = 0, so the list scrolls to the top.
            int position = adapter.getPositionForLetter(s.charAt(0));
            if (position == -1) {
                scrollToPosition(mRecyclerView, position + 1);
            } else {

                scrollToPosition(mRecyclerView, position);
            }
        });
        rlSearch.setTextChangedLister(newText -> {
            // Empty text restores the full list directly instead of running a background search.
            if (newText.equals("")) {
                adapter.updateList(allCities);
            } else {
                filterCities(newText);
            }
        });
    }

    @Override
    protected ChooseWorldClockPresenter createPresenter() {
        return new ChooseWorldClockPresenter();
    }

    @Override
    protected MvpView<List<TimeZoneItem>> createView() {
        return this;
    }


}
