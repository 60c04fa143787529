/*
 * Plan card that shows one of three mutually exclusive states: no bound device, a device with no
 * ongoing plans, or a list of ongoing plans. Each state lives in a ViewStub that is inflated the
 * first time the state is needed. Its container field stays null until then, and its click
 * handlers are wired only at that moment. updatePlan picks the state, and each show method makes
 * its container visible and hides the other two. The hide helpers skip containers that were never
 * inflated.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.miot.core.api.model.OngoingPlanModel;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable.health.page.home.OngoingPlanAdapter;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.config.server.WebUrlProvider;
import device.base.DeviceModel2;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;
import app.plan.drawable.PlanCardDrawables;

/**
 * 计划本界面正在进行的计划卡片 View
 */

public class HealthOngoingPlanView extends LinearLayout {

    private Context context;
    private ViewStub noPlanStub;
    private ViewStub unbindStub;
    private ViewStub dataStub;
    /**
     * Each is null until its stub is inflated; the null check also guards against inflating a stub
     * twice, which ViewStub does not allow.
     */
    private LinearLayout noPlanLinear;
    private LinearLayout unbindLinear;
    private LinearLayout ongoingLinear;

    /**
     * Created on the first ongoing-plan display with that call's models; later calls hand new
     * models over through setPlans.
     */
    private OngoingPlanAdapter planAdapter;

    public HealthOngoingPlanView(Context context) {
        this(context, null);
    }

    public HealthOngoingPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthOngoingPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_health_ongoing_plan, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        noPlanStub = (ViewStub) findViewById(R.id.no_plan_stub);
        unbindStub = (ViewStub) findViewById(R.id.plan_unbind_stub);
        dataStub = (ViewStub) findViewById(R.id.plan_data_stub);
    }


    private void hideOngoingPlan() {
        if (ongoingLinear != null) {
            ongoingLinear.setVisibility(View.GONE);
        }
    }

    private void showOngoingPlan(List<OngoingPlanModel> models) {
        // First call only: inflate the data stub, look up its views and wire the more link to the
        // page from getMyHpUrl.
        if (ongoingLinear == null) {
            dataStub.inflate();
            ongoingLinear = findViewById(R.id.plan_ongoing_plan_linear);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.health_plan_ongoing_recycleView);
            RxClickHelper.subscribeDebouncedClicks(findViewById(R.id.plan_more_tv), o -> SessionManager.getInstance().openHealthWebPage(context, "", WebUrlProvider.getMyHpUrl()));
            planAdapter = new OngoingPlanAdapter(context, models);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(planAdapter);
            // Dividers between plans use the card divider size and the health start and end
            // margins.
            int spaceStart = (int) context.getResources().getDimension(R.dimen.health_margin_start);
            int spaceEnd = (int) context.getResources().getDimension(R.dimen.health_margin_end);
            recyclerView.addItemDecoration(new ListDividerDecoration(spaceStart, spaceEnd,
                    context.getResources().getDimensionPixelSize(R.dimen.common_card_divider_size), false));

        } else {
            planAdapter.setPlans(models);
        }
        ongoingLinear.setVisibility(View.VISIBLE);
        hideNoPlan();
        hideUnbind();
    }


    private void hideNoPlan() {
        if (noPlanLinear != null) {
            noPlanLinear.setVisibility(View.GONE);
        }
    }

    private void hideUnbind() {
        if (unbindLinear != null) {
            unbindLinear.setVisibility(View.GONE);
        }
    }

    private void showNoPlan() {
        if (noPlanLinear == null) {
            noPlanStub.inflate();
            noPlanLinear = findViewById(R.id.plan_no_linear);
            // Tapping the card opens the page from getHpUrl, and its more link opens the page from
            // getMyHpUrl; each logs its own analytics event.
            RxClickHelper.subscribeDebouncedClicks(noPlanLinear, o -> {
                SessionManager.getInstance().openHealthWebPage(context, "", WebUrlProvider.getHpUrl());
                AnalyticsTracker.trackEvent(AnalyticsEvent.HEALTH_RECOMMEND_PLAN_ADD);
            });
            RxClickHelper.subscribeDebouncedClicks(noPlanLinear.findViewById(R.id.plan_no_data_more_tv), o -> {
                SessionManager.getInstance().openHealthWebPage(context, "", WebUrlProvider.getMyHpUrl());
                AnalyticsTracker.trackEvent(AnalyticsEvent.HEALTH_RECOMMEND_PLAN_ADD_MORE);
            });
        }
        noPlanLinear.setVisibility(View.VISIBLE);
        // The gradient background is set again on every display, not only at inflation.
        noPlanLinear.findViewById(R.id.pan_add_linear).setBackground(PlanCardDrawables.defaultPlanGradient(context));
        hideUnbind();
        hideOngoingPlan();
    }

    private void showUnbind() {
        if (unbindLinear == null) {
            unbindStub.inflate();
            unbindLinear = findViewById(R.id.plan_unbind_linear);
            // A tap opens AddDeviceFragment with no arguments and pushes it onto the back stack.
            RxClickHelper.subscribeDebouncedClicks(unbindLinear, o -> {
                FragmentParams params = new FragmentParams.Builder()
                        .setFragmentClass(AddDeviceFragment.class)
                        .setArguments(null)
                        .setAddToBackStack(true)
                        .build();
                SessionManager.getInstance().startCommonFragment(context, params);
            });
        }
        unbindLinear.setVisibility(View.VISIBLE);
        unbindLinear.findViewById(R.id.plan_unbind_inner_linear).setBackground(PlanCardDrawables.defaultPlanGradient(context));
        hideNoPlan();
        hideOngoingPlan();
    }

    /**
     * The device is checked first: with no device the unbind state shows whatever the plans are.
     * With a device, a null or empty list shows the no-plan state and anything else shows the
     * list.
     */
    public void updatePlan(DeviceModel2 device, List<OngoingPlanModel> planModels) {
        if (device == null) {
            showUnbind();
        } else {
            if (planModels == null || planModels.size() == 0) {
                showNoPlan();
            } else {
                showOngoingPlan(planModels);
            }
        }
    }
}
