/*
 * Hosts the stress chart tabs and the lists shown under the chart. Tab positions map to daily,
 * weekly or monthly stress fragments, and every tab becomes RecordItemFragment when
 * dataExtendValue is 2. initView inflates the content into scrollView, and initSubViews finds and
 * sets up three recyclers: detail, distribution and manual records. updateChart fills them from
 * the record of the selected period. Tapping a manual record opens DataManualFragment with the
 * current date and arguments, and the understand card opens UnderstandStressFragment.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.manual.DataManualFragment;
import com.xiaomi.wearable.data.manual.DataManualModel;
import com.xiaomi.wearable.data.manual.RecordItemFragment;
import com.xiaomi.wearable.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.data.util.ManualDataUtils;
import com.xiaomi.wearable.data.util.StressChartEntries;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.ArrayList;
import java.util.List;

import lib.wear.app.fitness.bean.config.ManualRecordConfig;
import app.fitness.daily.cache.MutableEntry;
import app.fitness.daily.cache.StressEntry2;
import app.fitness.daily.cache.StressRecordEntry;
import app.data.adapter.DistributeAdapter;
import app.data.adapter.ManualRecordAdapter;
import app.data.adapter.SummaryListAdapter;
import app.ui.decoration.DividerDecoration;
import app.ui.decoration.LineSeparatorDecoration;
import app.ui.model.DistributionEntry;
import app.ui.model.TimeFormatter;
import app.ui.touch.RecyclerItemTouchListener;

import org.joda.time.LocalDate;

/**
 * The children are BaseStressFragment types, so the manual-record click can ask currentFragment
 * for its date.
 */
public class StressFragment extends BasicSportFragment<BaseStressFragment> {
    /**
     * These are found by id in initSubViews rather than bound, so they stay null until initView
     * has run.
     */
    RecyclerView pressDetailRecycler;
    RecyclerView pressDistributeRecycler;
    private RecyclerView rateManualRecycler;
    /**
     * The item lists are handed to their adapters at setup and are only changed in place
     * afterwards.
     */
    private List<DistributionEntry> pressItems;
    private DistributeAdapter pressAdapter;
    private List<TimeFormatter> pressDetailItems;
    private SummaryListAdapter pressDetailAdapter;
    private ManualRecordAdapter rateManualAdapter;
    private List<DataManualModel> rateManualItems;
    private RecyclerItemTouchListener rateManualTouchListener;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    TextView explainTitle;
    TextView explainDesc;

    ConstraintLayout understandCard;
    TextView understandCardText;

    @Override
    protected Class getFragmentClass(int position) {
        // dataExtendValue 2 overrides every tab. Otherwise the month and week positions pick their
        // own fragments, and any other position gets the daily fragment.
        if (dataExtendValue == 2) {
            return RecordItemFragment.class;
        } else if (position == TAB_MONTH) {
            return MonthStressFragment.class;
        } else if (position == TAB_WEEK) {
            return WeekStressFragment.class;
        } else {
            return DailyStressFragment.class;
        }
    }

    @Override
    protected String getFragmentTag(int position) {
        // Follows the same branches as getFragmentClass, so each class always gets the same tag.
        if (dataExtendValue == 2) {
            return "RecordItemFragment";
        } else if (position == TAB_MONTH) {
            return "StressMonthFragment";
        } else if (position == TAB_WEEK) {
            return "StressWeekFragment";
        } else {
            return "StressDayFragment";
        }
    }

    @Override
    protected String getIntentFragmentName() {
        return StressFragment.class.getName();
    }

    private void setupPressDistribute() {
        pressItems = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        pressDistributeRecycler.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration();
        pressDistributeRecycler.addItemDecoration(itemDecoration);
        pressAdapter =
                new DistributeAdapter(mActivity, pressItems, 4);
        pressDistributeRecycler.setAdapter(pressAdapter);
        pressDistributeRecycler.setHasFixedSize(true);
    }

    private <T extends MutableEntry> void showPressDetail(T t) {
        // Anything but a StressEntry2, null included, hides both the detail list and the
        // distribution list.
        if (t == null || !(t instanceof StressEntry2)) {
            pressDetailRecycler.setVisibility(View.GONE);
            pressDistributeRecycler.setVisibility(View.GONE);
            return;
        }
        StressEntry2 entry = (StressEntry2) t;
        List<TimeFormatter> items = StressChartEntries.stressSummaryItems(mActivity, entry);
        if (items != null && items.size() > 0) {
            pressDetailRecycler.setVisibility(View.VISIBLE);
            pressDetailItems.clear();
            pressDetailItems.addAll(items);
            // The header title comes from the entry's label through
            // TimeFormatter.getPeriodTitleRes.
            pressDetailAdapter.setHeaderTitle(TimeFormatter.getPeriodTitleRes(entry.label));
            pressDetailAdapter.refresh();
        } else {
            pressDetailRecycler.setVisibility(View.GONE);
        }

        // The distribution list is refreshed for every StressEntry2, even when the detail list was
        // hidden.
        showPressDistribute(entry);
    }

    private void showPressDistribute(StressEntry2 entry) {
        List<DistributionEntry> items = StressChartEntries.stressLegendItems(mActivity, entry);
        if (items != null && items.size() > 0) {
            // Edge marking runs on the new items before they are copied into pressItems.
            ListEdgeMarker.markFirstAndLastPositive(items);

            pressDistributeRecycler.setVisibility(View.VISIBLE);
            pressItems.clear();
            pressItems.addAll(items);
            pressAdapter.refresh();
        } else {
            pressDistributeRecycler.setVisibility(View.GONE);
        }
    }

    private void initSubViews(View contentView) {

        pressDetailRecycler = contentView.findViewById(com.xiaomi.wearable2.R.id.recycler_press_detail);
        pressDistributeRecycler = contentView.findViewById(com.xiaomi.wearable2.R.id.recycler_press_distribute);
        rateManualRecycler = contentView.findViewById(com.xiaomi.wearable2.R.id.recycler_rate_manual);

        // Each setup uses its recycler, so the setups must follow the lookups above.
        setupPressDetail();
        setupPressDistribute();
        setupRateManual();
    }

    private void showRateManual(List<ManualRecordSet> sets) {
        // Visibility depends only on ManualRecordConfig.isSupported. Null sets still reach
        // buildManualModels, and a null result keeps the old items and listener.
        rateManualRecycler.setVisibility(ManualRecordConfig.isSupported() ? View.VISIBLE : View.GONE);

        List<DataManualModel> items = ManualDataUtils.buildManualModels(sets, tabPosition, 7);
        if (items != null) {
            rateManualItems.clear();
            rateManualItems.addAll(items);
            rateManualAdapter.setHeaderTitle(com.xiaomi.wearable2.R.string.data_manual_record2);
            rateManualAdapter.setHeaderArrowVisibility(View.VISIBLE);
            rateManualAdapter.notifyDataSetChanged();
            // The previous touch listener is removed first, so repeated refreshes do not stack
            // listeners.
            if (rateManualTouchListener != null) {
                rateManualRecycler.removeOnItemTouchListener(rateManualTouchListener);
            }
            rateManualTouchListener = new RecyclerItemTouchListener(new RecyclerItemTouchListener.EmptyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    Bundle bundle = new Bundle();
                    bundle.putString("intentFragment", getIntentFragmentName());
                    bundle.putInt("sport_type", sportType);
                    bundle.putString("did", deviceId);
                    bundle.putInt("position", tabPosition);
                    // The date comes from the visible chart fragment when it is a
                    // BaseStressFragment; otherwise selectedDate is used.
                    LocalDate date =
                            currentFragment instanceof BaseStressFragment ? ((BaseStressFragment) currentFragment).getCurrentDate() :
                                    selectedDate;
                    bundle.putSerializable("local_date", date);
                    bundle.putInt("data_extend_value", dataExtendValue);
                    gotoPage(DataManualFragment.class, bundle);
                }
            });
            rateManualRecycler.addOnItemTouchListener(rateManualTouchListener);
        }
    }

    private void setupPressDetail() {
        pressDetailItems = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        pressDetailRecycler.setLayoutManager(layoutManager);
        LineSeparatorDecoration itemDecoration =
                new LineSeparatorDecoration();
        pressDetailRecycler.addItemDecoration(itemDecoration);
        pressDetailAdapter =
                new SummaryListAdapter(mActivity, pressDetailItems, com.xiaomi.wearable2.R.string.data_detail_day,
                        com.xiaomi.wearable2.R.drawable.press_detail);
        pressDetailRecycler.setAdapter(pressDetailAdapter);
        pressDetailRecycler.setHasFixedSize(true);
    }

    private void setupRateManual() {
        rateManualItems = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        rateManualRecycler.setLayoutManager(layoutManager);
        LineSeparatorDecoration itemDecoration =
                new LineSeparatorDecoration();
        rateManualRecycler.addItemDecoration(itemDecoration);
        rateManualAdapter = new ManualRecordAdapter(mActivity,
                rateManualItems, getString(com.xiaomi.wearable2.R.string.data_detail_day),
                com.xiaomi.wearable2.R.drawable.rate_manual_record);
        rateManualAdapter.setItemArrowVisibility(View.GONE);
        rateManualRecycler.setAdapter(rateManualAdapter);
        rateManualRecycler.setHasFixedSize(true);
    }

    @Override
    protected void updateChart(MutableEntry entry, LocalDate date, int position) {
        List<ManualRecordSet> sets = null;
        if (entry == null || !(entry instanceof StressRecordEntry)) {
            showPressDetail(null);
        } else {
            StressRecordEntry recordEntry = (StressRecordEntry) entry;
            showPressDetail(entry);
            showPressDetail(recordEntry.stress);
            sets = recordEntry.records;
        }
        showRateManual(sets);
    }

    @Override
    protected void initView(final View root) {
        super.initView(root);
        // With dataExtendValue 2 only the record view is shown, so the period tabs are hidden and
        // the title bar shows selectedDate.
        if (dataExtendValue == 2) {
            dataTitleBarView.periodTabs.setVisibility(View.GONE);
            dataTitleBarView.bindDate(selectedDate, 0);
        }

        // The content is inflated without a parent and then added to scrollView, which is why
        // initSubViews searches contentView rather than root.
        View contentView = LayoutInflater.from(mActivity)
                .inflate(com.xiaomi.wearable2.R.layout.fragment_stress_content, null, false);
        scrollView.addView(contentView);
        initSubViews(contentView);

        // These views live in root, not in the inflated content.
        explainContainer = root.findViewById(com.xiaomi.wearable2.R.id.rl_explain_container);

        understandCard = root.findViewById(com.xiaomi.wearable2.R.id.understandCard);
        understandCardText = root.findViewById(com.xiaomi.wearable2.R.id.understandCardTv);

        understandCardText.setText(getString(com.xiaomi.wearable2.R.string.data_stress_understand_title));
    }

    RelativeLayout explainContainer;

    private void updateExplain() {
        if (tabPosition == 0) {
            explainContainer.setVisibility(View.VISIBLE);
            explainTitle.setText(String.format(getString(com.xiaomi.wearable2.R.string.data_explain_card_title),
                    getString(com.xiaomi.wearable2.R.string.press_distribute)));
            explainDesc.setText(getString(com.xiaomi.wearable2.R.string.data_stress_explain_desc));
        } else {
            explainContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // understandCard is found in initView, which must run before this listener is attached.
        understandCard.setOnClickListener(v -> {
            gotoPage(UnderstandStressFragment.class, null);
        });
    }
}
