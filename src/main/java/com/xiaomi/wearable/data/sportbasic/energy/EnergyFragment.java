/*
 * Hosts the energy pages and picks the day, week or month fragment for each tab. initView inflates
 * the content into the scroll view, then sets up an explainer card and a detail list. The base
 * class calls updateChart with the selected entry, and updateDetailList fills the list from that
 * entry's legend items or hides the list.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.util.ChartEntryFactory;

import java.util.ArrayList;
import java.util.List;

import app.fitness.daily.cache.EnergyEntry2;
import app.fitness.daily.cache.MutableEntry;
import app.data.adapter.SummaryListAdapter;
import app.ui.decoration.LineSeparatorDecoration;
import app.ui.model.TimeFormatter;

import org.joda.time.LocalDate;

public class EnergyFragment extends BasicSportFragment<BaseEnergyFragment> {

    /**
     * Shared with the adapter, which reads this same list, so it is changed in place and then
     * refreshed.
     */
    public List<TimeFormatter> items;
    RecyclerView recyclerView;
    private SummaryListAdapter dataAdapter;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    ConstraintLayout understandCard;
    TextView understandCardText;

    /**
     * The list is shown only for an EnergyEntry2 that yields at least one legend item. Null, any
     * other entry type, or an empty legend hides it. The adapter holds items itself, so it is
     * cleared and refilled rather than replaced.
     */
    private <T extends MutableEntry> void updateDetailList(T entry) {
        if (entry != null && entry instanceof EnergyEntry2) {
            EnergyEntry2 energyEntry = (EnergyEntry2) entry;
            List<TimeFormatter> formatter = ChartEntryFactory.buildLegendItems(mActivity, energyEntry);
            if (formatter != null && formatter.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                items.clear();
                items.addAll(formatter);
                dataAdapter.setHeaderTitle(TimeFormatter.getPeriodTitleRes(energyEntry.label));
                dataAdapter.refresh();
                return;
            }
        }
        recyclerView.setVisibility(View.GONE);
    }

    private void initUnderstandCard(View root) {
        // The card and its text come from the inflated content, not the fragment root. A tap opens
        // UnderstandEnergyFragment with no arguments.
        understandCard = root.findViewById(com.xiaomi.wearable2.R.id.understandCard);
        understandCardText = root.findViewById(com.xiaomi.wearable2.R.id.understandCardTv);
        understandCardText.setText(getString(com.xiaomi.wearable2.R.string.data_energy_understand_title));
        understandCard.setOnClickListener(v -> {
            gotoPage(UnderstandEnergyFragment.class, null);
        });
    }

    private void initRecycler(View view) {
        // Must run before updateChart, since updateDetailList uses recyclerView, items and
        // dataAdapter.
        recyclerView = view.findViewById(com.xiaomi.wearable2.R.id.recycler);
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        LineSeparatorDecoration decoration = new LineSeparatorDecoration();
        recyclerView.addItemDecoration(decoration);
        dataAdapter = new SummaryListAdapter(mActivity, items, com.xiaomi.wearable2.R.string.data_detail_day,
                com.xiaomi.wearable2.R.drawable.health_detail);
        recyclerView.setAdapter(dataAdapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void updateChart(MutableEntry entry, LocalDate date, int type) {
        // The date and type arguments are not used. Only the entry decides what the list shows.
        updateDetailList(entry);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated with no parent and then added to scrollView. A NestedScrollView accepts only
        // one direct child, so scrollView must be empty at this point.
        View content = inflater.inflate(com.xiaomi.wearable2.R.layout.fragment_energy_content, null, false);
        scrollView.addView(content);

        initUnderstandCard(content);
        initRecycler(content);
    }

    @Override
    protected Class getFragmentClass(int period) {
        // TAB_MONTH maps to the month fragment and TAB_WEEK to the week fragment. Any other period
        // falls back to the day fragment.
        if (period == TAB_MONTH) return MonthEnergyFragment.class;
        if (period == TAB_WEEK) return WeekEnergyFragment.class;
        return EnergyDayFragment.class;
    }

    @Override
    protected String getFragmentTag(int period) {
        // The tags follow the same mapping as getFragmentClass, so each period gets its own tag.
        if (period == TAB_MONTH) return "EnergyMonthFragment";
        if (period == TAB_WEEK) return "EnergyWeekFragment";
        return "EnergyDayFragment";
    }

    @Override
    protected String getIntentFragmentName() {
        return EnergyFragment.class.getName();
    }
}
