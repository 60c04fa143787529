/*
 * Stand screen hosting day, week and month stand charts as tabs, with an explanation card below
 * the chart. It inflates extra content into the scroll view, shows the card only on the first tab,
 * and maps tab positions to chart fragment classes and tags.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;

import app.fitness.daily.cache.MutableEntry;

import org.joda.time.LocalDate;

public class StandFragment extends BasicSportFragment<BaseStandFragment> {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    TextView explainTitle;
    TextView explainDesc;
    RelativeLayout explainContainer;

    @Override
    protected void updateChart(MutableEntry chartConfig, LocalDate startDate, int sportType) {
        updateExplain();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        View contentView = LayoutInflater.from(mActivity).inflate(
                com.xiaomi.wearable2.R.layout.fragment_stand_content, null, false);
        scrollView.addView(contentView);

        // Looked up from the fragment's root view after the content layout was added to
        // scrollView, so views from that layout can be found.
        explainTitle = (TextView) view.findViewById(com.xiaomi.wearable2.R.id.txt_explain_title);
        explainDesc = (TextView) view.findViewById(com.xiaomi.wearable2.R.id.txt_explain_desc);
        explainContainer = (RelativeLayout) view.findViewById(com.xiaomi.wearable2.R.id.rl_explain_container);
    }

    private void updateExplain() {
        // Tab 0 puts the localized sport type name into the card title; every other tab hides the
        // card.
        if (tabPosition == 0) {
            explainContainer.setVisibility(View.VISIBLE);
            explainTitle.setText(String.format(getString(com.xiaomi.wearable2.R.string.data_explain_card_title), SportTypeUtils.getLocalizedTypeName(sportType)));
            explainDesc.setText(getString(com.xiaomi.wearable2.R.string.data_stand_explain_desc));
        } else {
            explainContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected Class getFragmentClass(int position) {
        // Any position other than month or week falls back to the day fragment; getFragmentTag
        // keeps the same mapping.
        if (position == TAB_MONTH) {
            return StandMonthFragment.class;
        }
        if (position == TAB_WEEK) {
            return StandWeekFragment.class;
        }
        return StandDayFragment.class;
    }

    @Override
    protected String getFragmentTag(int position) {
        if (position == TAB_MONTH) {
            return "StandMonthFragment";
        }
        if (position == TAB_WEEK) {
            return "StandWeekFragment";
        }
        return "StandDayFragment";
    }

    @Override
    protected String getIntentFragmentName() {
        return StandFragment.class.getName();
    }
}
