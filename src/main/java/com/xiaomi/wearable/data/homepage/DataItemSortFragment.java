/*
 * Builds the sort screen: a RecyclerView showing the adapter over a list owned here. The list is
 * filled from DataSortManager's list, split into enabled and disabled items, and an
 * ItemTouchHelper uses the adapter's touchCallback. The adapter routes handle touches to startDrag
 * and each swap to saveSortOrder. saveSortOrder numbers the items and writes the whole list as
 * JSON to preferences under DataSortManager's key. The order is saved again when the view is
 * destroyed.
 */
package com.xiaomi.wearable.data.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import com.xiaomi.wearable.common.util.JsonUtils;
import com.miui.tsmclient.ui.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DataItemSortFragment extends BaseFragment implements DataItemSortAdapter.OnSortListener {
    @BindView(R.id.toolbar)
    protected TitleBar toolbar;
    @BindView(R.id.txt_sortDesc)
    protected TextView txtSortDesc;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    /**
     * Shared with the adapter, which reorders it in place; saveSortOrder serializes it, label
     * entry included.
     */
    private List<DataSortBean> items;
    private DataItemSortAdapter adapter;
    private SpacesItemDecoration itemDecoration;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected View getTitleBar() {
        return toolbar;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_data_sort;
    }

    @Override
    protected void initView(View view) {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        // 数据初始化
        items = new ArrayList<>();
        adapter = new DataItemSortAdapter(mActivity, items);  //自定义的adapter
        adapter.setSortListener(this);
        mRecyclerView.setAdapter(adapter);
        itemDecoration = new SpacesItemDecoration(DensityUtils.dpToPx(10.0f));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Needs the adapter created above, because it calls adapter.updateItems.
        refreshAdapterData();

        // onDragStart uses this helper, so it must exist before the user can touch a drag handle.
        itemTouchHelper = new ItemTouchHelper(adapter.touchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Without this call, LabelHolder shows its fallback string resource.
        adapter.setLabel(getString(R.string.data_sort_label));
    }

    @Override
    public void onSortChanged() {
        saveSortOrder();
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroyView() {
        // Saves before the base class tears down the view, so the final order is stored on
        // leaving.
        saveSortOrder();
        super.onDestroyView();
    }

    private void saveSortOrder() {
        // Indexes must be set before toJson, so the stored beans carry them.
        assignSortIndexes();
        String sortJson = JsonUtils.toJson(items);
        PreferenceUtils.getInstance().putString(DataSortManager.getSortKey(), sortJson);
    }

    private void refreshAdapterData() {
        List<DataSortBean> dataList = DataSortManager.getSortList(false);
        List<DataSortBean> enableList = DataSortBean.getEnabledItems(dataList);
        List<DataSortBean> disableList = DataSortBean.getDisabledItems(dataList);
        adapter.updateItems(enableList, disableList);
    }

    /**
     * Gives each enabled entry its 1-based position in the whole list and each disabled one -1.
     * Example: [A, B, label, C] with A and B enabled gives A 1, B 2 and C -1. The label entry is
     * numbered by its own enabled flag.
     */
    private void assignSortIndexes() {
        for (int i = 0; i < items.size(); i++) {
            DataSortBean item = items.get(i);
            item.dataSortId = item.enabled ? i + 1 : -1;
        }
    }

}
