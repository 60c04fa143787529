/*
 * Shows the health home list and keeps it current. initView builds a RecyclerView over a
 * HealthHomeAdapter, and loadData, pull-to-refresh, a regained network and incoming events ask
 * HealthPresenter to fetch banners, news and plans, which return through the HealthView callbacks
 * into the adapter. When a reload cannot run now, because the device is offline or the page is
 * hidden, dataChanged or planChaged records it and onVisible replays it. The spinner is stopped
 * directly or by posting this fragment, as a Runnable, one second after a load is applied.
 */
package com.xiaomi.wearable.health.page;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.viewlib.banner.model.BannerInfo;
import com.xiaomi.wearable.app.main.MainView;
import com.xiaomi.wearable.app.network.NetworkMonitor;
import com.xiaomi.wearable.app.network.NetworkStateListener;
import com.xiaomi.wearable.common.event.DeviceBoundChangeEvent;
import com.xiaomi.wearable.common.event.DeviceListChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.HealthPlanChangeEvent;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SyncResultEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable.health.data.TypedItem;
import com.xiaomi.wearable.health.page.home.HealthHomeAdapter;
import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.MvpFragment;
import app.config.mvp.PresenterUtils;
import base.wear.app.common.constant.GlobalConfig;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

@EventSubscriber
public class HealthFragment extends MvpFragment<HealthView, HealthPresenter> implements HealthView, NetworkStateListener,
        Runnable, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Whether a current device existed at the last check, so onMessageEvent reacts only when
     * device presence actually flips.
     */
    private boolean hasDevice = false;
    /**
     * Set when a plan change arrives while the page is hidden, so onVisible then refreshes the
     * ongoing plan.
     */
    private boolean planChaged = false;
    /**
     * Set when a load could not run or the data went stale, so onVisible reloads everything; it is
     * cleared whenever a full load starts or one is already in flight.
     */
    private boolean dataChanged = false;

    /**
     * Pixel scroll offset at which the host top bar is shown; it is computed in initView.
     */
    private int scrollThreshold;
    private int scrollDistance = 0;

    @BindView(R.id.health_recycler)
    RecyclerView recycleView;
    @BindView(R.id.health_refresh_view)
    SwipeRefreshLayout refreshView;

    /**
     * Host activity, cast in onAttach; it receives top bar visibility for tab 2.
     */
    private MainView mainListener;

    private HealthHomeAdapter adapter;

    /**
     * With dataExit true the ongoing plan is loaded when online, and otherwise the page is marked
     * for a full reload on the next onVisible; with false the plan is cleared in the adapter.
     */
    private void refreshOngoingPlan(boolean dataExit) {
        if (dataExit) {
            if (NetworkUtils.isConnected(mActivity)) {
                presenter.loadOngoingPlan();
            } else {
                // 加载数据失败，需要重新加载数据
                dataChanged = true;
            }
        } else {
            adapter.setOngoingPlan(null);
        }
    }

    /**
     * One entry per kind 0 to 3 with no payload; the list order is the order given to the adapter.
     */
    private List<TypedItem> createTypeItems() {
        List<TypedItem> list = new ArrayList<>();
        list.add(new TypedItem(TypedItem.TYPE_NONE, null));
        list.add(new TypedItem(TypedItem.TYPE_ONE, null));
        list.add(new TypedItem(TypedItem.TYPE_TWO, null));
        list.add(new TypedItem(TypedItem.TYPE_THREE, null));
        return list;
    }

    private void setupListeners() {
        refreshView.setColorSchemeResources(R.color.common_main_dark_gray_color);
        refreshView.setProgressBackgroundColorSchemeResource(R.color.common_white);
        refreshView.setOnRefreshListener(this);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive for downward scrolls and negative for upward ones, so the sum
                // tracks the offset from the list top; reaching scrollThreshold shows the top bar
                // and dropping below it hides the bar.
                scrollDistance += dy;
                mainListener.setTabTopBarVisible(2, (scrollDistance >= scrollThreshold));
            }
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_health;
    }

    @Override
    public void stopRefreshDelayed() {
        // Posts run(), which hides the spinner, one second later; onDestroyView removes any
        // pending post.
        rootView.postDelayed(this, 1000);
    }

    @Override
    protected void initView(View view) {
        hasDevice = DeviceManager.getInstance().getCurrentDevice() != null;
        setupListeners();
        adapter = new HealthHomeAdapter(mActivity, createTypeItems());
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new ListDividerDecoration());
        recycleView.setAdapter(adapter);
        // Registered here and removed in onDestroyView, so a reconnect reloads the page only while
        // the view exists.
        NetworkMonitor.getInstance().addListener(this);
        // For example, a 72 px status bar plus 30 dp at 3x density (90 px) gives a 162 px
        // threshold.
        scrollThreshold = DateUtils2.getStatusBarHeight(mActivity) + DensityUtils.dpToPx(30.0F);
        refreshView.setProgressViewOffset(false, 0, DensityUtils.dpToPx(40.0F));
        rootView.setPadding(0, GlobalConfig.sRegion, 0, 0);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The spinner is shown before onRefresh(), which hides it again when no request is started.
        refreshView.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected HealthPresenter createPresenter() {
        return new HealthPresenter();
    }

    @Override
    protected HealthView createView() {
        return this;
    }

    @Override
    public void onRefresh() {
        // A load already in flight will update the views, so the spinner from this pull is dropped
        // and no reload is marked.
        if (presenter.isLoading()) {
            refreshView.setRefreshing(false);
            dataChanged = false;
        } else {
            if (NetworkUtils.isConnected(mActivity)) {
                // The spinner stays on until applyAllResults calls stopRefreshDelayed.
                presenter.loadAll();
                dataChanged = false;
            } else {
                // Offline path: show the cached banners, drop the recommended plan when there is
                // no current device, and mark the data stale so onVisible retries.
                presenter.showCachedBanners();
                if (DeviceManager.getInstance().getCurrentDevice() == null) {
                    adapter.setRecommendPlan(null);
                }
                dataChanged = true;
                refreshView.setRefreshing(false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MainView, otherwise this cast throws ClassCastException.
        mainListener = (MainView) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending spinner stop and the network listener so neither touches the destroyed
        // view.
        rootView.removeCallbacks(this);
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onNetworkStateChanged(boolean networkAvailable) {
        // Only regaining the network triggers a full reload with the spinner shown; losing it
        // changes nothing.
        if (networkAvailable) {
            dataChanged = false;
            refreshView.setRefreshing(true);
            presenter.loadAll();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        AnalyticsTracker.trackEvent(AnalyticsEvent.HEALTH_SHOWN);
        // Lets the host apply its tab 2 top bar state as this page becomes visible.
        mainListener.applyTopBarVisibility(2);
        if (null != adapter.getBanner()) {
            adapter.getBanner().startAutoPlay();
        }
        // A stale flag takes priority over a pending plan change, since the full reload also
        // fetches the ongoing plan.
        if (dataChanged) {
            loadData();
        } else {
            if (planChaged) {
                refreshOngoingPlan(true);
                planChaged = false;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (null != adapter.getBanner()) {
            adapter.getBanner().stopAutoPlay();
        }
        mainListener.hideTopBar();
    }

    @Override
    public void showBanners(HealthBanners banners) {
        List<BannerInfo> bannerInfoList = null;
        if (null != banners && null != banners.list && banners.list.size() != 0) {
            bannerInfoList = new ArrayList<>();
            for (int i = 0; i < banners.list.size(); i++) {
                final HealthBanners.BannerItem item = banners.list.get(i);
                bannerInfoList.add(new BannerInfo() {
                    @Override
                    public String getTitle() {
                        return "";
                    }

                    @Override
                    public String getImageUrl() {
                        return item.iconHead;
                    }

                    @Override
                    public String getLinkUrl() {
                        return item.jumpSource;
                    }
                });
            }
        }
        adapter.setBannerData(bannerInfoList);
    }

    @Override
    public void showRecommendPlan(Object recommendPlan) {
        // Without a current device the recommended plan is hidden, whatever the server returned.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            adapter.setRecommendPlan(null);
        } else {
            adapter.setRecommendPlan(recommendPlan);
        }
    }

    @Override
    public void showNews(String more, List<Object> newsList) {
        adapter.setFeeds(newsList, more);
    }

    @Override
    public void clearBanners(Object recommendPlan) {

    }

    @Override
    public void showOngoingPlan(Object plans) {
        adapter.setOngoingPlan(plans);
    }

    @Override
    public void renderData(Object list) {
        PresenterUtils.bindView(this, list);
    }

    @Override
    public void run() {
        refreshView.setRefreshing(false);
    }

    @Override
    protected void onMessageEvent(final MessageEvent event) {
        super.onMessageEvent(event);
        // Events are dropped when the fragment is invalid or its view is not prepared yet.
        if (event != null && !isInValid()) {
            if (isPrepared) {
                // Only a change in whether a device exists marks the data stale; a list change
                // with the same presence is ignored.
                if (event instanceof DeviceListChangeEvent) {
                    boolean newStatus = DeviceManager.getInstance().getCurrentDevice() != null;
                    if (newStatus == hasDevice) {
                        return;
                    }
                    hasDevice = newStatus;
                } else if (event instanceof HealthPlanChangeEvent) {
                    // Plan changes refresh only the ongoing plan, right away if visible and
                    // otherwise on the next onVisible, and never mark the whole page stale.
                    if (isVisible) {
                        refreshOngoingPlan(true);
                    } else {
                        planChaged = true;
                    }
                    return;
                } else if (event instanceof DeviceBoundChangeEvent) {
                    // only marks the data as changed below
                } else if (event instanceof SyncResultEvent) {
                    SyncResultEvent syncResultEvent = (SyncResultEvent) event;
                    // A failed sync is ignored; a successful one reloads now when the page is
                    // visible and otherwise marks the data stale.
                    if (!syncResultEvent.isSuccess()) {
                        return;
                    }
                    if (isVisible) {
                        loadData();
                        return;
                    }
                } else {
                    return;
                }
                dataChanged = true;
            }
        }
    }
}
