/*
 * Shows a sport record's group-training entries as a titled vertical list. initView reads the
 * report and the GroupTrainingInfo list from the fragment arguments and puts the entry count into
 * the title. It then converts the entries with ChartDataConverter.toGroupItems and hands them to a
 * GroupInfoAdapter. onNewIntent passes a new bundle to the base class and re-reads it into the
 * same fields.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.wearable.data.util.ChartDataConverter;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.GroupTrainingInfo;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.data.adapter.GroupInfoAdapter;
import app.ui.model.GroupInfo;

public class SportDetailGroupInfoFragment extends BaseSportDetailFragment {

    public static final String TAG = "SportDetailRateFragment";


    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_group_info)
    RecyclerView recyclerGroupInfo;

    SportBasicReport basicReport;
    ArrayList<GroupTrainingInfo> groupInfos;
    GroupInfoAdapter adapter;
    List<GroupInfo> groupItems;

    /**
     * A null bundle leaves both fields as they were; a non-null bundle without one of the keys
     * sets that field to null.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            basicReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            groupInfos = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    /**
     * A fresh groupItems list is created on each call and filled before the adapter is built over
     * it, so the adapter starts with every converted entry.
     */
    private void setupRecycler() {
        groupItems = new ArrayList<>();
        groupItems.addAll(ChartDataConverter.toGroupItems(groupInfos));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerGroupInfo.setLayoutManager(layoutManager);
        adapter = new GroupInfoAdapter(mActivity, groupItems, 0);
        recyclerGroupInfo.setAdapter(adapter);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        readArguments(getArguments());
        // groupInfos must be non-null here because size() is called on it; with five entries, 5 is
        // formatted into the title string.
        titleView.setIconAndTitle(R.drawable.sport_group_info, String.format(getString(R.string.sport_group_info_title_desc),groupInfos.size()));

        setupRecycler();
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        readArguments(bundle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_group_info;
    }
}
