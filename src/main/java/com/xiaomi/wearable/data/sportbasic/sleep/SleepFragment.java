/*
 * Hosts the sleep data screen on top of BasicSportFragment, picking a day, week or month child
 * fragment by tab type and registering itself as that child's sleep-data listener. initView
 * inflates an extra content layout into the bound scroll view and builds two lists, stage
 * distribution and doze sections. Each list is backed by field lists that its adapter also holds,
 * so updates clear and refill those lists in place and then call refresh. The child's
 * onSleepReport and onDaySleepRecord callbacks show or hide each list, and the static
 * isInitialized flag set in initView gates the doze list.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepDistributeAdapter;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepDistributeItem;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepDozeAdapter;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepDozeItem;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepSummaryItem;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.data.util.SleepDataUtil;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyDaySleepRecord;

import app.fitness.daily.cache.SleepEntry2;
import app.ui.decoration.DividerDecoration;
import app.ui.decoration.LineSeparatorDecoration;
import app.fitness.daily.cache.MutableEntry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class SleepFragment extends BasicSportFragment<BaseSleepFragment> implements BaseSleepFragment.SleepDataListener{
    public static final String TAG = "SleepFragment";
    /**
     * Static, so it is shared by every instance and stays true once any SleepFragment has run
     * initView; SleepWeekMonthFragment.bindReport reads it as well.
     */
    public static boolean isInitialized = false;

    RecyclerView distributeRecycler;
    RecyclerView dozeRecycler;

    /**
     * Stage rows and summary values; these same list objects are handed to SleepDistributeAdapter
     * in initRecyclerViews, so onSleepReport mutates them instead of reassigning them.
     */
    List<SleepDistributeItem> distributeItems;
    List<SleepSummaryItem> distributeEntries;
    SleepDistributeAdapter distributeAdapter;

    /**
     * Shared with SleepDozeAdapter the same way, so it is only cleared and refilled, never
     * replaced.
     */
    List<SleepDozeItem> dozeItems;
    SleepDozeAdapter dozeAdapter;


    ConstraintLayout understandCard;

    /**
     * Must be bound before initView runs, because initView adds the inflated content view into it.
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    TextView understandTv;
    /**
     * Must run before any data callback: onSleepReport and onDaySleepRecord use the recyclers,
     * lists and adapters created here without null checks.
     */
    private void initRecyclerViews(View view) {
        distributeRecycler = view.findViewById(com.xiaomi.wearable2.R.id.recycler_sleep_distribute);
        dozeRecycler = view.findViewById(com.xiaomi.wearable2.R.id.recycler_doze_record);
        distributeItems = new ArrayList<>();
        distributeEntries = new ArrayList<>();

        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mActivity);
        distributeRecycler.setLayoutManager(fullyLinearLayoutManager);


        DividerDecoration dividerDecoration = new DividerDecoration();
        distributeRecycler.addItemDecoration(dividerDecoration);
        distributeAdapter = new SleepDistributeAdapter(mActivity, distributeItems, distributeEntries);
        distributeRecycler.setAdapter(distributeAdapter);

        // With nested scrolling off, the list does not scroll on its own and scrolls with the
        // enclosing NestedScrollView instead; the doze list below does the same.
        distributeRecycler.setNestedScrollingEnabled(false);

        dozeItems = new ArrayList<>();
        FullyLinearLayoutManager fullyLinearLayoutManager1 = new FullyLinearLayoutManager(mActivity);
        dozeRecycler.setLayoutManager(fullyLinearLayoutManager1);

        LineSeparatorDecoration dividerDecoration1 = new LineSeparatorDecoration();
        dozeRecycler.addItemDecoration(dividerDecoration1);
        dozeAdapter = new SleepDozeAdapter(mActivity, dozeItems);
        dozeRecycler.setAdapter(dozeAdapter);
        dozeRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Looks up the card in the fragment's root view, not in the inflated content view; tapping it
     * opens UnderstandSleepFragment with no arguments.
     */
    private void initUnderstandCard(View view) {
        understandCard =  view.findViewById(com.xiaomi.wearable2.R.id.understandCard);
        understandTv =  view.findViewById(com.xiaomi.wearable2.R.id.understandCardTv);
        understandTv.setText(getString(com.xiaomi.wearable2.R.string.data_sleep_understand));
        understandCard.setOnClickListener(v -> gotoPage(UnderstandSleepFragment.class, null));
    }

    @Override
    protected void registerListener(BaseSleepFragment fragment) {
        super.registerListener(fragment);
        fragment.setSleepDataListener(this);
    }

    @Override
    public void onDaySleepRecord(DailyDaySleepRecord dailyDaySleepRecord) {
        LogUtils2.logInfo("NestLayoutManager", "bind Data!!");

        if(!isInitialized){
            dozeRecycler.setVisibility(View.GONE);
            return;
        }else{
            dozeRecycler.setVisibility(View.GONE);
        }

        if(dailyDaySleepRecord != null){
            List<SleepDozeItem> data = dailyDaySleepRecord.decodeSleepSections();
            // Example: three decoded sections make the list visible with exactly those three rows,
            // replacing any earlier rows.
            if(data != null && data.size()>0){
                dozeRecycler.setVisibility(View.VISIBLE);
                dozeItems.clear();
                dozeItems.addAll(data);
                dozeAdapter.setSleepTotal(dailyDaySleepRecord.duration);
                dozeAdapter.refresh();
                return;
            }
        }
        dozeRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void updateChart(MutableEntry entry, LocalDate preDate, int tabZero) {
        if(tabZero!=0){
            onSleepReport((SleepEntry2)null);
            onDaySleepRecord((DailyDaySleepRecord)null);
        }
    }

    @Override
    public void onSleepReport(SleepEntry2 sleepReport){
        if(sleepReport != null){
            // These local names shadow the fields; only the this-qualified lists are the ones
            // shared with the adapter.
            List<SleepDistributeItem> distributeItems = SleepDataUtil.buildSleepStageItems(sleepReport);
            ListEdgeMarker.markFirstAndLastPositive(distributeItems);
            List<SleepSummaryItem> distributeEntries = SleepDataUtil.buildSleepValueItems(sleepReport);
            if(distributeItems.size()>0){
                distributeRecycler.setVisibility(View.VISIBLE);
                ListEdgeMarker.markFirstAndLastPositive(distributeItems);
                this.distributeItems.clear();
                this.distributeItems.addAll(distributeItems);
                this.distributeEntries.clear();
                if(distributeEntries.size()>0){
                    this.distributeEntries.addAll(distributeEntries);
                }else {
                    distributeAdapter.setSelectedType(0);
                }

                distributeAdapter.setSelectedType(sleepReport.sleepType);
                distributeAdapter.refresh();
                return;
            }
        }
        distributeRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        isInitialized = true;

        View contentView = LayoutInflater.from(mActivity).inflate(com.xiaomi.wearable2.R.layout.fragment_sleep_content,null,false);

        scrollView.addView(contentView);

        initRecyclerViews(contentView);

        initUnderstandCard(view);

    }


    @Override
    protected Class getFragmentClass(int type) {
        if (type == TAB_MONTH) {
            return SleepMonthFragment.class;
        } else if (type == TAB_WEEK) {
            return SleepWeekFragment.class;
        } else {
            return SleepDayFragment.class;
        }
    }

    @Override
    protected String getFragmentTag(int type) {
        if (type == TAB_MONTH) {
            return "SleepMonthFragment";
        } else if (type == TAB_WEEK) {
            return "SleepWeekFragment";
        } else {
            return "SleepDayFragment";
        }
    }

    @Override
    protected String getIntentFragmentName() {
        return SleepFragment.class.getName();
    }
}
