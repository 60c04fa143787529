/*
 * Hosts the sport detail screen. In onStart, a report taken from the arguments is loaded through
 * FitnessDataRepository into a map keyed by SportParserDataKey. Each show method checks one key,
 * samples the values with a chosen strategy, bundles them with the report, and adds or re-shows a
 * child chart fragment in its FrameLayout; if the data is missing it hides that container.
 * showChildFragment reuses children by tag, so reloads pass new arguments to existing children
 * instead of adding new ones. onNewIntent only swaps the stored report.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.xiaomi.wearable.data.sportmodel.SportBaseFragment;
import com.xiaomi.wearable.data.sportmodel.swim.detail.SwimDetailSegmentFragment;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable.fitness.utils.SportDataUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.fitness.utils.sample.SamplingStrategyType;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import app.fitness.data.FitnessDataRepository;

public class SportDetailFragment extends SportBaseFragment {
    public static final String TAG = "SportDetailFragment";
    @BindView(R.id.nestScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.container_group_info)
    FrameLayout containerGroupInfo;
    @BindView(R.id.container_rate)
    FrameLayout containerRate;
    @BindView(R.id.container_swim_segment)
    FrameLayout containerSwimSegment;
    @BindView(R.id.container_pace)
    FrameLayout containerPace;
    @BindView(R.id.container_step)
    FrameLayout containerStep;
    @BindView(R.id.container_height)
    FrameLayout containerHeight;
    @BindView(R.id.container_stroke)
    FrameLayout containerStroke;
    @BindView(R.id.container_swolf)
    FrameLayout containerSwolf;
    @BindView(R.id.container_calorie)
    FrameLayout containerCalorie;
    @BindView(R.id.container_speed)
    FrameLayout containerSpeed;

    /**
     * Read from the "sport_report" argument; every show method reads its sportType or swim flag,
     * so it must be set before data arrives.
     */
    private SportBasicReport report;


    @Override
    protected void initView(View view) {
        super.initView(view);
        readReport(getArguments());
    }

    private void readReport(Bundle args) {
        if (args != null) {
            report = (SportBasicReport) args.getSerializable("sport_report");
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when a report exists and the inherited isPrepared flag is set; each later
        // onStart loads again.
        if (report != null && isPrepared) {
            loadSportData(report);
        }
    }

    @Override
    public void onNewIntent(Bundle extras) {
        super.onNewIntent(extras);

        // The new report is not loaded here; it is used on the next onStart.
        readReport(extras);
    }

    private void loadSportData(SportBasicReport report) {
        // Each emitted map reruns every show method; the Disposable is not kept, so nothing here
        // cancels the load.
        FitnessDataRepository.getInstance()
                .getSportReportSummary(report)
                .subscribe(new Observer<Map<SportParserDataKey, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<SportParserDataKey, Object> map) {
                        // A null map is logged, and the containers keep whatever they showed
                        // before.
                        if (map == null) {
                            FitnessLogger.logWarn(TAG, "sportRecordDataObjectMap is null");
                            return;
                        }

                        // The show methods touch views and the child fragment manager, so nothing
                        // runs when the inherited isInValid check fails.
                        if (isInValid()) {
                            return;
                        }


                        // Each call commits its own transaction; a section's place on screen comes
                        // from its container in the layout, not from this call order.
                        showGroupInfo(map);
                        showRate(map);
                        showSwimSegment(map);
                        showCalorie(map);
                        showStep(map);

                        showPace(map);
                        showSpeed(map);
                        showHeight(map);
                        showStroke(map);
                        showSwolf(map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logError(TAG, "getSportRecordData error", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showPace(Map<SportParserDataKey, Object> map) {
        if (containerPace == null) {
            return;
        }

        Object pace = map.get(SportParserDataKey.TypePace);
        // Pace needs both SportFloatValues data and a sport type that SportTypeUtils.supportsPace
        // accepts; otherwise the container is hidden.
        if ((pace instanceof SportFloatValues) && SportTypeUtils.supportsPace(report.sportType)) {
            containerPace.setVisibility(View.VISIBLE);

            // Swim reports sample with STRATEGY_COMMON, all others with STRATEGY_AVERAGE.
            SamplingStrategyType strategyType = report.isSwimType() ? SamplingStrategyType.STRATEGY_COMMON : SamplingStrategyType.STRATEGY_AVERAGE;
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) pace).valueMap, report, strategyType);
            // The distance points go to the child under a separate key, next to the sampled
            // values.
            ArrayList<SportItemValue> distances = extractDistanceItems(map);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putParcelableArrayList("sport_item_distance_list", distances);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_pace, SportDetailPaceFragment.class, "SportDetailPaceFragment", args);

        } else {
            containerPace.setVisibility(View.GONE);
        }
    }

    private void showSpeed(Map<SportParserDataKey, Object> map) {
        if (containerSpeed == null) {
            return;
        }

        Object speed = map.get(SportParserDataKey.TypeSpeed);
        // Speed is gated on SportTypeUtils.supportsSpeed for the report's sport type.
        if ((speed instanceof SportFloatValues) && SportTypeUtils.supportsSpeed(report.sportType)) {
            containerSpeed.setVisibility(View.VISIBLE);

            // Unlike pace, speed uses STRATEGY_AVERAGE for swim reports too.
            SamplingStrategyType strategyType = SamplingStrategyType.STRATEGY_AVERAGE;
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) speed).valueMap, report, strategyType);
            ArrayList<SportItemValue> distances = extractDistanceItems(map);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putParcelableArrayList("sport_item_distance_list", distances);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_speed, SportDetailSpeedFragment.class, "SportDetailSpeedFragment", args);

        } else {
            containerSpeed.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty list when the key is absent or holds another type, so children always
     * receive a list under "sport_item_distance_list".
     */
    private ArrayList<SportItemValue> extractDistanceItems(Map<SportParserDataKey, Object> map) {
        Object distance = map.get(SportParserDataKey.TypeIntegerDistancePoint);
        if (distance instanceof SportFloatValues) {
            SportFloatValues value = (SportFloatValues) distance;
            if (value == null) {
                return new ArrayList<>();
            }

            // No sampling strategy is applied to the distance points here, unlike the charted
            // values.
            return SportDataUtils.toList(value.valueMap);
        }
        return new ArrayList<>();
    }

    private void showCalorie(Map<SportParserDataKey, Object> map) {
        if (containerCalorie == null) {
            return;
        }

        Object calorie = map.get(SportParserDataKey.TypeCalories);
        if (calorie instanceof SportFloatValues) {
            // Swim reports use STRATEGY_COMMON; other reports sample with STRATEGY_SUM instead of
            // averaging.
            SamplingStrategyType strategyType = report.isSwimType() ? SamplingStrategyType.STRATEGY_COMMON : SamplingStrategyType.STRATEGY_SUM;

            containerCalorie.setVisibility(View.VISIBLE);
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) calorie).valueMap, report, strategyType);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_calorie, SportDetailCalorieFragment.class,
                    "SportDetailCalorieFragment", args);
        } else {
            containerCalorie.setVisibility(View.GONE);
        }
    }

    private void showSwolf(Map<SportParserDataKey, Object> map) {
        if (containerSwolf == null) {
            return;
        }


        Object sportSwolf = map.get(SportParserDataKey.TypeSwolf);
        if (sportSwolf instanceof SportFloatValues) {
            containerSwolf.setVisibility(View.VISIBLE);
            // SWOLF values are always sampled with STRATEGY_COMMON, whatever the sport type.
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) sportSwolf).valueMap, report, SamplingStrategyType.STRATEGY_COMMON);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_swolf, SportDetailSwolfFragment.class, "SportDetailSwolfFragment", args);

        } else {
            containerSwolf.setVisibility(View.GONE);
        }
    }

    private void showStroke(Map<SportParserDataKey, Object> map) {
        // Stroke count takes precedence; otherwise fall back to stroke frequency
        if (map.get(SportParserDataKey.TypeStrokeCount) != null) {
            showStrokeCount(map);
        } else {
            showStrokeFrequency(map);
        }
    }

    private void showStrokeCount(Map<SportParserDataKey, Object> map) {
        if (containerStroke == null) {
            return;
        }

        Object sportStroke = map.get(SportParserDataKey.TypeStrokeCount);
        if (sportStroke instanceof SportFloatValues) {
            containerStroke.setVisibility(View.VISIBLE);

            // Stroke counts are sampled with STRATEGY_COMMON.
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) sportStroke).valueMap, report, SamplingStrategyType.STRATEGY_COMMON);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_stroke, SportDetailStrokeFragment.class, "SportDetailStrokeFragment", args);

        } else {
            containerStroke.setVisibility(View.GONE);
        }
    }

    private void showStrokeFrequency(Map<SportParserDataKey, Object> map) {
        if (containerStroke == null) {
            return;
        }

        Object sportStroke = map.get(SportParserDataKey.TypeStrokeFrequency);
        if (sportStroke instanceof SportFloatValues) {
            containerStroke.setVisibility(View.VISIBLE);

            // Frequency shares containerStroke with the count view but is shown by
            // SportDetailStrokeSpeedFragment under its own tag.
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) sportStroke).valueMap, report, SamplingStrategyType.STRATEGY_COMMON);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_stroke, SportDetailStrokeSpeedFragment.class, "SportDetailStrokeSpeedFragment", args);

        } else {
            containerStroke.setVisibility(View.GONE);
        }
    }

    private void showHeight(Map<SportParserDataKey, Object> map) {
        if (containerHeight == null) {
            return;
        }

        Object sportHeight = map.get(SportParserDataKey.TypeHeight);
        if (sportHeight instanceof SportFloatValues) {
            containerHeight.setVisibility(View.VISIBLE);
            // Height values are averaged per sample with STRATEGY_AVERAGE.
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) sportHeight).valueMap, report, SamplingStrategyType.STRATEGY_AVERAGE);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_height, SportDetailHeightFragment.class, "SportDetailHeightFragment", args);

        } else {
            containerHeight.setVisibility(View.GONE);
        }
    }


    private void showStep(Map<SportParserDataKey, Object> map) {
        if (containerStep == null) {
            return;
        }

        // Only the step frequency key is read for this section.
        Object stepFrequency = map.get(SportParserDataKey.TypeStepsFrequency);
        if (stepFrequency instanceof SportFloatValues) {
            containerStep.setVisibility(View.VISIBLE);
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(((SportFloatValues) stepFrequency).valueMap, report, SamplingStrategyType.STRATEGY_AVERAGE);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_step, SportDetailStepFragment.class, "SportDetailStepFragment", args);

        } else {
            containerStep.setVisibility(View.GONE);
        }
    }

    private void showSwimSegment(Map<SportParserDataKey, Object> map) {
        if (containerSwimSegment == null) {
            return;
        }

        // The value is cast to ArrayList unchecked, so this key is expected to hold a list of
        // SportItemValue.
        ArrayList<SportItemValue> sportItemValues = (ArrayList<SportItemValue>) map.get(SportParserDataKey.TypeSwimPassage);
        if (sportItemValues == null || sportItemValues.size() == 0) {
            containerSwimSegment.setVisibility(View.GONE);
            return;
        }

        containerSwimSegment.setVisibility(View.VISIBLE);
        // Segment list is hidden when it has more than 2000 entries
        if (sportItemValues.size() == 0 || sportItemValues.size() > 2000) {
            containerSwimSegment.setVisibility(View.GONE);
            return;
        }

        Bundle args = new Bundle();
        // The passage list goes unsampled under the distance key, not the value key.
        args.putParcelableArrayList("sport_item_distance_list", sportItemValues);
        args.putSerializable("sport_basic_report", report);
        showChildFragment(R.id.container_swim_segment, SwimDetailSegmentFragment.class, "SwimDetailSegmentFragment", args);
    }

    private void showRate(Map<SportParserDataKey, Object> map) {
        if (containerRate == null) {
            return;
        }

        Object hr = map.get(SportParserDataKey.TypeHRM);
        if (hr instanceof SportFloatValues) {
            containerRate.setVisibility(View.VISIBLE);

            LongSparseArray<SportItemValue> hrItemValues = ((SportFloatValues) hr).valueMap;
            // markExtremes receives the full heart rate map, before sampleItems reduces it.
            SportDataUtils.markExtremes(hrItemValues);

            // Heart rate is sampled with STRATEGY_LAST.
            ArrayList<SportItemValue> itemValues = SportDataUtils.sampleItems(hrItemValues, report, SamplingStrategyType.STRATEGY_LAST);

            Bundle args = new Bundle();
            args.putParcelableArrayList("sport_item_value_list", itemValues);
            args.putSerializable("sport_basic_report", report);

            showChildFragment(R.id.container_rate, SportDetailRateFragment.class, "SportDetailRateFragment", args);

        } else {
            containerRate.setVisibility(View.GONE);
        }
    }

    private void showGroupInfo(Map<SportParserDataKey, Object> map) {
        if (containerGroupInfo == null) {
            return;
        }

        // The group list is cast unchecked and passed to the child unsampled.
        ArrayList<SportItemValue> groupInfos = (ArrayList<SportItemValue>) map.get(SportParserDataKey.TypeGroupInfo);
        if (groupInfos == null || groupInfos.size() == 0) {
            containerGroupInfo.setVisibility(View.GONE);
            return;
        }

        containerGroupInfo.setVisibility(View.VISIBLE);

        Bundle args = new Bundle();
        args.putParcelableArrayList("sport_item_value_list", groupInfos);
        args.putSerializable("sport_basic_report", report);

        showChildFragment(R.id.container_group_info, SportDetailGroupInfoFragment.class, "SportDetailGroupInfoFragment", args);
    }

    /**
     * The fragment is looked up by tag. A new one is created through its public no-argument
     * constructor; an existing one is shown and given the new arguments. Every fragmentClass must
     * extend BaseSportDetailFragment, or the cast throws.
     */
    private void showChildFragment(int containerId, Class fragmentClass, String fragmentTag, Bundle args) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = (BaseSportDetailFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            try {
                fragment = (BaseSportDetailFragment) fragmentClass.newInstance();
                fragment.setArguments(args);
                transaction.add(containerId, fragment, fragmentTag);
            } catch (IllegalAccessException | java.lang.InstantiationException e) {
                // If instantiation fails, the trace is printed and the empty transaction is still
                // committed, leaving the container visible but empty.
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
            // The existing child only receives the new arguments here; nothing in this method asks
            // it to redraw.
            fragment.setArguments(args);
        }
        // commit() schedules the transaction rather than running it at once, so findFragmentByTag
        // sees a child added here only after it has executed.
        transaction.commit();
    }
}
