/*
 * Drives the home data page: it picks a bound device and a day, queries that day's fitness data,
 * and turns the replies into a sorted list of cards shown through DataHomeAdapter. When the
 * current device has PAI, it also queries a seven-day PAI window. Placeholder cards for each base
 * metric are seeded first, filled from reports and records, and then filtered and ordered by the
 * user's sort configuration held in dataTypeMap. The loading flag lets only one load run at a
 * time, and on PAI devices pendingCount holds the page back until both query replies have arrived.
 * Message events, calendar callbacks, visibility changes and sport callbacks all end in
 * switchDevice and refreshData, while the observed heart-rate detection setting decides which of
 * two report sources the heart-rate and stress cards keep.
 */
package com.xiaomi.wearable.data.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.viewlib.chart.entrys.PaiEntry;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.HRDetect;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.DeviceListChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SyncResultEvent;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.curse.CurseIntroFragment;
import com.xiaomi.wearable.data.curse.data.CurseManager;
import com.xiaomi.wearable.data.sportbasic.BaseFitnessDataFragment;
import com.xiaomi.wearable.data.sportbasic.calorie.CalorieFragment;
import com.xiaomi.wearable.data.sportbasic.ecg.EcgSingleReporter;
import com.xiaomi.wearable.data.sportbasic.ecg.EcgSingleReporterFragment;
import com.xiaomi.wearable.data.sportbasic.energy.EnergyFragment;
import com.xiaomi.wearable.data.sportbasic.pai.PaiFragment;
import com.xiaomi.wearable.data.sportbasic.rate.RateFragment;
import com.xiaomi.wearable.data.sportbasic.sleep.SleepFragment;
import com.xiaomi.wearable.data.sportbasic.stand.StandFragment;
import com.xiaomi.wearable.data.sportbasic.step.StepFragment;
import com.xiaomi.wearable.data.sportbasic.stress.StressFragment;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.SportFragment;
import com.xiaomi.wearable.data.sportmodel.sport.SportHasGpsFragment;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.PaiEntryConverter;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataHeaderCalendarView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.PaiRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.BaseReport;
import com.xiaomi.wearable.fitness.getter.daily.report.DailyEcgReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable.wxapi.WxShareHelper;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.wear.kit.connect.callback.ConnectStatusListener;
import app.config.mvp.MvpView;
import app.config.mvp.BasePresenter;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;
import sdk.wear.module.ui.list.decoration.DataItemDecoration;
import ecg.manager.DeviceTypeChecker;
import sdk.wear.module.fitness.support.util.DetectDefaults;
import fitness.sport.pace.FitnessSportManager;
import fitness.sport.data.SportEventListener;

import org.joda.time.LocalDate;

/**
 * Fragment that handles calendar, connection, item-click, header and sport-state callbacks itself;
 * createView and createPresenter return null, so it works without an MVP view or presenter.
 */
@EventSubscriber
public class DataFragment extends
        BaseFitnessDataFragment<MvpView, BasePresenter>
        implements DataHeaderCalendarView.CalendarBarListener, ConnectStatusListener, DataHomeAdapter.OnItemClickListener, DataHomeAdapter.HeaderListener, SportEventListener {
    private static final String TAG = "DataFragment";

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.dataEmptyView)
    DataEmptyView dataEmptyView;
    @BindView(R.id.fl_data)
    FrameLayout mFlexibleLayout;

    private com.xiaomi.wearable.app.main.MainView mainListener;
    /**
     * Set to false each time the page becomes visible, and back to true on the UI thread once
     * CurseManager finishes loading; until then, clicks on the female-health card are ignored.
     */
    private boolean curseReady = false;

    /**
     * Adapter built once in setupRecycler; it receives displayItems and this fragment as its
     * listeners.
     */
    DataHomeAdapter adapter;
    DeviceModel2[] devices;
    String currentDid;
    /**
     * One card per base metric type, keyed by type id, reseeded with placeholders on every apply
     * or fetch error.
     */
    Map<Integer, DataModel> itemsByType;
    /**
     * displayItems is the list handed to the adapter and is cleared and refilled in place;
     * reportItems holds every candidate card before filtering; recordItems holds daily records
     * waiting to be merged into matching cards.
     */
    List<DataModel> displayItems, recordItems, reportItems;
    /**
     * Sort configuration as last loaded; onVisible passes it to DataSortManager.isSortChanged to
     * decide whether dataTypeMap must be rebuilt.
     */
    private List<DataSortBean> typeConfigs;
    /**
     * Base type id to sort bean. A card whose base type has no entry here, or whose bean has a
     * negative dataSortId, is not displayed.
     */
    private HashMap<Integer, DataSortBean> dataTypeMap;

    /**
     * Set at the end of setupRecycler, so a later device-list event or onVisible builds the list
     * only once.
     */
    private boolean initialized = false;
    /**
     * Holds the latest setting subscription; every subscription is also added to disposables.
     */
    io.reactivex.disposables.Disposable reactiveSubscription;
    /**
     * True from loadData until a reply is applied, the fetch completes or fails, or the page
     * pauses or is hidden; while it is true, loadData ignores new requests.
     */
    private boolean loading;
    /**
     * Date of the request in flight; the PAI conversion in applyData uses it rather than
     * selectedDate.
     */
    private LocalDate requestDate;
    private String deviceId;
    /**
     * Counts replies to the current request on PAI devices; loadData replaces it with a fresh
     * counter each time.
     */
    private AtomicInteger pendingCount;
    /**
     * Keep the daily reply and the PAI reply apart until both have arrived, then reportData
     * carries the merged result.
     */
    private Map<FitnessDataKey, List<Object>> reportData, paiData;

    /**
     * onDataReceived removes a card only while this flag is true; clearItems and onDataReceived
     * both reset it to false.
     */
    private AtomicBoolean sportFinishPending = new AtomicBoolean(false);
    /**
     * Both stay true until the detection setting arrives. When true, applyData drops the manual
     * report keys for that metric; when false, it drops the continuous keys, and onItemClick
     * passes data_extend_value to the detail page.
     */
    private boolean hrManualEnabled = true, stressManualEnabled = true;

    /**
     * Day on display; it starts as today and is changed by onTodayClick, onDateSelected,
     * onStatusChanged and the calendar reset.
     */
    LocalDate selectedDate;

    /**
     * Registers for workout callbacks with the sport manager of the device returned by
     * HrZoneHelper, and does nothing when there is none. It is called from onCreate and paired
     * with unregisterSportListener in onDestroy.
     */
    private void registerSportListener() {
        DeviceModel2 device = HrZoneHelper.getSportDataConfig();
        if (device == null) {
            return;
        }
        FitnessLogger.logInfo(TAG, "addSportChangedListener");
        FitnessSportManager.getInstance(device).addStateListener(this);
    }

    /**
     * Rebuilds displayItems from reportItems and leaves displayItems untouched when reportItems is
     * empty. An item survives only if its base type has a bean with a non-negative dataSortId, its
     * feature is enabled, and its sortIndex is not negative; its sortIndex is then overwritten
     * with dataSortId. For example, a report whose base type maps to a bean with dataSortId 4 is
     * shown at sort position 4.
     */
    private void refreshSportItems() {
        if (reportItems != null && reportItems.size() > 0) {
            if (displayItems == null) {
                displayItems = new ArrayList<>();
            } else {
                displayItems.clear();
            }

            for (int i = 0; i < reportItems.size(); i++) {
                DataModel dataModel = reportItems.get(i);
                // The lookup uses the base sport type, so variant types share one sort entry.
                DataSortBean dataSortBean = dataTypeMap.get(SportTypeUtils.toBaseSportType(dataModel.type));
                if (dataSortBean == null || dataSortBean.dataSortId < 0) {
                    continue;
                }
                if (!SportTypeUtils.isFeatureEnabled(dataModel.type)) {
                    continue;
                }
                // This is tested before the overwrite below, so an item whose sortIndex is still
                // negative at this point is dropped rather than re-indexed.
                if (dataModel.sortIndex >= 0) {
                    dataModel.sortIndex = dataSortBean.dataSortId;
                    addItem(dataModel);
                }
            }
            // Orders the cards by DataModel's natural ordering, which follows the sortIndex values
            // set above.
            Collections.sort(displayItems);
        }
    }

    @Override
    public boolean isConnected2() {
        return false;
    }

    /**
     * Jumps back to today and reloads for deviceId, the device currently shown, which may differ
     * from currentDid.
     */
    @Override
    public void onTodayClick() {
        selectedDate = LocalDate.now();
        switchDevice(deviceId);
    }

    /**
     * When the stored calendar status is 0 and the selected day is not today, it calls
     * onStatusChanged(0), which resets to currentDid and today and reloads. It then returns true
     * so onVisible skips its own reload. Example: status 0 with yesterday selected gives a reset
     * and true; status 0 with today selected gives false. onCreate and onDestroy store status 0.
     */
    private boolean checkCalendarReset() {
        int status = PreferenceUtils.getInstance().getInt("data_calendar_status");
        if (status == 0) {
            if (!PaceFormatter.isSameDay(selectedDate, LocalDate.now())) {
                onStatusChanged(status);
                return true;
            }

        }
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_data;
    }


    /**
     * When no device is bound, updateDeviceState shows the empty view and setupRecycler is
     * skipped. initialized then stays false, so the list is built later by onVisible or a
     * device-list event.
     */
    @Override
    protected void initView(View view) {
        AnalyticsTracker.trackEvent(AnalyticsEvent.DATA_SHOWN);
        if (updateDeviceState()) return;
        setupRecycler();
        rootView.setPadding(0, WebUrlProvider.statusBarHeight, 0, 0);
    }

    /**
     * Returns true when no device is bound, after showing the empty view that leads to
     * AddDeviceFragment and hiding tab 1's top bar. Otherwise it takes currentDid from
     * FitnessUtils when a current device is set, or else from the first bound device. It also
     * overwrites deviceId, so a device chosen through onDeviceSelected is replaced each time this
     * runs.
     */
    private boolean updateDeviceState() {
        devices = DeviceManager.getInstance().getAllDeviceModels();
        if (devices == null || devices.length == 0) {
            dataEmptyView.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            // mainListener is set in onAttach and is used here without a null check.
            mainListener.setTabTopBarVisible(1, false);
            dataEmptyView.setTitleAndMessage(getString(R.string.data_empty_unbind),
                    getString(R.string.data_empty_unbind_desc));
            dataEmptyView.setOnClickListener(v -> gotoPage(AddDeviceFragment.class, null));
            return true;
        }
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            currentDid = FitnessUtils.currentDid();
        } else {
            currentDid = devices[0].getDid();
        }
        deviceId = currentDid;
        dataEmptyView.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Resets the shown device to currentDid and the date to today, and allocates the item
     * collections. loadDataTypes must run before any createItem, because createItem reads
     * dataTypeMap.
     */
    @SuppressLint("UseSparseArrays")
    private void setupRecycler() {
        deviceId = currentDid;
        selectedDate = LocalDate.now();
        itemsByType = new HashMap<>();
        displayItems = new ArrayList<>();
        reportItems = new ArrayList<>();
        recordItems = new ArrayList<>();
        loadDataTypes();
        LinearLayoutManager layout = new LinearLayoutManager(mActivity);
        layout.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layout);

        adapter = new DataHomeAdapter(mActivity, selectedDate, displayItems,
                deviceId, this, this, this);
        adapter.setItemClickListener(this);
        recycler.setAdapter(adapter);
        DataItemDecoration decoration = new DataItemDecoration();
        recycler.addItemDecoration(decoration);
        // Must follow adapter creation, because updateTopOffset calls adapter.setDataType.
        updateTopOffset();
        initialized = true;
    }

    @Override
    public void onConnected() {
    }

    @Override
    protected MvpView createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Status 1 only updates the adapter subtitle. Any other status returns the page to currentDid
     * and today, and does nothing when both already match, which avoids a needless reload.
     */
    @Override
    public void onStatusChanged(int newStatus) {
        if (newStatus == 1) {
            adapter.setSubtitle(currentDid);
        } else {
            if (TextUtils.equals(deviceId, currentDid)
                    && PaceFormatter.isSameDay(selectedDate, LocalDate.now())) {
                return;
            }
            deviceId = currentDid;
            selectedDate = LocalDate.now();
            switchDevice(deviceId);
        }
    }

    /**
     * Starts both setting subscriptions once here; onVisible subscribes again each time the page
     * is shown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WxShareHelper.getInstance().registerApi();
        subscribeHrDetect();
        subscribeStressDetect();
    }

    /**
     * Casts the host activity to MainView; a host that doesn't implement it throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainListener = (com.xiaomi.wearable.app.main.MainView) getActivity();
    }

    /**
     * Stores calendar status 0, so checkCalendarReset compares the selected day against today on
     * the first onVisible.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.getInstance().putInt("data_calendar_status", 0);
        registerSportListener();
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Resets the stored status, clears the shared sport cache, and unregisters the sport listener
     * before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        PreferenceUtils.getInstance().putInt("data_calendar_status", 0);
        SportDataCache.getInstance().clear();
        unregisterSportListener();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The pending queries are dropped on pause, so no reply would clear loading.
        loading = false;
        super.onPause();
    }

    /**
     * Clears loading for the same reason as onPause, and hides the top bar.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        loading = false;
        mainListener.hideTopBar();
    }

    /**
     * Ignores events while the fragment is invalid or not yet prepared. A device-list change
     * rechecks devices, builds the list if needed, hands the devices to the calendar and reloads
     * for currentDid. A connection change for the current device only refreshes the calendar and
     * top offset, with no query.
     */
    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event == null || isInValid() || !isPrepared) {
            return;
        }
        if (event instanceof DeviceListChangeEvent) {
            if (updateDeviceState()) {
                return;
            }
            if (!initialized) {
                setupRecycler();
            }
            adapter.setCalendarData(devices, currentDid);
            refreshData();
            switchDevice(currentDid);
        } else if (event instanceof ConnectStatusChangeEvent) {
            if (FitnessUtils.isCurrentDevice(((ConnectStatusChangeEvent) event).getDid())) {
                refreshData();
            }
        } else if (event instanceof SyncResultEvent) {
            // After a sync, data is reloaded only when today is shown and currentDid still equals
            // the current device reported by FitnessUtils.
            refreshData();
            if (!PaceFormatter.isSameDay(selectedDate, LocalDate.now())) {
                return;
            }
            if (currentDid.equals(FitnessUtils.currentDid())) {
                switchDevice(currentDid);
            }
        }
    }

    /**
     * Order matters here: subscribe to settings, start the curse data load, check devices, show
     * the top bar, build the list if needed, handle a calendar reset (which reloads on its own),
     * rebuild sort types if they changed, and finally reload.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        subscribeHrDetect();
        subscribeStressDetect();
        curseReady = false;
        // The load callback touches the adapter only through runOnUiThread. It returns early when
        // the fragment is detached or the list hasn't been built, because no device was bound yet.
        CurseManager.INSTANCE.loadData(() -> {
            Activity act = getActivity();
            if (act == null || adapter == null) {
                return;
            }
            act.runOnUiThread(() -> {
                adapter.notifyDataSetChanged();
                curseReady = true;
            });
        });
        if (updateDeviceState()) {
            return;
        }
        mainListener.applyTopBarVisibility(1);
        if (!initialized) {
            setupRecycler();
        }
        if (checkCalendarReset()) {
            return;
        }
        adapter.updateCalendar(mActivity, selectedDate);
        // When the saved sort differs from typeConfigs, dataTypeMap is rebuilt before the reload,
        // so the new order and visibility apply to it.
        boolean changed = DataSortManager.isSortChanged(typeConfigs);
        LogUtils2.logInfo(TAG, "onVisible: changed = " + changed);
        if (changed) {
            loadDataTypes();
        }
        switchDevice(deviceId);
        refreshData();
    }

    /**
     * No scroll listener is added when no device is bound.
     */
    @Override
    protected void setListener() {
        if (updateDeviceState()) {
            return;
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Shows tab 1's top bar once the first item has scrolled up past a tenth of its
            // height, or is off screen. Example: height 500 and top -40 gives 40 <= 50, so the bar
            // stays hidden; top -60 shows it.
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layout == null) {
                    return;
                }
                int first = layout.findFirstVisibleItemPosition();
                if (first == 0) {
                    View child = layout.findViewByPosition(first);
                    if (child == null) {
                        return;
                    }
                    int h = child.getHeight();
                    int top = child.getTop();
                    if (-top <= h / 10) {
                        mainListener.setTabTopBarVisible(1, false);
                    } else {
                        mainListener.setTabTopBarVisible(1, true);
                    }
                } else {
                    mainListener.setTabTopBarVisible(1, true);
                }
            }
        });
    }



    /**
     * Called from the adapter; loads the chosen device but leaves currentDid unchanged.
     */
    @Override
    public void onDeviceSelected(String did) {
        switchDevice(did);
    }

    /**
     * deviceId and the adapter date are updated even when loadData returns early because a load is
     * still in flight.
     */
    private void switchDevice(String did) {
        deviceId = did;
        loadData(selectedDate, did);
        adapter.setDate(selectedDate);
    }

    /**
     * Rebuilds dataTypeMap from the sort list. The entry for key 0 is put after the loop, so it
     * replaces any bean the list had for that key.
     */
    private void loadDataTypes() {
        typeConfigs = DataSortManager.getSortList(true);
        if (dataTypeMap == null) {
            dataTypeMap = new HashMap<>();
        } else {
            dataTypeMap.clear();
        }
        DataSortBean dataSortBean;
        for (int i = 0; i < typeConfigs.size(); i++) {
            dataSortBean = typeConfigs.get(i);
            dataTypeMap.put(dataSortBean.typeId, dataSortBean);
        }
        dataTypeMap.put(0, new DataSortBean(1, SportTypeUtils.getTypeName(mActivity, 1)));
    }

    /**
     * Maps the current device's status to a category and passes it to the adapter.
     */
    private void updateTopOffset() {
        int status = FitnessUtils.currentDeviceStatus();
        int category = FitnessUtils.statusCategory(status);
        adapter.setDataType(category);
    }

    /**
     * Observes the hrdetect setting of currentDid on the main thread. A null record leaves the
     * flag as it was, a record that doesn't parse falls back to DetectDefaults, and type 0 turns
     * manual heart rate off.
     */
    private void subscribeHrDetect() {
        reactiveSubscription = DeviceSettingManager.getInstance()
                .getItemObservable(currentDid, "hrdetect")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    if (null != uploadRecord) {
                        HRDetect hrDetect = (HRDetect) uploadRecord.fromJson(HRDetect.class);
                        if (hrDetect != null) {
                            hrManualEnabled = (hrDetect.getType() != 0);
                        } else {
                            hrManualEnabled = !DetectDefaults.isDefaultOff();
                        }
                    }
                });

        disposables.add(reactiveSubscription);
    }

    /**
     * Reads the same hrdetect setting. The flag is true only when the type is neither 0 nor 2 and
     * pressure detection is enabled; for example, type 1 with pressure enabled gives true, and
     * type 2 gives false.
     */
    private void subscribeStressDetect() {
        reactiveSubscription = DeviceSettingManager.getInstance()
                .getItemObservable(currentDid, "hrdetect")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    if (null != uploadRecord) {
                        HRDetect hrDetect = (HRDetect) uploadRecord.fromJson(HRDetect.class);
                        if (hrDetect != null) {
                            stressManualEnabled = (hrDetect.getType() != 0
                                    && hrDetect.getType() != 2
                                    && hrDetect.isPressureEnable());
                        } else {
                            stressManualEnabled = !DetectDefaults.isDefaultOff();
                        }
                    }
                });
        disposables.add(reactiveSubscription);
    }

    @Override
    public void onFetchComplete() {
        super.onFetchComplete();
        // On a PAI device onFitnessDataLoaded clears loading once both replies have arrived.
        if (!isPaiSupported()) {
            loading = false;
        }
    }

    /**
     * Clears loading and reseeds placeholder cards, so the page still shows empty cards for the
     * date. These go through the same filtering as a successful load, and motion-type devices also
     * get a network-error toast.
     */
    @Override
    public void onFetchError() {
        loading = false;
        clearItems();
        fillDefaultItems();
        if (!itemsByType.isEmpty()) {
            for (int type : itemsByType.keySet()) {
                DataModel dataModel = itemsByType.get(type);
                if (dataModel != null) {
                    reportItems.add(dataModel);
                }
            }
        }
        refreshSportItems();
        adapter.notifyDataSetChanged();

        if (isEcgSupported()) {
            ToastUtil.showShortResource(R.string.ecg_data_net_error);
        }
    }

    /**
     * Each collection is null-checked because this can run before setupRecycler has allocated
     * them.
     */
    private void clearItems() {
        if (displayItems != null) {
            displayItems.clear();
        }
        if (reportItems != null) {
            reportItems.clear();
        }
        if (recordItems != null) {
            recordItems.clear();
        }
        if (itemsByType != null) {
            itemsByType.clear();
        }
        sportFinishPending.set(false);
    }

    /**
     * Motion-type devices, the ones isEcgSupported reports, get no placeholders and a footer count
     * of 0, so only cards built from returned data appear. Other devices get seven base cards,
     * plus PAI and curse cards when the current device supports them.
     */
    private void fillDefaultItems() {
        if (isEcgSupported()) {
            if (adapter != null) {
                adapter.setFooterCount(0);
            }
            return;
        }
        itemsByType.put(3, createItem(3)); // step
        itemsByType.put(2, createItem(2)); // calorie
        itemsByType.put(6, createItem(6)); // sleep
        itemsByType.put(4, createItem(4)); // rate
        itemsByType.put(5, createItem(5)); // stand
        itemsByType.put(7, createItem(7)); // stress
        itemsByType.put(8, createItem(8)); // energy
        if (isPaiSupported()) {
            itemsByType.put(10, createItem(10)); // pai
        }
        // getCurrentDevice is null-checked here, like in isPaiSupported and isEcgSupported, since
        // a current device may not be set.
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null && currentDevice.isCurseSupported()) {
            itemsByType.put(9, createItem(9)); // curse
        }
    }

    /**
     * Builds a placeholder card stamped with the start of selectedDate in seconds and tagged with
     * deviceId. sortIndex is set only when a bean with a non-negative id exists. placeholder true
     * lets updateDailyReport fill the card from any device.
     */
    private DataModel createItem(int type) {
        DataModel dataModel = new DataModel();
        dataModel.type = type;
        dataModel.timestamp = PaceFormatter.dayStartSeconds(selectedDate);
        dataModel.tag = deviceId;
        dataModel.placeholder = true;
        DataSortBean dataSortBean = dataTypeMap.get(SportTypeUtils.toBaseSportType(dataModel.type));
        if (dataSortBean != null && dataSortBean.dataSortId >= 0) {
            dataModel.sortIndex = dataSortBean.dataSortId;
        }
        return dataModel;
    }

    private boolean isPaiSupported() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        return device != null && device.hasPai();
    }

    /**
     * True only when a current device exists and DeviceTypeChecker treats its model name as a
     * motion type.
     */
    private boolean isEcgSupported() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            return DeviceTypeChecker.getInstance().isMotionType(device.getModelName());
        } else {
            return false;
        }
    }

    /**
     * Issues no query; it only pushes the selected date to the calendar and recomputes the top
     * offset.
     */
    private void refreshData() {
        adapter.setCalendarDate(selectedDate);
        updateTopOffset();
    }

    /**
     * Only one load runs at a time. Each new request resets the reply counter and both maps before
     * querying. The PAI query is added only for PAI devices, which is why onFitnessDataLoaded
     * waits for two replies there.
     */
    private void loadData(LocalDate date, String did) {
        if (loading) {
            return;
        }
        requestDate = date;
        loading = true;
        pendingCount = new AtomicInteger(0);
        reportData = new HashMap<>();
        paiData = new HashMap<>();

        queryDailyFitness(did, date);
        if (isPaiSupported()) {
            loadPaiData(date, did);
        }
    }

    /**
     * Covers seven days ending with date. Example: for the 10th, it spans the start of the 4th to
     * the start of the 11th.
     */
    private void loadPaiData(LocalDate date, String did) {
        LocalDate tomorrow = date.plusDays(1);
        LocalDate before7Day = date.minusDays(6);
        long tomorrowZeroTime = PaceFormatter.dayStartSeconds(tomorrow);
        long before7DayTime = PaceFormatter.dayStartSeconds(before7Day);
        LogUtils2.logInfo(TAG, "getPaiData tomorrowZeroTime=" + tomorrowZeroTime + " before7DayTime=" + before7DayTime);
        queryFitnessData(did, "normezo_pai_record", "days", before7DayTime, tomorrowZeroTime);
    }

    /**
     * Reseeds the cards, then removes one source of each heart-rate and stress pair from the map
     * passed in, which modifies that map. Each remaining object is routed by the instance checks
     * in the order they are written, so the first match wins. Objects whose key maps to
     * TYPE_UNKNOWN are skipped.
     */
    private void applyData(Map<FitnessDataKey, List<Object>> result) {
        clearItems();
        fillDefaultItems();
        if (hrManualEnabled) { // 全天候优先
            result.remove(FitnessDataKey.NormezoManualHrReport);
            result.remove(FitnessDataKey.NormezoManualHrSummary);
        } else {
            result.remove(FitnessDataKey.HrmReport);
            result.remove(FitnessDataKey.HrmRecord);
        }

        if (stressManualEnabled) {
            result.remove(FitnessDataKey.NormezoManualStressReport);
            result.remove(FitnessDataKey.NormezoManualStressSummary);
        } else {
            result.remove(FitnessDataKey.StressReport);
            result.remove(FitnessDataKey.StressRecord);
        }

        for (FitnessDataKey key : result.keySet()) {
            List<Object> datas = result.get(key);
            if (datas == null || datas.size() <= 0) {
                continue;
            }
            // Keys are compared by their value field. The PAI list becomes a single record built
            // from entries anchored at requestDate, but it is stamped with the start of
            // selectedDate.
            if (key.value.equals(FitnessDataKey.NormeZoPaiRecord.value)) {
                List<PaiEntry> list = PaiEntryConverter.convert(requestDate, datas);
                PaiRecord paiRecord = new PaiRecord(PaceFormatter.dayStartSeconds(selectedDate), deviceId, list);
                addRecord(SportTypeUtils.TYPE_PAI, paiRecord);
                continue;
            }
            for (Object obj : datas) {
                int type = SportTypeUtils.getSportTypeOf(key);
                if (type == SportTypeUtils.TYPE_UNKNOWN) {
                    continue;
                }
                if (obj instanceof SportBasicReport) {
                    addSportReport(type, (SportBasicReport) obj);
                } else if (obj instanceof BaseReport) {
                    updateDailyReport(type, (TimedDeviceData) obj);
                } else if (obj instanceof DailyRecord) {
                    addRecord(type, (DailyRecord) obj);
                } else if (obj instanceof DailyEcgReport) {
                    addEcgReport((DailyEcgReport) obj);
                }
            }
        }

        // Merges each record into every card that DataModel.matches accepts. A record that matches
        // no card is never shown, because recordItems is not added to reportItems.
        DataModel dataModel, modal;
        for (int i = 0; i < recordItems.size(); i++) {
            dataModel = recordItems.get(i);
            for (Iterator<DataModel> it = itemsByType.values().iterator(); it.hasNext(); ) {
                modal = it.next();
                if (dataModel.matches(modal)) {
                    modal.setData(dataModel.record);
                }
            }
        }

        // Every seeded card, placeholders included, becomes a candidate; refreshSportItems then
        // filters and sorts them into displayItems.
        if (!itemsByType.isEmpty()) {
            for (int type : itemsByType.keySet()) {
                DataModel dataModel2 = itemsByType.get(type);
                if (dataModel2 != null) {
                    reportItems.add(dataModel2);
                }
            }
        }
        refreshSportItems();
        adapter.notifyDataSetChanged();

        // On motion-type devices, a toast reports when no card was displayed.
        if (adapter.getDataCount() == 0 && isEcgSupported()) {
            ToastUtil.showShortResource(R.string.ecg_data_empty);
        }
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> result) {
        // Cleared only once the page is applied, so no new loadData can start between the two
        // replies and reset pendingCount and both maps.
        if (isPaiSupported()) {
            // the daily query and the PAI query both report here; apply only once both have arrived
            int totalCount = pendingCount.incrementAndGet();
            // Replies are sorted by content, not arrival order. Example: the PAI reply arrives
            // first, count is 1, it is stored in paiData, and with reportData still empty nothing
            // is merged and it returns. The daily reply then arrives, count is 2, reportData takes
            // it plus the PAI entries, and the page is applied.
            if (isOnlyPaiRecord(result)) {
                paiData = result;
                if (reportData != null && !reportData.isEmpty()) {
                    reportData.put(FitnessDataKey.NormeZoPaiRecord, paiData.get(FitnessDataKey.NormeZoPaiRecord));
                }
            } else {
                // An empty daily reply leaves reportData as the empty map from loadData; the PAI
                // reply is then not merged into it, and the apply that follows uses that empty
                // map.
                if (result != null && !result.isEmpty()) {
                    reportData = result;
                    if (paiData != null && !paiData.isEmpty()) {
                        reportData.put(FitnessDataKey.NormeZoPaiRecord, paiData.get(FitnessDataKey.NormeZoPaiRecord));
                    }
                }
            }
            // Applies only on exactly the second reply; a first reply waits, and any further count
            // is never applied.
            if (totalCount != 2) {
                return;
            }
            result = reportData;
        }
        loading = false;
        applyData(result);
    }

    /**
     * True only for a non-empty map whose single key is NormeZoPaiRecord.
     */
    private boolean isOnlyPaiRecord(Map<FitnessDataKey, List<Object>> result) {
        return null != result && !result.isEmpty() && null != result.keySet() && result.keySet().size() == 1 &&
                result.keySet().contains(FitnessDataKey.NormeZoPaiRecord);
    }

    /**
     * Cards tagged "-1" are shown only when they are step or calorie cards.
     */
    private void addItem(DataModel dataModel) {
        if (TextUtils.equals(dataModel.tag, "-1")
                && (dataModel.type != SportTypeUtils.TYPE_STEP && dataModel.type != SportTypeUtils.TYPE_CALORIE)) {
            return;
        }
        displayItems.add(dataModel);
    }

    /**
     * Returns null for a null summary; otherwise each numeric field is converted with intValue
     * into the reporter.
     */
    private EcgSingleReporter buildEcgReporter(DailyEcgReport summary) {
        if (summary == null) {
            return null;
        }
        FitnessLogger.logWarn(TAG, "gotoPage EcgSingleReporterFragment { avgHeartRate =" +
                summary.avgHrm + "mentalStress=" + summary.mentalStress + " physicalFatigue=" +
                summary.physicalFatigue + " excitabilityIndex=" + summary.excitabilityIndex +
                " heartRateVariability=" + summary.hrVariability + "}");
        return new EcgSingleReporter.Builder()
                .avgHeart(summary.avgHrm.intValue())
                .excitabilityIndex(summary.excitabilityIndex.intValue())
                .heartRateVariability(summary.hrVariability.intValue())
                .mentalStress(summary.mentalStress.intValue())
                .physicalFatigue(summary.physicalFatigue.intValue())
                .build();
    }

    /**
     * The bundle carries the card's did, when tagged, and the selected date. The footer opens the
     * sort page with no bundle. Sport and ECG cards overwrite did with the one from their own
     * report. An unmatched type does nothing.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Bundle bundle = new Bundle();
        DataModel item = adapter.getItem(position);
        if (item != null && (!TextUtils.isEmpty(item.tag))) {
            bundle.putString("did", item.tag);
        }
        bundle.putSerializable("local_date", selectedDate);
        if (adapter.isFooterPosition(position)) {
            gotoPage(DataItemSortFragment.class, null);
            return;
        }
        Class fragment = null;
        int type = adapter.getItemDataType(position);
        bundle.putInt("sport_type", type);
        if (type == SportTypeUtils.TYPE_WEEK_RECORD) {
            fragment = SportHasGpsFragment.class;
        } else if (type == SportTypeUtils.TYPE_SLEEP) {
            fragment = SleepFragment.class;
        } else if (type == SportTypeUtils.TYPE_CALORIE) {
            fragment = CalorieFragment.class;
        } else if (type == SportTypeUtils.TYPE_HEART_RATE) {
            if (!hrManualEnabled) {
                bundle.putInt("data_extend_value", 1);
            }
            fragment = RateFragment.class;
        } else if (type == SportTypeUtils.TYPE_STEP) {
            fragment = StepFragment.class;
        } else if (type == SportTypeUtils.TYPE_PAI) {
            fragment = PaiFragment.class;
        } else if (type == SportTypeUtils.TYPE_STANDING) {
            fragment = StandFragment.class;
        } else if (type == SportTypeUtils.TYPE_STRESS) {
            if (!stressManualEnabled) {
                bundle.putInt("data_extend_value", 2);
            }
            fragment = StressFragment.class;
        } else if (type == SportTypeUtils.TYPE_ENERGY) {
            fragment = EnergyFragment.class;
        } else if (type == SportTypeUtils.TYPE_FEMALE_HEALTH) {
            bundle.putInt("data_extend_value", 3);
            // The female-health page opens only after CurseManager has finished loading.
            if (!curseReady) {
                return;
            }
            fragment = CurseIntroFragment.class;
        } else if (SportTypeUtils.isSportType(type)) {
            SportBasicReport baseReport = (SportBasicReport) item.getDataBean();
            bundle.putLong("time_stamp", baseReport.timeStamp);
            bundle.putInt("time_zone", baseReport.timeZone);
            bundle.putString("did", baseReport.did);
            bundle.putSerializable("sport_report", baseReport);
            fragment = SportFragment.class;
        } else if (type == SportTypeUtils.TYPE_ECG) {
            DailyEcgReport baseReport = (DailyEcgReport) item.getDataBean();
            EcgSingleReporter ecgSingleReporter = buildEcgReporter(baseReport);
            bundle.putSerializable("ecg_report", ecgSingleReporter);
            bundle.putLong("time_stamp", baseReport.timeStamp);
            bundle.putInt("time_zone", baseReport.timeZone);
            bundle.putString("did", baseReport.did);
            fragment = EcgSingleReporterFragment.class;
        }
        if (fragment != null) {
            gotoPage(fragment, bundle);
        }
    }

    /**
     * Returns false; connection changes are handled in onMessageEvent instead.
     */
    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    @Override
    public void onDateSelected(LocalDate date, boolean fromCalendar) {
        if (!PaceFormatter.isSameDay(date, selectedDate)) {
            // 还是同一个deviceId
            selectedDate = date; // DataFragment中的selectedDate
            switchDevice(deviceId);
            // The calendar date is set after the reload has started, and only when the day
            // actually changed.
            adapter.setCalendarDate(selectedDate);
        }
    }

    /**
     * Wraps a daily record tagged with its own did and time. It is never displayed directly;
     * applyData merges it into matching cards.
     */
    private void addRecord(int type, DailyRecord item) {
        DataModel dataModel = new DataModel();
        dataModel.type = type;
        dataModel.record = item;
        dataModel.tag = item.getDid();
        dataModel.timestamp = item.getTime();
        recordItems.add(dataModel);
    }

    /**
     * Fills the card for this type when it is still a placeholder, the report has no did, or the
     * did equals currentDid. Example: a card filled by device A is later overwritten by a report
     * from currentDid B, but a following report from device C is ignored. A type with no card
     * drops the report.
     */
    private void updateDailyReport(int type, TimedDeviceData report) {
        DataModel dataModel = itemsByType.get(type);
        String did = report.getDid();
        if (dataModel != null && (dataModel.placeholder || TextUtils.isEmpty(did)
                || TextUtils.equals(did, currentDid))) {
            dataModel.type = type;
            dataModel.tag = did;
            dataModel.timestamp = report.getTime();
            dataModel.placeholder = false;
            dataModel.setData(report);
        }
    }

    /**
     * Each sport report becomes its own card. It is kept as a candidate when its base type has any
     * bean, but refreshSportItems later drops it if that bean's dataSortId is negative.
     */
    private void addSportReport(int type, SportBasicReport item) {
        DataModel dataModel = new DataModel();
        dataModel.type = type;
        dataModel.tag = item.getDid();
        dataModel.timestamp = item.getTime();
        dataModel.setData(item);
        DataSortBean dataSortBean = dataTypeMap.get(SportTypeUtils.toBaseSportType(dataModel.type));
        if (dataSortBean != null) {
            reportItems.add(dataModel);
            if (dataSortBean.dataSortId >= 0) {
                dataModel.sortIndex = dataSortBean.dataSortId;
            }
        }
    }

    /**
     * Same handling as addSportReport, with the card type fixed at 201 so its sort entry is looked
     * up through that type.
     */
    private void addEcgReport(DailyEcgReport baseReport) {
        DataModel dataModel = new DataModel();
        dataModel.type = 201;
        dataModel.tag = baseReport.getDid();
        dataModel.timestamp = baseReport.getTime();
        dataModel.setData(baseReport);
        DataSortBean dataSortBean = dataTypeMap.get(SportTypeUtils.toBaseSportType(dataModel.type));
        if (dataSortBean != null) {
            reportItems.add(dataModel);
            if (dataSortBean.dataSortId >= 0) {
                dataModel.sortIndex = dataSortBean.dataSortId;
            }
        }
    }

    /**
     * for sport
     * @param isManual
     * @param bytes
     */
    @Override
    public void onDataReceived(boolean isManual, byte[] bytes) {
        // Acts only when cards are shown. It reads the card at the position given by
        // SportTypeUtils.toBaseSportType(1). Only while sportFinishPending is true does it remove
        // that card from both lists, redraw, and clear the flag.
        if (displayItems != null && displayItems.size() > 0) {
            int index = SportTypeUtils.toBaseSportType(1);
            DataModel dataModel = displayItems.get(index);
            if (sportFinishPending.get() && dataModel != null) {
                FitnessLogger.logInfo(TAG, "finishSport");
                reportItems.remove(dataModel);
                displayItems.remove(dataModel);
                adapter.notifyDataSetChanged();
                sportFinishPending.set(false);
            }
        }
    }

    /**
     * Refilters the current reportItems and redraws without running a new query.
     */
    @Override
    public void onWorkoutEvent(int type, int status, int duration) {
        FitnessLogger.logInfo(TAG, "onSportStarted");
        refreshSportItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors registerSportListener, looking up the device the same way; it is called from
     * onDestroy before the superclass teardown.
     */
    private void unregisterSportListener() {
        DeviceModel2 device = HrZoneHelper.getSportDataConfig();
        if (device == null) {
            return;
        }
        FitnessLogger.logInfo(TAG, "removeSportChangedListener");
        FitnessSportManager.getInstance(device).removeStateListener(this);
    }
}
