/*
 * Shows the cities saved for the world clock, adds new ones through WorldClockChooseCityFragment,
 * deletes selected ones in edit mode, and passes the list to the presenter for the connected
 * device. initView creates the adapter and calls presenter.refresh, whose renderData appends to
 * cityList. Adding goes through onActivityResult, which appends and syncs by device type. Removal
 * arrives as city ids in updateCityNames. The editMode flag, toolbar and edit bar change together
 * through setEditing and setEditMode. A time-change broadcast rebinds every row.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.home.devices.common.worldclock.presenter.WorldClockPresenter;
import com.xiaomi.wearable.home.devices.common.worldclock.view.TimeZoneListView;
import com.xiaomi.wearable.home.devices.common.worldclock.view.WorldClockAdapter;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.MvpFragment;
import app.fitness.db.DeviceChecker;
import normezo.device.sync.NormezoWearDevice;

public class WorldClockFragment extends MvpFragment<TimeZoneListView, WorldClockPresenter> implements TimeZoneListView<List<TimeZoneItem>>, WorldClockAdapter.OnItemSelectListener, WorldClockAdapter.OnSortListener {

    /**
     * Request code shared by gotoPageForResult and onActivityResult for the add-city flow.
     */
    public static final int REQUEST_ADD_CITY = 10;
    @BindView(R.id.titlebar)
    TitleBar toolbar;
    @BindView(R.id.timezone_recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_setting_time)
    TextView txtSettingTime;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.emptyView)
    DataEmptyView dataEmptyView;
    private WorldClockAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The list the adapter was built with; every add and remove here edits it in place.
     */
    private ArrayList<TimeZoneItem> cityList = new ArrayList<>();

    private boolean editMode = false;

    /**
     * One handler for three views wired by the view binding; the right title container toggles
     * select-all or enters edit mode.
     */
    @OnClick({R.id.title_bar_right_container, R.id.tv_delete, R.id.txt_setting_time})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.title_bar_right_container:
                onSelectAllClicked();
                break;
            case R.id.txt_setting_time:

                gotoPageForResult(WorldClockChooseCityFragment.class, REQUEST_ADD_CITY);

                break;
            case R.id.tv_delete:

                ArrayList<TimeZoneItem> selectedItems = adapter.getSelectedItems();

                // With nothing selected, only a toast is shown and no dialog opens.
                if (selectedItems.size() == 0) {

                    showToastMsg(getString(R.string.world_clock_select_none));
                    return;
                }
                String message = getString(R.string.world_clock_delete_confirm);
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
                // The confirming action sits on the negative button, labelled OK, and requires a
                // connected device; the positive button, labelled cancel, only closes the dialog.
                MLAlertDialog dialog = builder.setHint("").setTitle3(message).setNegativeButton(R.string.common_ok, (dialogInterface, i) -> {
                    if (!DeviceManager.getInstance().isCurrentConnected()) {
                        showToastMsg(R.string.device_please_to_connect);
                        return;
                    }
                    presenter.syncCities(selectedItems);

                }).setPositiveButton(R.string.common_cancel, null).create();
                dialog.show();

                break;


        }

    }

    /**
     * Rebinding all rows lets each row recompute the time it shows; the null check covers
     * broadcasts arriving before initView creates the adapter.
     */
    private BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives for the fragment's
        // whole lifetime.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(timeChangeReceiver, intentFilter);
    }

    /**
     * Sends the whole cityList through presenter.syncCities; used for NormezoWearDevice.
     */
    private void syncCitiesNew() {

        presenter.syncCities(cityList);
    }

    /**
     * Sends the whole cityList through presenter.addCities; used when DeviceChecker reports the
     * default wear device.
     */
    private void syncCitiesLegacy() {

        presenter.addCities(cityList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timeChangeReceiver != null) {

            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(timeChangeReceiver);
        }

    }

    /**
     * Set once in initView from PaceFormatter.
     */
    String currentTimeZone = null;

    private void setEditLayoutVisible(boolean visible) {
        if (visible) {
            llEdit.setVisibility(View.VISIBLE);
            txtSettingTime.setVisibility(View.GONE);
        } else {
            llEdit.setVisibility(View.GONE);
            txtSettingTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter may be null here because initView calls this before creating it. Entering edit
     * mode swaps the edit icon for the lazily built select-all button and a cancel arrow. Leaving
     * restores the edit icon, with -1 passed where no right icon should show.
     */
    private void setEditMode(boolean enable) {

        editMode = enable;

        if (adapter != null) {
            adapter.setEditMode(enable);
        }

        if (enable) {
            if (selectAllButton != null)
                selectAllButton.setSelected(adapter.getSelectedItems().size() == cityList.size());
            toolbar.setTitle(getString(R.string.common_world_clock))
                    .setCustomRightView(getSelectAllButton())
                    .setRightIconResource(-1)
                    .setLeftIconResource(R.drawable.ic_cancel_left_toolbar)
                    .setOnLeftIconClickListener(this::onBackPressed);
        } else {
            // no edit icon while the list is empty
            int resId = cityList.size() == 0 ? -1 : R.drawable.edit;
            toolbar.setTitle(getString(R.string.common_world_clock))
                    .hideCustomRightView()
                    .setRightIconResource(resId)
                    .setOnRightIconClickListener(() -> setEditing(true))
                    .setLeftIconResource(R.drawable.back_page_icon);
        }
        setEditLayoutVisible(enable);
    }

    private Button selectAllButton = null;

    /**
     * Built on first use as a 20dp centred button whose selector background reflects its selected
     * state; a click goes to onSelectAllClicked.
     */
    private Button getSelectAllButton() {
        if (selectAllButton == null) {
            selectAllButton = new Button(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F), Gravity.CENTER);
            selectAllButton.setLayoutParams(params);
            Drawable bg = getResources().getDrawable(R.drawable.selector_choose);
            selectAllButton.setBackground(bg);
            selectAllButton.setOnClickListener(v -> onSelectAllClicked());
            selectAllButton.setText("");
            selectAllButton.setGravity(Gravity.CENTER);
        }

        return selectAllButton;
    }

    /**
     * Only the non-empty branch refreshes the rows and leaves edit mode; an empty list just swaps
     * the recycler view for the empty message.
     */
    private void updateEmptyState() {

        if (cityList.isEmpty()) {
            dataEmptyView.setVisibility(View.VISIBLE);
            dataEmptyView.setIconResourceAndMessage(R.drawable.worldclock_empty, getString(R.string.world_clock_list_empty));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            dataEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            setEditing(false);
        }

    }

    /**
     * In edit mode it toggles all selections: selecting puts the total into the title, for example
     * 4 for four cities, and deselecting restores the plain prompt title. Outside edit mode the
     * first click only enters edit mode.
     */
    private void onSelectAllClicked() {

        if (editMode) {

            if (selectAllButton.isSelected()) {

                selectAllButton.setSelected(false);
                adapter.selectAll(false);
                toolbar.setTitle(getString(R.string.world_clock_select_world));
            } else {

                selectAllButton.setSelected(true);
                adapter.selectAll(true);
                toolbar.setTitle(String.format(getString(R.string.world_clock_select_number), cityList.size()));
            }
        } else {
            setEditing(true);
        }
    }

    @Override
    protected View getTitleBar() {
        return toolbar;
    }

    /**
     * setEditMode(false) runs before the adapter exists, which its null check allows.
     * presenter.refresh comes last so that renderData finds the adapter ready.
     */
    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(true);
        currentTimeZone = PaceFormatter.getTimeZoneId();
        setEditMode(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new WorldClockAdapter(mActivity, cityList);
        adapter.setSortListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        itemTouchHelper = new ItemTouchHelper(adapter.itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        presenter.refresh();
    }

    /**
     * Only a true value gives feedback: a success toast.
     */
    @Override
    public void setEditable(boolean editable) {
        if (editable) {
            showToastMsg(R.string.world_clock_setting_success);
        }
    }


    /**
     * Returning true consumes back: in edit mode it only leaves edit mode; otherwise it closes the
     * activity.
     */
    @Override
    public boolean onBackPressed() {
        if (editMode) {
            setEditing(false);
        } else {
            mActivity.finish();
        }
        return true;
    }

    /**
     * Linear search by cityId; returns null when no city matches.
     */
    public TimeZoneItem findCityById(String cityId) {
        for (int i = 0; i < cityList.size(); i++) {
            TimeZoneItem cityItem = cityList.get(i);
            if (cityItem.cityId.equals(cityId)) {
                return cityItem;
            }
        }
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Does nothing unless a device is connected. If any returned city is already listed, a toast
     * appears and none are added: picking a city already shown adds nothing. Otherwise the cities
     * are appended and synced by device type; for other devices only the local list changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CITY && resultCode == Activity.RESULT_OK) {

            if (!DeviceManager.getInstance().isCurrentConnected()) {
                showToastMsg(R.string.device_please_to_connect);
                return;
            }
            ArrayList<TimeZoneItem> city = data.getParcelableArrayListExtra(WorldClockChooseCityFragment.EXTRA_DATA);
            if (city != null && city.size() > 0) {

                for (int i = 0; i < city.size(); i++) {
                    TimeZoneItem item = city.get(i);
                    // the city is already in the list
                    if (findCityById(item.cityId) != null) {

                        ToastUtil.showShortResource(R.string.world_clock_add_exits);
                        return;
                    }
                }
                cityList.addAll(city);
                if (DeviceManager.getInstance().getCurrentDevice() instanceof NormezoWearDevice) {
                    syncCitiesNew();
                } else if (DeviceChecker.isDefaultWearDevice()) {
                    syncCitiesLegacy();
                }

                updateEmptyState();
                setEditing(false);
            }

        }
    }

    /**
     * Enters edit mode directly through setEditMode, which also updates the adapter and edit bar.
     */
    @Override
    public void onItemLongClick(View view, int position, TimeZoneItem item) {

        setEditMode(true);
        setEditLayoutVisible(true);
    }

    /**
     * Recomputes the select-all state and title from the adapter's selection. With 5 cities, 5
     * selected marks the button and shows 5; 2 selected shows 2 with the button cleared; 0
     * restores the prompt title.
     */
    @Override
    public void onItemClick(View view, int position, TimeZoneItem item, boolean isChecked) {
        if (editMode) {
            selectAllButton.setSelected(isChecked);
            ArrayList<TimeZoneItem> selectedItems = adapter.getSelectedItems();
            if (selectedItems.size() == cityList.size()) {
                toolbar.setTitle(String.format(getString(R.string.world_clock_select_number), selectedItems.size()));
                selectAllButton.setSelected(true);
            } else {

                if (selectedItems.size() == 0) {
                    toolbar.setTitle(getString(R.string.world_clock_select_world));
                } else {

                    toolbar.setTitle(String.format(getString(R.string.world_clock_select_number), selectedItems.size()));
                }

                selectAllButton.setSelected(false);
            }
        }
    }

    /**
     * Drag reordering only changes the adapter's rows; nothing here stores or syncs the new order.
     */
    @Override
    public void onOrderChanged() {

    }

    /**
     * The adapter calls this to begin a drag through the ItemTouchHelper attached in initView.
     */
    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * setEditMode repeats the flag and adapter update, then also swaps the toolbar; the edit bar
     * is set twice to the same state.
     */
    public void setEditing(boolean isEdit) {
        editMode = isEdit;
        adapter.setEditMode(isEdit);
        setEditMode(isEdit);
        setEditLayoutVisible(isEdit);
    }

    /**
     * Appends rather than replaces, so each call adds to cityList; null is ignored.
     */
    @Override
    public void renderData(List<TimeZoneItem> data) {
        if (data != null) {
            cityList.addAll(data);

            updateEmptyState();

        }
    }

    /**
     * Receives ids of cities to remove. With no current device it returns before removing
     * anything. Ids not in the list are skipped. Only a NormezoWearDevice gets the remaining list
     * re-sent.
     */
    @Override
    public void updateCityNames(List<String> data) {
        if (editMode) {
            setEditMode(false);
        }

        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {


            TimeZoneItem cityItem = findCityById(data.get(i));
            if (cityItem != null) {

                cityList.remove(cityItem);
            }
        }

        if (DeviceManager.getInstance().getCurrentDevice() instanceof NormezoWearDevice) {
            syncCitiesNew();
        }

        updateEmptyState();
        setEditing(false);

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_time_zone_show_list;
    }

    @Override
    protected WorldClockPresenter createPresenter() {
        return new WorldClockPresenter();
    }

    @Override
    protected TimeZoneListView createView() {
        return this;
    }
}
