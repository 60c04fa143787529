/*
 * Serves a time zone list view with the current device's world clock cities. onInit stores the
 * device once and refreshes the shared city time zone data, and every later call works on that
 * stored device. Loading and updating branch on DeviceTypeUtil.isNormezo(). Those devices read
 * city ids from the saved worldclock setting and are cast to NormezoWearDevice to sync. Other
 * devices exchange payloads over the device session, with city lists carried as id arrays. Each
 * session request shows loading first and cancels it in the reply, and replies are ignored once
 * the view is unavailable.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.presenter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.common.worldclock.CityTimeZoneHelper;
import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.WorldclockSetting;
import com.xiaomi.wearable.home.devices.common.worldclock.view.TimeZoneListView;
import com.xiaomi.wearable2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.wearos.ResultCallback;
import normezo.device.sync.NormezoWearDevice;
import app.config.mvp.RxPresenter;
import lib.wear.app.feature.device.util.DeviceTypeUtil;
import proto.payload.PayloadProto.Payload;
import proto.payload.WorldClockProtos;

/**
 * Reads and writes the world clock city list, either through device settings and a Normezo sync or
 * through payloads sent over the device API.
 */
public class WorldClockPresenter extends RxPresenter<TimeZoneListView<List<TimeZoneItem>>> {

    /**
     * Taken in onInit. addCities, removeCities, refreshCities and refresh show a not-connected
     * toast when it is null.
     */
    private DeviceModel2 device;

    /**
     * Builds a WorldTime from the city at index: name, city id, country, the zone's standard
     * offset in milliseconds from getRawOffset, and the index. For zones with daylight saving it
     * also sets the state (1 while in daylight time, 2 otherwise), the next transition's local
     * pre-change time as epoch seconds, and the saving length in minutes.
     */
    @org.jetbrains.annotations.NotNull
    private WorldTime buildWorldTime(List<TimeZoneItem> cities, int index) {
        TimeZoneItem item = cities.get(index);
        WorldTime worldTime = new WorldTime();
        worldTime.city = item.getName();
        worldTime.cityCode = item.getCityId();
        worldTime.country = item.getCountry();
        // TimeZone.getTimeZone falls back to GMT for an id it does not know, giving offset 0 and
        // no daylight branch.
        TimeZone timeZone = TimeZone.getTimeZone(item.getZoneId());
        worldTime.timeZone = timeZone.getRawOffset();
        worldTime.index = index;

        if (timeZone.useDaylightTime()) {
            // Judged against the current instant, so the same city yields state 1 or 2 depending
            // on when the call is made.
            boolean isDaylightTime = timeZone.inDaylightTime(new Date());
            int daylightTime = isDaylightTime ? 1 : 2;
            long daylightDuration;
            worldTime.daylightState = daylightTime;
            // From API 26 the platform java.time rules are used; older platforms read the same
            // values through the threeten backport.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.time.zone.ZoneRules rules = timeZone.toZoneId().getRules();

                // The next transition after now, in either direction; its local date-time before
                // the change is resolved in the same zone to epoch seconds.
                java.time.zone.ZoneOffsetTransition daylightTimeBefore = rules.nextTransition(java.time.Instant.now());
                long instantDTBefore = daylightTimeBefore.getDateTimeBefore()
                        .atZone(timeZone.toZoneId()).toEpochSecond();
                worldTime.offsetTransitionDateTime = instantDTBefore;
                java.time.Instant now = java.time.Instant.now();
                // While in daylight time this takes the transition that began it, otherwise the
                // one that will begin it. In a usual zone both are the switch into daylight time,
                // so a one-hour shift gives 3600 seconds.
                java.time.zone.ZoneOffsetTransition durationInfo = isDaylightTime ? rules.previousTransition(now)
                        : rules.nextTransition(now);
                java.time.Duration dayLightDurationDT = durationInfo.getDuration();
                daylightDuration = dayLightDurationDT.getSeconds();
            } else {
                org.threeten.bp.ZoneId zoneId = org.threeten.bp.ZoneId.of(timeZone.getID());
                org.threeten.bp.ZonedDateTime now = org.threeten.bp.ZonedDateTime.ofInstant(org.threeten.bp.Instant.now(),
                        zoneId);
                org.threeten.bp.zone.ZoneOffsetTransition daylightTimeBefore = now.getZone().getRules().nextTransition(now.toInstant());
                long instantDTBefore = daylightTimeBefore.getDateTimeBefore().atZone(zoneId)
                        .toEpochSecond();
                worldTime.offsetTransitionDateTime = instantDTBefore;
                org.threeten.bp.zone.ZoneOffsetTransition durationInfo = isDaylightTime ? now.getZone().getRules()
                        .previousTransition(org.threeten.bp.Instant.now())
                        : now.getZone().getRules()
                        .nextTransition(org.threeten.bp.Instant.now());
                org.threeten.bp.Duration duration = durationInfo.getDuration();
                daylightDuration = duration.getSeconds();
            }
            // Seconds become whole minutes by truncation, so 3600 gives 60.
            worldTime.daylightDuration = ((int) (daylightDuration / 60));
        } else {
            // State 0 marks a zone without daylight saving; the transition and duration fields are
            // not set on this path.
            worldTime.daylightState = 0;
        }
        return worldTime;
    }

    @Override
    protected void onInit() {
        // Later calls use this stored device, not whichever device is current when they run.
        device = DeviceManager.getInstance().getCurrentDevice();
        initTimeZoneData();
    }

    /**
     * Normezo devices re-sync the whole list, while other devices send the kept cities over the API.
     */
    public void updateCities(ArrayList<TimeZoneItem> items) {
        if (DeviceTypeUtil.isNormezo()) {
            refreshCities(items);
        } else {
            removeCities(items);
        }
    }

    /**
     * Assumes device is a NormezoWearDevice; any other type throws ClassCastException. Each entry's
     * index is its position in the list.
     */
    public void syncCities(List<TimeZoneItem> cities) {
        List<WorldTime> worldTimes = new ArrayList<>();
        for (int index = 0; index < cities.size(); index++) {
            WorldTime worldTime = buildWorldTime(cities, index);
            worldTimes.add(worldTime);
        }
        ((NormezoWearDevice) device).syncWorldClockList(worldTimes, new ResultCallback<Boolean>() {
            @Override
            public void onError(int errCode) {
            }

            @Override
            public void onSuccess(Boolean retValue) {
                // Shows success, then stores the synced city ids as the pending worldclock
                // setting, in the order they were sent.
                if (retValue) {
                    ToastUtil.showShortResource(R.string.common_set_success);

                    WorldclockSetting worldclockSetting = new WorldclockSetting();
                    List<String> cityIds = new ArrayList<>();
                    // The ids are read back from the WorldTime entries, so they are the cityCode
                    // values taken from getCityId.
                    for (int i = 0; i < worldTimes.size(); i++) {
                        cityIds.add(worldTimes.get(i).cityCode);
                    }
                    worldclockSetting.setCityIds(cityIds);
                    DeviceSettingManager.getInstance().saveSettingPending(device.getDid(),
                            "worldclock", worldclockSetting);
                }
            }
        });
    }

    /**
     * Sends the whole given list as the device's city list. When answered, it tells the view the
     * ids that were sent.
     */
    public void removeCities(ArrayList<TimeZoneItem> cityIds) {
        if (device == null) {
            ToastUtil.showShortResource(R.string.device_not_connect);
            return;
        }
        if (getView() != null) {
            getView().showLoading();
        }
        Payload payload = new Payload();
        payload.kind = 17;
        payload.count = 13;

        List<String> models = new ArrayList<>();
        for (TimeZoneItem item : cityIds) {
            models.add(item.getCityId());
        }
        // Copied into a plain array because CityList holds String[]; an empty input sends an empty
        // array.
        int categorySize = models.size();
        WorldClockProtos.CityList categories = new WorldClockProtos.CityList();
        categories.cityIds = new String[categorySize];
        for (int j = 0; j < categorySize; j++) {
            categories.cityIds[j] = models.get(j);
        }
        WorldClockProtos.WorldClock requestToWear = new WorldClockProtos.WorldClock();
        requestToWear.setCityList(categories);
        payload.setWorldClock(requestToWear);
        // Checked only after the payload is built. A missing session closes loading and shows the
        // delete-failure toast.
        if (device.getSession() == null) {
            getView().cancelLoading();
            ToastUtil.showShortResource(R.string.world_clock_delete_fail);
            return;
        }
        device.getSession().sendPacket(payload, true, result -> {
            // Replies that arrive after the view is gone are dropped, so a closed page gets no
            // toast or update.
            if (isViewUnavailable()) {
                return;
            }
            getView().cancelLoading();
            // Success needs an ok status and a reply packet. The view then gets the ids that were
            // sent, not ids read from the reply.
            if (result.isOk() && result.getPacket() != null) {
                if (getView() != null) {
                    getView().updateCityNames(models);
                }
            } else {
                ToastUtil.showShortResource(R.string.world_clock_delete_fail);
            }
        });
    }

    /**
     * Sends the chosen cities' ids to the device. Only toasts report the result; the view is not
     * re-rendered.
     */
    public void addCities(List<TimeZoneItem> cities) {
        if (device == null) {
            ToastUtil.showShortResource(R.string.device_not_connect);
            return;
        }
        // Captured once, so the callback cancels the same view that showed the loading.
        TimeZoneListView<List<TimeZoneItem>> view = getView();
        if (view != null) {
            view.showLoading();
        }
        Payload payload = new Payload();
        payload.kind = 17;
        payload.count = 11;

        WorldClockProtos.CityList categories = new WorldClockProtos.CityList();
        categories.cityIds = new String[cities.size()];
        for (int j = 0; j < cities.size(); j++) {
            // City ids, as the remove request sends and requestCities looks up.
            categories.cityIds[j] = cities.get(j).getCityId();
        }
        WorldClockProtos.WorldClock requestToWear = new WorldClockProtos.WorldClock();
        requestToWear.setCityList(categories);
        payload.setWorldClock(requestToWear);

        // Like removeCities and requestCities, device and getSession() are checked for null.
        if (device.getSession() == null) {
            if (view != null) {
                view.cancelLoading();
            }
            ToastUtil.showShortResource(R.string.common_add_failed);
            return;
        }
        device.getSession().sendPacket(payload, true, result -> {
            if (isViewUnavailable()) {
                return;
            }
            if (view != null) {
                view.cancelLoading();
            }
            if (result.isOk() && result.getPacket() != null) {
                ToastUtil.showShortResource(R.string.common_set_success);
            } else {
                // A result code of -1 gets the not-supported-or-timeout message, and any other
                // failure gets the generic add failure.
                ToastUtil.showShortResource(result.getCode() == -1 ? R.string.common_hint_not_support_or_timeout : R.string.common_add_failed);
            }
        });
    }

    /**
     * Asks the device, cast to NormezoWearDevice, to sync its world clock. On a true return the
     * view shows the given ids; otherwise the delete-failure toast appears. Other device types
     * throw ClassCastException at the cast.
     */
    public void refreshCities(ArrayList<TimeZoneItem> cities) {
        if (device == null) {
            ToastUtil.showShortResource(R.string.device_not_connect);
            return;
        }
        List<String> cityIds = new ArrayList<>();
        for (TimeZoneItem item : cities) {
            cityIds.add(item.getCityId());
        }

        boolean isOK = ((NormezoWearDevice) device).syncWorldClock();
        if (isOK) {
            if (getView() != null) {
                getView().updateCityNames(cityIds);
            }

        } else {
            ToastUtil.showShortResource(R.string.world_clock_delete_fail);
        }
    }

    /**
     * The branch is chosen on every call, so refresh re-checks the device type each time.
     */
    public void loadCities() {
        if (DeviceTypeUtil.isNormezo()) {
            loadCitiesFromSetting();
        } else {
            requestCities();
        }
    }

    /**
     * Asks the device for its city list and renders the cities it can resolve.
     */
    public void requestCities() {
        if (getView() != null) {
            getView().showLoading();
        }
        Payload payload = new Payload();
        payload.kind = 17;
        payload.count = 10;
        if (device.getSession() == null) {
            if (getView() != null) {
                getView().cancelLoading();
            }
            ToastUtil.showShortResource(R.string.common_hint_request_failed);
            return;
        }
        device.getSession().sendPacket(payload, true, result -> {
            if (isViewUnavailable()) {
                return;
            }
            getView().cancelLoading();
            // Each level of the reply is null-checked before the id array is read.
            if (result.isOk() && result.getPacket() != null && result.getPacket().getWorldClock() != null
                    && result.getPacket().getWorldClock().getCityList() != null) {
                WorldClockProtos.CityList extras = result.getPacket().getWorldClock().getCityList();
                String[] timeZoneArray = extras.cityIds;
                int size = timeZoneArray.length;
                List<TimeZoneItem> items = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String cityId = timeZoneArray[i];
                    // Ids that CityTimeZoneHelper cannot resolve are dropped, so 3 reported ids
                    // with one unknown render 2 cities.
                    TimeZoneItem item = CityTimeZoneHelper.getInstance().getCityById(cityId);
                    if (item != null) {
                        items.add(item);
                    }
                }
                getView().renderData(items);
            } else {
                // Same failure split as addCities: code -1 gives the not-supported-or-timeout
                // message, others the request-failed message.
                ToastUtil.showShortResource(result.getCode() == -1 ? R.string.common_hint_not_support_or_timeout : R.string.common_hint_request_failed);
            }
        });
    }

    /**
     * Reads the worldclock setting saved for the device and renders its cities in the stored id
     * order.
     */
    public void loadCitiesFromSetting() {
        if (getView() != null) {
            getView().showLoading();
        }
        // Results are observed on the main thread and disposed with this presenter.
        addDisposable(DeviceSettingManager.getInstance()
                .getItemObservable(device.getDid(), "worldclock").observeOn(AndroidSchedulers.mainThread()).subscribe(record -> {
            // A missing record or empty payload renders nothing, but loading is still cancelled
            // below.
            if (record != null &&
                    !TextUtils.isEmpty(record.getUnquotedPayload())) {
                WorldclockSetting setting = (WorldclockSetting) record.fromJson(WorldclockSetting.class);
                ArrayList<TimeZoneItem> worldTimeList = new ArrayList<>();
                List<String> cityIds = setting.getCityIds();
                for (int i = 0; i < cityIds.size(); i++) {
                    String cityId = cityIds.get(i);
                    TimeZoneItem item = CityTimeZoneHelper.getInstance().getCityById(cityId);
                    worldTimeList.add(item);
                }
                if (getView() != null) {
                    getView().renderData(worldTimeList);
                }
            }
            // Runs on both the rendered and the empty path, so any emitted setting closes the
            // loading.
            if (getView() != null) {
                getView().cancelLoading();
            }
        }, throwable -> {
            // An error only closes the loading; no message is shown.
            if (getView() != null) {
                getView().cancelLoading();
            }

        }));
    }


    /**
     * Uses the application instance as the context, so no view or activity is needed.
     */
    public void initTimeZoneData() {
        WearableApplication application = WearableApplication.getInstance();
        CityTimeZoneHelper.getInstance().refresh(application);
    }

    /**
     * Checks for a device before loading, then re-runs loadCities and its device-type branch.
     */
    @SuppressLint("CheckResult")
    public void refresh() {
        if (device == null) {
            ToastUtil.showShortResource(R.string.device_not_connect);
            return;
        }
        loadCities();
    }
}
