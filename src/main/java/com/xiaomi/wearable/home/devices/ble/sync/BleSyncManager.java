/*
 * Pushes weather, stock quotes and calendar events from the phone to paired wearable devices. Each
 * type is gated by a per-device last-sync time stored in numbered slots: 0 and 1 for weather, 2
 * for stock and 3 for calendar. Entry points pick devices by id or through findDevicesToSync, drop
 * those synced within the type's interval unless forced, fetch data through WeatherStockClient,
 * stamp the slot with the current time and hand the data to each device. Weather first resolves
 * coordinates, either from a one-shot LocationManager request or from a cached LocationKey when
 * permission is missing or the fix fails. Every path reports through an Action1<Boolean>, with
 * false when nothing was fetched, and syncAll joins three such reports into one completion
 * callback.
 */
package com.xiaomi.wearable.home.devices.ble.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.StockRecord;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.CoordinateConverter;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.home.devices.ble.calendar.CalendarEventLoader;
import com.xiaomi.wearable.home.devices.ble.calendar.CalendarEvents;
import com.xiaomi.wearable.http.resp.ble.LocationKey;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;
import com.xiaomi.wearable.mine.set.WeatherManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import proto.payload.CalendarProto;
import proto.payload.StockProto;
import app.realm.schema.DatabaseProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import device.base.SyncTarget;
import app.wearos.WearosDeviceModel;
import app.ble.api.WeatherStockClient;
import device.bind.transfer.DeviceCommandSender;
import app.wear.transport.DeviceConnection;

import rx.functions.Action1;

public class BleSyncManager {
    private static final String TAG = "g";
    /**
     * These mirror the status codes Android passes to LocationListener.onStatusChanged; any status
     * other than GPS_STATUS_AVAILABLE ends a pending weather location request.
     */
    public static final int GPS_STATUS_OUT_OF_SERVICE = 0;
    public static final int GPS_STATUS_TEMPORARILY_UNAVAILABLE = 1;
    public static final int GPS_STATUS_AVAILABLE = 2;
    /**
     * Filter code passed by syncCalendarAll to findDevicesToSync; it selects devices whose
     * isAutoConnect is true.
     */
    public static final int SYNC_TYPE_CALENDAR = 3;
    /**
     * One per sync type started by syncAll: calendar, stock and weather.
     */
    private static final int DEFAULT_PENDING_COUNT = 3;

    /**
     * Minimum age of a stored sync time before a type is fetched again unless forced: 30*60*1000 =
     * 1,800,000 ms for weather and calendar, and 10*60*1000 = 600,000 ms for stock.
     */
    public static final long WEATHER_SYNC_INTERVAL_MS = 30*60*1000;
    public static final long STOCK_SYNC_INTERVAL_MS = 10*60*1000;
    public static final long CALENDAR_SYNC_INTERVAL_MS = 30*60*1000;

    private Context context;
    /**
     * Package-private so StockSyncObserver can reach it through its manager reference; cancel
     * disposes it.
     */
    WeatherStockClient syncApi;
    private final LocationManager locationManager;
    /**
     * Holds the single active listener: each weather sync that needs a fix replaces it, and the
     * listener removes its own updates through stopLocation after its first result.
     */
    private LocationListener locationListener;

    /**
     * Keeps only the application context, so the manager holds no reference to the caller's
     * context; the location service is looked up from the context passed in.
     */
    public BleSyncManager(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        syncApi = new WeatherStockClient();
    }

    /**
     * Disposes the client only; location updates are removed separately by stopLocation.
     */
    public void cancel() {
        syncApi.dispose();
    }

    /**
     * Used only for log text; any value outside 0..2 yields unknown.
     */
    private String statusToString(int status) {
        switch (status) {
            case GPS_STATUS_OUT_OF_SERVICE:
                return "out of service";
            case GPS_STATUS_TEMPORARILY_UNAVAILABLE:
                return "temporarily unavailable";
            case GPS_STATUS_AVAILABLE:
                return "available";
        }
        return "unknown";
    }

    /**
     * Returns every current BleDeviceModel that matches at least one filter code: 0 connected and
     * enabled, 1 any, 2 verified, 3 auto-connect; unknown codes match nothing. A null device array
     * gives an empty list. The result is a new mutable list, which the sync methods rely on
     * because they remove devices from it.
     */
    private List<SyncTarget> findDevicesToSync(int... type) {
        List<SyncTarget> result = new ArrayList<>();
        DeviceModel2[] deviceModels = DeviceManager.getInstance().getAllDeviceModels();
        if (deviceModels != null) {
            for (DeviceModel2 dm : deviceModels) {
                if (dm instanceof BleDeviceModel && dm.isCurrentStatus()) {
                    BleDeviceModel m = (BleDeviceModel) dm;
                    boolean isToSync = false;
                    for (int i = 0; i < type.length; i++) {
                        if (type[i] == 0) {
                            if (m.isConnectedAndEnabled()) {
                                isToSync = true;
                            }
                        } else if (type[i] == 1) {
                            isToSync = true;
                        } else if (type[i] == 2) {
                            if (m.isVerified()) {
                                isToSync = true;
                            }
                        } else if (type[i] == 3) {
                            if (m.isAutoConnect()) {
                                isToSync = true;
                            }
                        }
                        // Stops at the first matching code, so a device is added at most once.
                        if (isToSync) {
                            break;
                        }
                    }
                    if (isToSync) {
                        result.add(m);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reports false at once when the id is empty or there's no network. On success the callback
     * reports true before the fetched string is pushed, so true means the download worked, not
     * that the device received it.
     */
    public void syncTextToDevice(String did, boolean isAdding, int language, final Action1<Boolean> callback) {
        if (TextUtils.isEmpty(did) || !NetworkUtils.isNetworkAvailable(WearableApplication.getInstance())) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        syncApi.fetchUbloxData(isAdding, language, new WeatherManager.ApiResponse<String>() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.call(false);
                }
            }

            @Override
            public void onResponse(String retString) {
                if (callback != null) {
                    callback.call(true);
                }
                pushSyncFlag(did, isAdding, retString);
            }
        });
    }

    /**
     * Sends the fetched text as a file over the device's session, with 0 as the second argument
     * when adding and 1 otherwise; an id with no device model sends nothing.
     */
    private void pushSyncFlag(String did, boolean isAdding, String retString) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceModel(did);
        if (dm != null) {
            DeviceConnection pipe = dm.getSession();
            DeviceCommandSender sender = new DeviceCommandSender(pipe);
            sender.sendFile(retString, isAdding ? 0 : 1, null);
        }
    }

    /**
     * Requests weather for the coordinates and on success stamps every device, then applies the
     * weather. Longitude comes first. No interval check happens here, so callers filter
     * beforehand.
     */
    private void syncWeather(@NonNull final List<SyncTarget> devices, double longitude, double latitude, final Action1<Boolean> callback) {
        syncApi.requestWeatherByLocation(longitude, latitude, new WeatherManager.ApiResponse<WeatherResp.Weather>() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.call(false);
                }
            }

            @Override
            public void onResponse(WeatherResp.Weather weather) {
                LogUtils2.logDebug(TAG, "Weather Request Response!!");
                for (SyncTarget device : devices) {
                    // Connected devices get slot 0 stamped, others slot 1; syncWeatherForDevices
                    // reads slot 1 to throttle devices that aren't connected. Example: a
                    // disconnected device stamped at time T isn't fetched again before T +
                    // 1,800,000 ms unless forced or the language changed.
                    boolean needGps = ((BleDeviceModel)device).isConnectedAndEnabled() ? false : true;
                    device.putLong(needGps ? 1 : 0, device.getDid(), System.currentTimeMillis());
                }
                applyWeather(devices, weather);

                if (callback != null) {
                    callback.call(true);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void applyStockQuotes(@NonNull final List<SyncTarget> devices, final StockModel.StockInfo stockInfo) {
        if (stockInfo.items == null || stockInfo.items.size() <= 0) {
            return;
        }
        for (SyncTarget device : devices) {
            if (device instanceof SyncTarget) {
                BleDeviceModel m = (BleDeviceModel) device;
                m.getWatchFaceList().subscribe(new Consumer<List<StockProto.Stock>>() {
                    @Override
                    public void accept(List<StockProto.Stock> faceItems) throws Exception {
                        if (faceItems != null && faceItems.size() > 0) {
                            List<StockProto.Quote> protoList = new ArrayList<StockProto.Quote>();
                            for (StockProto.Stock item : faceItems) {
                                for (StockModel.StockInfo.Item it : stockInfo.items) {
                                    // The first matching response item wins; later items with the
                                    // same symbol are skipped.
                                    if (item.symbol.equals(it.symbol)) {
                                        StockProto.Quote stock = new StockProto.Quote();
                                        stock.symbol = DateUtils2.nullToEmpty(it.symbol);
                                        // Null numeric fields become 0 so the proto never holds a
                                        // null.
                                        stock.latestPrice = it.latestPrice == null ? 0 : it.latestPrice;
                                        stock.preClose = it.preClose == null ? 0 : it.preClose;
                                        stock.halted = it.halted == null ? 0 : it.halted.intValue();
                                        // Converts milliseconds to whole seconds, truncated: 5999
                                        // ms becomes 5.
                                        stock.timestamp = it.timestamp == null ? 0 : (int) (it.timestamp / 1000);
                                        stock.delay = it.delay == null ? 0 : it.delay;
                                        protoList.add(stock);
                                        break;
                                    }
                                }
                            }

                            // A device whose list matches no returned symbol is sent nothing.
                            if (protoList.size() > 0) {
                                StockProto.Quote.QuoteList stockList = new StockProto.Quote.QuoteList();
                                stockList.items = protoList.toArray(new StockProto.Quote[0]);
                                m.sendStockQuotes(stockList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
            }
        }
    }

    /**
     * Every target receives the same weather object, in list order.
     */
    private void applyWeather(@NonNull List<SyncTarget> devices, WeatherResp.Weather weather) {
        for (SyncTarget device : devices) {
            device.applyWeather(weather);
        }
    }

    /**
     * Builds one page list shared by all BLE targets, with start and end converted from
     * milliseconds to seconds and allDayFlag 1 mapped to visible. A null or empty event list sends
     * nothing, though the caller still stamps the devices and reports success.
     */
    private void applyCalendarEvents(@NonNull List<SyncTarget> devices, List<CalendarEvents.CalendarEvent> events) {
        if (events != null && !events.isEmpty()) {
            CalendarProto.Page.PageList eventList = new CalendarProto.Page.PageList();
            eventList.pages = new CalendarProto.Page[events.size()];
            for (int i = 0; i < events.size(); i++) {
                CalendarEvents.CalendarEvent ev = events.get(i);
                CalendarProto.Page event = new CalendarProto.Page();
                event.title = DateUtils2.nullToEmpty(ev.title);
                event.url = DateUtils2.nullToEmpty(ev.description);
                event.summary = DateUtils2.nullToEmpty(ev.location);
                // Truncating division and int cast: an event starting at 90,500 ms gives 90.
                event.width = (int) (ev.startTime / 1000);
                event.height = (int) (ev.endTime / 1000);
                event.visible = ev.allDayFlag == 1;
                event.ageSeconds = ev.reminder;
                eventList.pages[i] = event;
            }
            for (SyncTarget device : devices) {
                if (device instanceof BleDeviceModel) {
                    ((BleDeviceModel) device).sendCalendarEvents(eventList);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void syncCalendarDevices(@NonNull final List<SyncTarget> devices, boolean force, final Action1<Boolean> callback) {
        Iterator<SyncTarget> it = devices.iterator();
        while (it.hasNext()) {
            SyncTarget device = it.next();
            long lastSyncTime = device.readLong(3, device.getDid()); //毫秒单位
            // The empty branch keeps the device; only the else removes it. Example: last sync 20
            // minutes (1,200,000 ms) ago with no force leads to removal.
            if (force || lastSyncTime < 0 ||
                    (System.currentTimeMillis() - lastSyncTime) >= CALENDAR_SYNC_INTERVAL_MS) {

            } else {
                it.remove();
            }
        }
        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        //forward to background thread
        new AsyncTask<Void, Void, List<CalendarEvents.CalendarEvent>>() {
            @Override
            protected List<CalendarEvents.CalendarEvent> doInBackground(Void... voids) {
               // A failed load returns null, which applyCalendarEvents treats as no events.
               try {
                   return CalendarEventLoader.loadEvents(context);

               } catch (Exception e) {
                   e.printStackTrace();
               }
               return null;
            }

            @Override
            protected void onPostExecute(List<CalendarEvents.CalendarEvent> calendarEvents) {
                for (SyncTarget device : devices) {
                    // Stamped before sending, so a failed load still delays the next unforced sync
                    // by the full interval.
                    device.putLong(3, device.getDid(), System.currentTimeMillis());
                }
                applyCalendarEvents(devices, calendarEvents);
                if (callback != null) {
                    callback.call(true);
                }
            }
        }.execute();
    }

    /**
     * Wraps the device in a fresh list so the filtering step can remove from it.
     */
    public void syncCalendarForDevice(@NonNull BleDeviceModel device, boolean force, final Action1<Boolean> callback) {
        List<SyncTarget> devices = new ArrayList<>();
        devices.add(device);
        syncCalendarDevices(devices, force, callback);
    }

    private void syncCalendarAll(boolean force, final Action1<Boolean> callback) {
        List<SyncTarget> devices = findDevicesToSync(SYNC_TYPE_CALENDAR);
        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        syncCalendarDevices(devices, force, callback);

    }

    /**
     * Counts outstanding sub-syncs; the atomic decrement gives each report its own value even if
     * reports overlap.
     */
    private class SyncCounter {
        private AtomicInteger pendingCount;
        SyncCounter(int i) {
            pendingCount = new AtomicInteger(i);
        }
        private int decrementPending() {
            return pendingCount.decrementAndGet();
        }
    }

     /**
      * Starts calendar and stock syncs unforced and weather forced, all sharing one counting
      * callback. callbackAll fires only once all three paths have called that callback, whatever
      * their results.
      */
     void syncAll(final rx.functions.Action0 callbackAll) {
        LogUtils2.logInfo(TAG, "syncAll");
        SyncCounter passedCounter = new SyncCounter(DEFAULT_PENDING_COUNT);
        final Action1<Boolean> callback = new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                int v = passedCounter.decrementPending();
                // Starting from 3, the third report brings the value to 0 and fires callbackAll;
                // the counter isn't reset, so any further report takes it below 0 and fires it
                // again.
                if (v <= 0) {
                    if (callbackAll != null) {
                        callbackAll.call();
                    }
                }
            }
        };

        syncCalendarAll(false, callback);
        syncStockAll(false, callback);
        syncWeatherAll(true, callback);
    }

    /**
     * Only BleDeviceModel ids are handled; any other or unknown id reports false.
     */
    public void syncCalendarForDid(String didString, boolean force, final Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceModel(didString);
        if (dm instanceof BleDeviceModel) {
            syncCalendarForDevice((BleDeviceModel) dm, force, callback);
        } else {
            if (callback != null) {
                callback.call(false);
            }
        }

    }

    /**
     * Resets the relevant slots to 0 so the next unforced sync runs, because now minus 0 far
     * exceeds every interval. Slot 1 is reset regardless of hasWeather.
     */
    public static void clearSyncTimes(SyncTarget device) {
        if (device != null) {
            if(device.hasWeather()){
                device.putLong(0, device.getDid(), 0);
            }
            device.putLong(1, device.getDid(), 0);
            if (device.hasStock()) {
                device.putLong(2, device.getDid(), 0);
            }
            if (device.hasCalendar()) {
                device.putLong(3, device.getDid(), 0);
            }
        }
    }

    /**
     * Applies clearSyncTimes to every device model that is a SyncTarget; others are skipped.
     */
    public static void clearAllSyncTimes() {
        DeviceModel2[] devices = DeviceManager.getInstance().getAllDeviceModels();
        for (DeviceModel2 dm : devices) {
            if (dm instanceof SyncTarget) {
                clearSyncTimes((SyncTarget) dm);
            }
        }
    }

    /**
     * Collects stock symbols from the merged watch face streams of all devices, then on completion
     * fetches quotes for all of them in one request. A symbol repeats if several devices list it.
     * An empty symbol set or a stream error reports false.
     */
    class StockSyncObserver implements Observer<List<StockProto.Stock>> {

        final BleSyncManager manager;
        final Action1<Boolean> callback;
        final List<SyncTarget> devices;
        List<String> symbols;

        StockSyncObserver(BleSyncManager manager, final Action1<Boolean> callback,
                          final List<SyncTarget> devices) {
            this.manager = manager;
            this.callback = callback;
            this.devices = devices;
            symbols = new ArrayList<>();
        }

        @Override
        public void onNext(List<StockProto.Stock> stockItems) {
            if (stockItems != null && stockItems.size() > 0) {
                for (StockProto.Stock it : stockItems) {
                    symbols.add(it.symbol);
                }
            }
        }

        @Override
        public void onComplete() {
            if (symbols != null && symbols.size() > 0) {
                // The callback keeps a reference to this observer to reach its device list and
                // callback.
                manager.syncApi.fetchStockInfo(true, symbols, new StockSyncCallback(this));
            } else {
                if (callback != null) {
                    callback.call(false);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (callback != null) {
                callback.call(false);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        /**
         * Handles the quote response by stamping slot 2 on every device, storing each item and
         * sending matching quotes to each device, then reporting true.
         */
        class StockSyncCallback implements WeatherManager.ApiResponse<StockModel.StockInfo> {

            final StockSyncObserver observer;

            StockSyncCallback(StockSyncObserver observer) {
                this.observer = observer;
            }

            @Override
            public void onError() {
                if (observer.callback != null) {
                    observer.callback.call(false);
                }
            }

            @Override
            public void onResponse(StockModel.StockInfo stockInfo) {

                for (SyncTarget device : observer.devices) {
                    // Stamped before sending, so the interval restarts even when no device gets a
                    // matching quote.
                    device.putLong(2, device.getDid(), System.currentTimeMillis());
                }

                if (stockInfo.items != null) {
                    for (StockModel.StockInfo.Item item : stockInfo.items) {
                        DatabaseProvider.saveObject(StockRecord.fromStockItem(item));
                    }
                }

                BleSyncManager.this.applyStockQuotes(observer.devices, stockInfo);

                if (observer.callback != null) {
                    observer.callback.call(true);
                }
            }
        }
    }

    /**
     * Checks the network, drops devices whose slot 2 time is younger than 600,000 ms unless
     * forced, then subscribes to the merged watch face lists of the remaining BLE devices. The
     * given list is changed in place. Example: a device synced 5 minutes (300,000 ms) ago is
     * removed when not forced.
     */
    private void syncStockForDevices(@NonNull final List<SyncTarget> devices, boolean force, final Action1<Boolean> callback) {
        if (!NetworkUtils.isNetworkAvailable(WearableApplication.getInstance())) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        Iterator<SyncTarget> it = devices.iterator();
        while (it.hasNext()) {
            SyncTarget device = it.next();
            long lastSyncTime = device.readLong(2, device.getDid()); //毫秒单位
            if (force || lastSyncTime < 0
                    || (System.currentTimeMillis() - lastSyncTime) >= STOCK_SYNC_INTERVAL_MS) {

            } else {
                it.remove();
            }
        }
        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        // Raw list because Observable.merge takes an Iterable of observables; non-BLE devices
        // contribute no stream.
        List fetchSource = new ArrayList<>();
        for (SyncTarget device : devices) {
            if (device instanceof BleDeviceModel) {
                fetchSource.add(((BleDeviceModel)device).getWatchFaceList());
            }
        }
        Observable.merge(fetchSource)
                .subscribe(new StockSyncObserver(BleSyncManager.this, callback, devices));
    }

    private void syncStockForDevice(@NonNull BleDeviceModel device, boolean force, final Action1<Boolean> callback) {
        List<SyncTarget> devices = new ArrayList<>();
        devices.add(device);
        syncStockForDevices(devices, force, callback);
    }

    /**
     * Filter code 2 means only verified devices take part.
     */
    private void syncStockAll(boolean force, final Action1<Boolean> callback) {
        List<SyncTarget> devices = findDevicesToSync(2);
        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        syncStockForDevices(devices, force, callback);
    }

    public void syncStockForDid(String didString, boolean force, final Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceModel(didString);
        if (dm instanceof BleDeviceModel) {
            syncStockForDevice((BleDeviceModel) dm, force, callback);
        } else {
            if (callback != null) {
                callback.call(false);
            }
        }

    }

    /**
     * Compares the current locale language with the stored one and then stores the current value,
     * so a change is reported once. The first call with nothing stored reports false, since the
     * default equals the current language. Because the weather filter calls this per device, only
     * the first device in a pass can see true.
     */
    private boolean isLanguageChanged() {
        String lang = PreferenceUtils.getInstance().getString("lang", Locale.getDefault().getLanguage());
        boolean ifChanged = !Locale.getDefault().getLanguage().equals(lang);
        PreferenceUtils.getInstance().putString("lang", Locale.getDefault().getLanguage());
        return ifChanged;
    }


    /**
     * Checks the network and drops devices that aren't due, then gets coordinates. Without
     * location permission it uses the cached LocationKey if its key is non-empty, and otherwise
     * reports false. With permission it starts a location request whose first fix or first
     * non-available status drives syncWeather. The given list is changed in place.
     */
    private void syncWeatherForDevices(@NonNull final List<SyncTarget> devices, boolean force, final Action1<Boolean> callback) {
        if (!NetworkUtils.isNetworkAvailable(WearableApplication.getInstance())) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        Iterator<SyncTarget> it = devices.iterator();
        while (it.hasNext()) {
            SyncTarget device = it.next();
            long lastSyncTime = device.readLong(0, device.getDid()); //毫秒单位
            long lastLocationSyncTime = device.readLong(1, device.getDid());

            // A WearosDeviceModel counts as connected; any other non-BLE target counts as
            // disconnected.
            boolean connected = true;
            if (device instanceof BleDeviceModel) {
                connected = ((BleDeviceModel) device).isConnectedAndEnabled();
            } else if (device instanceof WearosDeviceModel) {
                connected = true;
            } else {
                connected = false;
            }

            // Because && binds tighter than ||, a device is kept when the language changed, when
            // forced, or when slot 0 is due and the device is either connected or slot 1 is due.
            // Example: a disconnected device with slot 0 stamped 40 minutes ago and slot 1 stamped
            // 10 minutes ago is removed.
            if (isLanguageChanged() || force || (lastSyncTime < 0
                    || (System.currentTimeMillis() - lastSyncTime) >= WEATHER_SYNC_INTERVAL_MS)
                    && (connected || lastLocationSyncTime < 0
                    || (System.currentTimeMillis() - lastLocationSyncTime) >= WEATHER_SYNC_INTERVAL_MS)) {

            } else {
                it.remove();
            }
        }
        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        Gson gson = new Gson();
        // Read before the permission check so that both the no-permission path and the listener's
        // fallback can use it; a null result counts as no cache.
        final LocationKey cachedLocation = gson.fromJson(
                BlePrefs.getInstance().getWeatherLocation(), LocationKey.class);

        // Falls back only when neither fine nor coarse permission is granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(WearableApplication.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(WearableApplication.getInstance(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (cachedLocation != null && !TextUtils.isEmpty(cachedLocation.locationKey)) {
                LogUtils2.logDebug(TAG, "syncWeatherToDevices::no permission!!! use cached location");
                syncWeather(devices, cachedLocation.longitude, cachedLocation.latitude, callback);
            } else if (callback != null) {
                callback.call(false);
            }
            return;
        }

        // Removes the previous listener's updates before the field is replaced, since stopLocation
        // acts on whatever listener the field holds.
        if (locationListener != null) {
            stopLocation();
        }

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                FitnessLogger.logInfo(TAG, "Weather location latitude:" + location.getLatitude() + " Longitude:" + location.getLongitude());
                // The converted pair holds latitude at index 0 and longitude at index 1, so the
                // order is swapped for syncWeather, which takes longitude first.
                double[] latLon = CoordinateConverter.wgs84ToGcj02(location.getLatitude(), location.getLongitude());
                syncWeather(devices, latLon[1], latLon[0], callback);
                // One fix is enough; updates stop after the first location.
                stopLocation();
            }

            @Override
            public void onStatusChanged(String s, int status, Bundle bundle) {
                // Any status other than available ends the request: cached coordinates are used
                // when the cache has a key, and otherwise false is reported.
                if (status != BleSyncManager.GPS_STATUS_AVAILABLE) {
                    final String statusString = s + ", status = " + statusToString(status);
                    if (cachedLocation != null && !TextUtils.isEmpty(cachedLocation.locationKey)) {
                        LogUtils2.logDebug(TAG, "syncWeatherToDevices::location fail!!! use cached location " + statusString);
                        syncWeather(devices, cachedLocation.longitude, cachedLocation.latitude, callback);
                        stopLocation();
                    } else {
                        if (callback != null) {
                            callback.call(false);
                        }
                        stopLocation();
                    }
                }
            }

            @Override
            public void onProviderEnabled(String s) {
                FitnessLogger.logInfo(TAG, "onProviderEnabled " + s);
            }

            @Override
            public void onProviderDisabled(String s) {
                FitnessLogger.logInfo(TAG, "onProviderDisabled " + s);
            }
        };
        startLocation();
    }

    /**
     * Wraps one device in a fresh list; any SyncTarget is accepted here, unlike the id-based
     * entry, which takes only BLE models.
     */
    public void syncWeatherForDevice(@NonNull SyncTarget device, boolean force, final Action1<Boolean> callback) {
        List<SyncTarget> devices = new ArrayList<>();
        devices.add(device);
        syncWeatherForDevices(devices, force, callback);
    }

    private void syncWeatherAll(boolean force, final Action1<Boolean> callback) {
        // Codes 0 and 1 together select every current BLE device, since code 1 matches
        // unconditionally.
        List<SyncTarget> devices = findDevicesToSync(0, 1);
        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        syncWeatherForDevices(devices, force, callback);
    }

    public void syncWeatherForDid(String didString, boolean force, final Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceModel(didString);
        if (dm instanceof BleDeviceModel) {
            syncWeatherForDevice((BleDeviceModel) dm, force, callback);
        } else {
            if (callback != null) {
                callback.call(false);
            }
        }

    }

    /**
     * Skips the network check, the interval filter and the location lookup, and uses the given
     * coordinates directly.
     */
    public void syncWeatherAt(@NonNull SyncTarget device, double longitude, double latitude, final Action1<Boolean> callback) {
        List<SyncTarget> devices = new ArrayList<>();
        devices.add(device);
        syncWeather(devices, longitude, latitude, callback);
    }

    /**
     * Asks the provider that best matches the criteria for updates at most every 100 ms or every 1
     * m of movement, delivered on the main looper. On SecurityException it retries with the
     * network provider at 1000 ms and 10 m. If that also fails, the error is only logged and the
     * sync callback gets no report.
     */
    public void startLocation() {
        FitnessLogger.logInfo(TAG, "startLocation");
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);    // 低功耗
        criteria.setBearingAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_FINE);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_FINE);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_FINE);

        try {
            locationManager.requestLocationUpdates(100, 1, criteria, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            try {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 1000, 10, locationListener, Looper.getMainLooper());
            } catch (Exception e1) {
                LogUtils2.logDebug(TAG, " location exception:" + e1);
            }
        }
    }

    /**
     * Removes updates for whatever listener the field holds at call time.
     */
    public void stopLocation() {
        FitnessLogger.logInfo(TAG, "stopLocation");
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
