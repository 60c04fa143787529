/*
 * Alarm list screen for the current device. The fragment owns alarmItems, hands it to
 * AlarmClockAdapter, and refills it from showAlarmItems, from edit events sent by the editor, from
 * alarm JSON that DeviceSettingManager reports for this device, and from batch-delete results.
 * Each of these ends by sending MSG_REFRESH; the handler then sorts by time, toggles the empty
 * view and redraws the adapter. While the fragment is visible, a timer checks every two seconds
 * for expired type-0 alarms. Edit mode is turned on from the adapter and shows a select-all button
 * and a delete bar; back leaves edit mode before it finishes the activity.
 */
package com.xiaomi.wearable.home.devices.ble.clock.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.common.event.EditAlarmClockEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.home.devices.ble.clock.AlarmClockAdapter;
import com.xiaomi.wearable.home.devices.ble.clock.AlarmClockView;
import com.xiaomi.wearable.home.devices.ble.clock.presenter.AlarmListPresenter;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.MvpFragment;

/**
 * 闹钟首页
 */
@EventSubscriber
public class AlarmClockFragment
        extends MvpFragment<AlarmClockView, AlarmListPresenter>
        implements AlarmClockView, DeviceSettingManager.SettingChangeListener {
    /**
     * The only message the handler acts on; any other message is consumed without effect.
     */
    private final static int MSG_REFRESH = 1;
    @BindView(R.id.alarm_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.clock_max_num_tv)
    TextView mMaxTv;
    @BindView(R.id.alarm_clock_toolbar)
    TitleBar titleBar;
    @BindView(R.id.alarm_clock_editLinear)
    LinearLayout alarmClockEditLinear;
    @BindView(R.id.alarm_clock_add_tv)
    TextView addTv;
    @BindView(R.id.alarm_clock_empty_linear)
    LinearLayout emptyLinear;

    private Button selectAllButton;

    private String deviceId;
    private List<AlarmSettingItem> alarmItems = new ArrayList<>();
    private AlarmClockAdapter alarmAdapter;
    /**
     * Controls what back does and whether updateSelectState runs.
     */
    private boolean isEditMode = false;
    /**
     * The switch last toggled in a row, kept so resetSwitches can give it back to the adapter.
     */
    private ISwitchButton switchButton;
    /**
     * Timer and task are created by startTimer and set to null by stopTimer, so both are null
     * while the fragment is hidden.
     */
    private Timer timer;
    private TimerTask refreshTask;
    /**
     * Handler with only a callback uses the looper of the thread that builds the fragment; the
     * timer thread posts onto it, so checks and redraws run on that thread.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == MSG_REFRESH) {
                if (alarmItems.size() > 1) {
                    // Sorts ascending by subtracting getTime values; it reorders the same list the
                    // adapter draws.
                    Collections.sort(alarmItems, (o1, o2) -> o1.getTime() - o2.getTime());
                }
                refreshEmptyView();
                alarmAdapter.notifyDataSetChanged();
            }
            return true;
        }
    });

    /**
     * Flips the select-all state on the button and on every adapter row. Selecting shows the count
     * of all alarmItems in the title, for example 4 for four alarms; deselecting shows the select
     * prompt.
     */
    private void toggleSelectAll() {
        if (selectAllButton.isSelected()) {
            selectAllButton.setSelected(false);
            alarmAdapter.setAllSelected(false);
            titleBar.setTitle(getString(R.string.alarm_select_please));
        } else {
            selectAllButton.setSelected(true);
            alarmAdapter.setAllSelected(true);
            String tip = getResources().getQuantityString(R.plurals.common_selected_num, alarmItems.size(), alarmItems.size());
            titleBar.setTitle(tip);
        }
    }

    private void refreshEmptyView() {
        if (alarmItems.size() > 0) {
            emptyLinear.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLinear.setVisibility(View.VISIBLE);
            // With no alarms the empty view shows the device's limit taken from
            // presenter.getMaxClocks.
            String replace = getResources().getQuantityString(R.plurals.alarm_clocks, presenter.getMaxClocks(), presenter.getMaxClocks());
            mMaxTv.setText(getString(R.string.alarm_limit_add_number_expression, replace));
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares only ids, so an edited copy with an existing id counts as present even if it is a
     * different object.
     */
    private boolean containsItemId(List<AlarmSettingItem> items, AlarmSettingItem item) {
        for (AlarmSettingItem a : items) {
            if (a.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entering edit mode shows the delete bar, hides the add button, and puts a cancel icon and
     * the select-all button in the title bar. Leaving restores the normal title, the back icon and
     * the add button. On entry the title is set to a count of one, whatever is actually selected.
     */
    private void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (isEditMode) {
            alarmClockEditLinear.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
            // Null on the first entry, because getSelectAllButton below creates it; the state sync
            // only applies on later entries.
            if (selectAllButton != null) {
                if (alarmAdapter.getSelectedItems().size() == alarmItems.size()) {
                    selectAllButton.setSelected(true);
                } else {
                    selectAllButton.setSelected(false);
                }
            }
            String replace = getResources().getQuantityString(R.plurals.common_selected_num, 1, 1);
            titleBar.setTitle(replace);
            titleBar.setLeftIconResource(R.drawable.ic_cancel_left_toolbar)
                    .setCustomRightView(getSelectAllButton())
                    .setOnLeftIconClickListener(() -> onBackPressed());
        } else {
            alarmClockEditLinear.setVisibility(View.GONE);
            addTv.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.common_alarm_clock)).hideCustomRightView();
            titleBar.setLeftIconResource(R.drawable.back_page_icon);
        }
    }

    /**
     * Runs only in edit mode, and leaves it when the list has become empty. Otherwise the title
     * and select-all follow the selection: 3 of 3 selected shows 3 and checks select-all, 1 of 3
     * shows 1 and unchecks it, and 0 shows the select prompt.
     */
    private void updateSelectState(List<AlarmSettingItem> list) {
        if (!isEditMode) {
            return;
        }
        if (alarmItems.size() == 0) {
            alarmAdapter.setEditMode(false);
            setEditMode(false);
        } else {
            if (list.size() == alarmItems.size()) {

                String tip = getResources().getQuantityString(R.plurals.common_selected_num, list.size(), list.size());
                titleBar.setTitle(tip);
                // Not null here, because isEditMode only becomes true through setEditMode(true),
                // which creates the button.
                selectAllButton.setSelected(true);
            } else {
                if (list.size() == 0) {
                    titleBar.setTitle(getString(R.string.alarm_select_please));
                } else {
                    String tip = getResources().getQuantityString(R.plurals.common_selected_num, list.size(), list.size());
                    titleBar.setTitle(tip);
                }
                selectAllButton.setSelected(false);
            }
        }

    }

    /**
     * Reuses any existing task and timer, so repeated onVisible calls never start a second
     * schedule. The first check runs 1 s after start and then every 2 s; the timer thread only
     * posts checkAlarmExpiry to messageHandler.
     */
    private void startTimer() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(() -> checkAlarmExpiry());
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(refreshTask, 1000, 2000);
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and
     * startTimer builds new ones.
     */
    private void stopTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Builds the button once: 20 dp square, centred, drawn by the choose selector, with debounced
     * clicks that toggle select-all.
     */
    private Button getSelectAllButton() {
        if (selectAllButton == null) {
            selectAllButton = new Button(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F),
                    Gravity.CENTER);
            selectAllButton.setLayoutParams(params);
            Drawable drawable = (getResources().getDrawable(R.drawable.selector_choose));
            selectAllButton.setBackground(drawable);
            RxClickHelper.subscribeDebouncedClicks(selectAllButton, view -> toggleSelectAll());
            selectAllButton.setText("");
            selectAllButton.setGravity(Gravity.CENTER);
        }
        return selectAllButton;
    }

    // disables one-time alarms whose time has passed
    private void checkAlarmExpiry() {
        // Posted by the timer thread to the handler's thread; an enabled type-0 alarm is disabled
        // in place once now reaches its next firing time.
        if (alarmAdapter.getAlarmItems() == null || alarmAdapter.getAlarmItems().size() <= 0) {
            return;
        }
        boolean isNeedRefresh = false;
        for (AlarmSettingItem item : alarmAdapter.getAlarmItems()) {
            if (item.getAlarmType() != 0) {
                continue;
            }
            // Expired items are switched off only in the local list; the presenter is not told
            // here.
            long currentTime = System.currentTimeMillis();
            if (currentTime >= item.getNextAlarmTimeLong() && item.isEnable()) {
                isNeedRefresh = true;
                item.setEnable(false);
            }
        }
        // One refresh is sent no matter how many items were switched off.
        if (isNeedRefresh) {
            messageHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    private List<AlarmSettingItem> getSelectedItems() {
        return alarmAdapter.getSelectedItems();
    }

    // returns the smallest unused id, starting at 1
    private int generateNewId() {
        if (alarmItems == null || alarmItems.size() == 0) {
            return 1;
        }
        // Sorts a copy of alarmItems using the items' natural order, which the scan below treats as
        // ascending id. Example: ids 1, 2, 4 give 3; ids 1, 2, 3 give 4.
        List<AlarmSettingItem> sortedItems = new ArrayList<>(alarmItems);
        Collections.sort(sortedItems);
        int index = 1;
        for (int i = 0; i < sortedItems.size(); i++) {
            AlarmSettingItem alarmSettingItem = sortedItems.get(i);
            // The first id greater than the candidate leaves a gap, so the candidate is free.
            // Duplicates do no harm: ids 1, 1, 2 give 3.
            if (index < alarmSettingItem.getId()) {
                break;
            } else {
                index = alarmSettingItem.getId() + 1;
            }
        }

        return index;
    }

    @Override
    protected AlarmClockView createView() {
        return this;
    }

    @Override
    protected AlarmListPresenter createPresenter() {
        return new AlarmListPresenter();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_alarm_clock;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        // Registered here and removed in onDestroyView, so settings updates are received only
        // while the view exists.
        DeviceSettingManager.getInstance().addListener(this);
        alarmAdapter = new AlarmClockAdapter(getActivity(), alarmItems);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(alarmAdapter);
        presenter.loadAlarms();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The current device id is the module key that onSettingsChanged compares against.
        deviceId = DeviceManager.getInstance().getCurrentDevice().getDid();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        startTimer();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        stopTimer();
    }

    @Override
    protected void setListener() {
        super.setListener();
        alarmAdapter.setEditModeListener(isEditMode -> setEditMode(isEditMode));
        alarmAdapter.setSwitchListener((switchButton, item, isOpen) -> {
            // Kept so resetSwitches can pass the same switch back to the adapter.
            AlarmClockFragment.this.switchButton = switchButton;
            presenter.updateAlarmEnable(isOpen, item);
        });
        alarmAdapter.setSelectionListener((layout, items) -> updateSelectState(items));
        // Passing the tapped item under KEY_CLOCK_BEAN opens the editor in edit mode; the add path
        // passes only a new id, so the editor creates an alarm.
        alarmAdapter.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("key_param1", alarmItems.get(position).getId());
            bundle.putSerializable(AlarmClockAddFragment.KEY_CLOCK_BEAN, alarmItems.get(position));
            gotoPage(AlarmClockAddFragment.class, bundle);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceSettingManager.getInstance().removeListener(this);
        // Drops pending refresh messages so the handler does not touch views after they are
        // destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMessageEvent(MessageEvent msgEvent) {
        super.onMessageEvent(msgEvent);
        // An event with a full list replaces alarmItems. One with a single item replaces the entry
        // with the same id, or inserts it at the top, and the refresh then sorts it by time. An
        // event with neither only updates the selection state.
        if (msgEvent instanceof EditAlarmClockEvent) {
            EditAlarmClockEvent event = (EditAlarmClockEvent) msgEvent;
            if (event.getList() != null) {
                alarmItems.clear();
                alarmItems.addAll(event.getList());
                messageHandler.sendEmptyMessage(MSG_REFRESH);
            } else {
                AlarmSettingItem alarmClockItem = event.getAlarmClockItem();
                if (alarmClockItem != null) {
                    if (containsItemId(alarmItems, alarmClockItem)) {
                        for (int i = 0; i < alarmItems.size(); i++) {
                            if (alarmClockItem.getId() == alarmItems.get(i).getId()) {
                                alarmItems.set(i, alarmClockItem);
                                break;
                            }
                        }
                    } else {
                        alarmItems.add(0, alarmClockItem);
                    }
                } else {
                    updateSelectState(getSelectedItems());
                }
                messageHandler.sendEmptyMessage(MSG_REFRESH);
            }
        }
    }

    @Override
    public void onSettingsChanged(String module, HashMap<String, String> settingItems) {
        // Returns early when isInValid reports true, since updates can arrive after the fragment's
        // views are gone.
        if (isInValid()) {
            return;
        }
        // Applies only updates for this device's id that contain the alarm_clock key. A null value
        // is ignored, while JSON that holds no items empties the list.
        if (deviceId.equals(module) && settingItems != null && settingItems.containsKey("alarm_clock")) {
            String alarmStr = settingItems.get("alarm_clock");
            if (alarmStr != null) {
                AlarmSetting alarmSetting = new Gson().fromJson(alarmStr, AlarmSetting.class);
                alarmItems.clear();
                if (alarmSetting != null && alarmSetting.getAlarmItems() != null) {
                    alarmItems.addAll(alarmSetting.getAlarmItems());
                }
                messageHandler.sendEmptyMessage(MSG_REFRESH);
            }
        }
    }

    /**
     * Delete needs at least one selected item. Add is refused with a toast once the list holds
     * presenter.getMaxClocks alarms, for example 5 of 5; otherwise the editor opens with the
     * smallest free id. The title bar's right container toggles select-all.
     */
    @OnClick({R.id.alarm_clock_add_tv, R.id.alarm_clock_delete_tv, R.id.title_bar_right_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alarm_clock_delete_tv:
                List<AlarmSettingItem> selectedItems = alarmAdapter.getSelectedItems();
                if (CollectionUtils.isEmpty(selectedItems)) {
                    showToastMsg(getString(R.string.alarm_select_del));
                } else {
                    presenter.deleteAlarms(selectedItems);
                }
                break;
            case R.id.alarm_clock_add_tv:
                if (alarmItems.size() >= presenter.getMaxClocks()) {
                    int maxClocks = presenter.getMaxClocks();
                    showToastMsg(getResources().getQuantityString(R.plurals.alarm_add_max_expression_plurals, maxClocks, maxClocks));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("key_param1", generateNewId());
                gotoPage(AlarmClockAddFragment.class, bundle);
                break;
            case R.id.title_bar_right_container:
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void renderData(Object o1) {
    }

    /**
     * A null list clears the screen instead of leaving old items in place.
     */
    @Override
    public void showAlarmItems(List items) {
        alarmItems.clear();
        if (items != null) {
            alarmItems.addAll(items);
        }
        messageHandler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void resetSwitches() {
        alarmAdapter.toggleItemEnable(switchButton);
    }

    /**
     * Removes deleted items, matched by equals, from alarmItems and from the adapter's selected
     * list, then updates the title, which leaves edit mode if nothing remains. A null list shows
     * the delete-failure toast and changes nothing.
     */
    @Override
    public void onBatchDeleteResult(List items) {
        if (items != null) {
            Iterator<AlarmSettingItem> iterator = alarmItems.iterator();
            while (iterator.hasNext()) {
                AlarmSettingItem alarmSettingItem = iterator.next();
                if (items.contains(alarmSettingItem)) {
                    iterator.remove();
                }
            }
            if (getSelectedItems() != null) {
                Iterator<AlarmSettingItem> selectedIterator = getSelectedItems().iterator();
                while (selectedIterator.hasNext()) {
                    AlarmSettingItem alarmSettingItem = selectedIterator.next();
                    if (items.contains(alarmSettingItem)) {
                        selectedIterator.remove();
                    }
                }
                updateSelectState(getSelectedItems());
            }
            messageHandler.sendEmptyMessage(MSG_REFRESH);

        } else {
            showToastMsg(getString(R.string.common_delete_failure));
        }
    }

    /**
     * Always consumes back: in edit mode it leaves edit mode on both the adapter and the fragment;
     * otherwise it finishes the host activity.
     */
    @Override
    public boolean onBackPressed() {
        if (isEditMode) {
            alarmAdapter.setEditMode(false);
            setEditMode(false);
        } else {
            mActivity.finish();
        }
        return true;
    }

}
