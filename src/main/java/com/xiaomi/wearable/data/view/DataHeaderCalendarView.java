/*
 * Header bar for data screens with two states. When closed it shows a title and a description of
 * the current device; when open it shows the bound date, its weekday and a month calendar. The
 * state is stored as an int under the preference key data_calendar_status. bindDate and updateDate
 * read it, while a tap on the calendar icon flips it, saves it and notifies CalendarBarListener.
 * onFinishInflate finds the child views, then sets up a hidden horizontal device list built from
 * DeviceManager's models with the current device moved first.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.calendar.calendar.MonthCalendar;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.data.adapter.DeviceAdapter;
import modules.lib.core.data.view.decoration.DeviceItemDecoration;
import app.ui.model.UnbindItem;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

import org.joda.time.LocalDate;

public class DataHeaderCalendarView extends RelativeLayout {
    public Context context;

    public View containerLayout;
    public MonthCalendar calendar;
    public LinearLayout calendarLayout;

    ImageView calendarIcon;
    TextView headerText;
    TextView headerDescText;
    TextView dateText;
    TextView weekText;
    ImageView currentArrow;

    RecyclerView devicesList;
    DeviceAdapter deviceAdapter;
    /**
     * devices is the list the adapter shows, while deviceItems is the list that fillDevices builds
     * and selectDevice updates.
     */
    List<UnbindItem> devices;
    private DeviceModel2[] deviceArray;
    private List<UnbindItem> deviceItems;

    private String selectedDid;
    private CalendarBarListener barListener;

    public DataHeaderCalendarView(Context context) {
        super(context);
        this.context = context;
    }

    public DataHeaderCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DataHeaderCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * These are the values stored under data_calendar_status; updateViewState treats any value
     * other than 0 as open.
     */
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_OPEN = STATUS_CLOSED + 1;

    /**
     * Shows one set of header views and hides the other for the given state. date is read only in
     * the open branch.
     */
    private void updateViewState(int status,
                                 LocalDate date) {
        switch (status) {
            case STATUS_CLOSED:
                calendarIcon.setImageResource(R.drawable.icon_data_calendar_bg);
                dateText.setVisibility(View.INVISIBLE);
                weekText.setVisibility(View.INVISIBLE);
                currentArrow.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.GONE);

                headerText.setVisibility(View.VISIBLE);
                headerDescText.setVisibility(VISIBLE);

                final String name = FitnessUtils.currentDeviceName();
                final String device = FitnessUtils.describeCurrentDevice(context);
                // When both parts are present they are joined as "name |device"; otherwise they
                // are concatenated, so a single non-empty part appears alone.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(device)) {
                    headerDescText.setText(name + " |" + device);
                } else {
                    headerDescText.setText(name + device);
                }
                break;
            case STATUS_OPEN:
            default:
                calendarIcon.setImageResource(R.drawable.icon_data_calendar_back);
                dateText.setVisibility(View.VISIBLE);
                weekText.setVisibility(View.VISIBLE);
                // The arrow for jumping back is shown only when the bound date lies outside the
                // current month.
                if (!PaceFormatter.isSameMonth(date, LocalDate.now())) {
                    currentArrow.setVisibility(View.VISIBLE);
                } else {
                    currentArrow.setVisibility(View.GONE);
                }
                weekText.setText(PaceFormatter.getWeekdayString(date));

                calendarLayout.setVisibility(View.VISIBLE);

                headerText.setVisibility(View.INVISIBLE);
                headerDescText.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Moves the device equal to DeviceManager's current device to index 0 by swapping, which
     * reorders the given array in place. For example, [A, B, C] with C current becomes [C, B, A].
     * Nothing changes if the current device is already first or the array is null or has at most
     * one entry.
     */
    private void promoteCurrentDevice(DeviceModel2[] deviceModels) {
        if (deviceModels == null || deviceModels.length <= 1) {
            return;
        }
        for (int i = 0; i < deviceModels.length; i++) {
            if (deviceModels[i].equals(DeviceManager.getInstance().getCurrentDevice())) {
                if (i == 0) {
                    return;
                }
                DeviceModel2 model = deviceModels[0];
                deviceModels[0] = deviceModels[i];
                deviceModels[i] = model;
            }
        }
    }

    /**
     * Depends on devicesList from onFinishInflate. The adapter is bound to devices, and
     * clearDevices empties that list after fillDevices has built deviceItems.
     */
    private void initView() {
        devices = new ArrayList();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        //设置为横向
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        devicesList.setLayoutManager(manager);
        devicesList.addItemDecoration(new DeviceItemDecoration());
        deviceAdapter = new DeviceAdapter(context, devices);
        devicesList.setAdapter(deviceAdapter);
        devicesList.setHasFixedSize(true);

        deviceArray = DeviceManager.getInstance().getAllDeviceModels();
        selectedDid = FitnessUtils.currentDid();
        fillDevices(deviceArray, selectedDid);
        clearDevices();
    }

    private void toggleCalendar(LocalDate date) {
        int status;
        // A stored 0, or no stored value, becomes open; anything else becomes closed. The new
        // value is saved before the listener runs, so a listener that reads the preference sees
        // the new state.
        if (PreferenceUtils.getInstance().getInt("data_calendar_status", STATUS_CLOSED) == STATUS_CLOSED) {
            status = STATUS_CLOSED + 1;
        } else {
            status = STATUS_CLOSED;
        }
        PreferenceUtils.getInstance().putInt("data_calendar_status", status);
        if (barListener != null) {
            barListener.onStatusChanged(status);
        }
        updateViewState(status, date);
    }

    /**
     * deviceModels must not be null: promoteCurrentDevice accepts null, but the loop below
     * iterates the array. The existing deviceItems list is cleared and reused rather than
     * replaced.
     */
    private void fillDevices(DeviceModel2[] deviceModels, String selectedDid) {
        promoteCurrentDevice(deviceModels);
        if (null == deviceItems) {
            deviceItems = new ArrayList();
        } else {
            deviceItems.clear();
        }
        for (DeviceModel2 model : deviceModels) {
            UnbindItem item = new UnbindItem();
            item.title = model.getName();
            item.value = model.getDid();
            // TextUtils.equals treats two nulls as equal, so a null did matches a null selection.
            item.selected = TextUtils.equals(selectedDid, item.value);
            deviceItems.add(item);
        }
    }

    public void clearDevices() {
        devices.clear();
    }

    /**
     * The click listeners capture this date, so each call replaces them and a later toggle renders
     * the most recently bound date.
     */
    public void bindDate(final Context context, final LocalDate date) {
        calendar.setDate(date, true, false);

        dateText.setText(PaceFormatter.formatMonthDayShort(date));

        updateViewState(PreferenceUtils.getInstance().getInt("data_calendar_status", STATUS_CLOSED), date);

        calendarIcon.setOnClickListener(v -> {
            toggleCalendar(date);
        });

        // The arrow moves the calendar to today and lets the listener react. dateText is not
        // changed here.
        currentArrow.setOnClickListener(v -> {
            calendar.toToday();
            if (barListener != null) {
                barListener.onTodayClick();
            }
        });

    }

    public void selectDevice(String deviceId) {
        // Does nothing while the calendar is closed. Selection flags are rewritten for every item,
        // so at most the items whose did equals deviceId end up selected.
        if (PreferenceUtils.getInstance().getInt("data_calendar_status", STATUS_CLOSED) == STATUS_OPEN) {
            selectedDid = deviceId;
            for (int i = 0; i < deviceItems.size(); i++) {
                UnbindItem item = deviceItems.get(i);
                item.selected = TextUtils.equals(deviceId, item.value);
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    public void updateDate(LocalDate date) {
        updateViewState(PreferenceUtils.getInstance().getInt("data_calendar_status", STATUS_CLOSED), date);
    }

    public void setDevices(DeviceModel2[] deviceModels, String selectedId) {
        // Like selectDevice, this does nothing while the stored state is closed.
        if (PreferenceUtils.getInstance().getInt("data_calendar_status", STATUS_CLOSED) == STATUS_OPEN) {
            fillDevices(deviceModels, selectedId);
            clearDevices();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        containerLayout = findViewById(R.id.ll_container);
        calendar = (MonthCalendar) findViewById(R.id.calendar);
        calendarLayout = (LinearLayout) findViewById(R.id.ll_calendar);
        headerText = (TextView) findViewById(R.id.txt_data_header);
        headerDescText = (TextView) findViewById(R.id.txt_data_header_desc);
        calendarIcon = (ImageView) findViewById(R.id.img_calendar);
        dateText = (TextView) findViewById(R.id.txt_data_date);
        weekText = (TextView) findViewById(R.id.txt_data_week);
        currentArrow = (ImageView) findViewById(R.id.txt_data_img_right_current);
        devicesList = (RecyclerView) findViewById(R.id.recycler_devices);
        // The device list is hidden before initView fills it, and nothing in this class shows it
        // again.
        devicesList.setVisibility(View.GONE);

        // initView must run after the lookups, because it configures devicesList.
        initView();
    }

    public void setOnDataCalendarBarClickListener(CalendarBarListener barListener) {
        this.barListener = barListener;
    }

    /**
     * Needs deviceAdapter, which exists only once onFinishInflate has called initView.
     */
    public void setOnDeviceItemClickListener(DeviceAdapter.OnDeviceSelectedListener onItemClickListener) {
        deviceAdapter.setOnDeviceSelectedListener(onItemClickListener);
    }


    public interface CalendarBarListener {
        void onTodayClick();

        void onStatusChanged(int status);
    }
}
