/*
 * Panel for a share screen showing a sport name, an animated distance and up to three detail rows.
 * bindReport fills the views from a report and keeps a rounded kilometre value in distance.
 * showDistance and hideDistance then animate that value through TraceDistanceView. The three rows
 * slide horizontally in a staggered AnimatorSet kept in animatorSet, and cancelAnimations stops it
 * together with the distance animation.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.map.MapAnimators;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.view.SportDetailItemView;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable2.R;

import java.util.List;

public class ShareSportInfoView extends LinearLayout {

    Context context;

    private SportDetailItemView detailView1;
    private SportDetailItemView detailView2;
    private SportDetailItemView detailView3;
    private TextView sportNameText;
    private TraceDistanceView distanceView;

    private AnimatorSet animatorSet;

    private float distance;


    public ShareSportInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_share_info_view, this);
    }

    /**
     * Each row gets 1000 and an offset staggered by 100. Forward order starts row 1 first and
     * reverse order starts row 3 first. For example, offset 50 forward gives 50, 150 and 250, and
     * offset 100 reverse gives 300, 200 and 100.
     */
    private void animateItems(boolean reverse, AnimatorListenerAdapter listener, long delay, int... adapter) {
        ValueAnimator animator1 = MapAnimators.animateTranslationX(detailView1, 1000, reverse ? delay + 200 : delay, adapter);
        ValueAnimator animator2 = MapAnimators.animateTranslationX(detailView2, 1000, delay + 100, adapter);
        ValueAnimator animator3 = MapAnimators.animateTranslationX(detailView3, 1000, reverse ? delay : delay + 200, adapter);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
        if (listener != null) {
            animatorSet.addListener(listener);
        }
    }

    public void cancelAnimations() {
        distanceView.cancelAnimation();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void bindReport(int sportType, SportBasicReport report, List<DetailItem> detailItems) {
        // Report metres become kilometres, e.g. 5234 gives 5.234, which then goes through
        // DecimalFormatUtils.round with 2. A null distance stores 0 and leaves the distance text
        // as it was. The text itself receives the unrounded kilometre value.
        distance = report.distance == null ? 0f : DecimalFormatUtils.round(2, report.distance * 1.0f / 1000);
        sportNameText.setText(SportTypeUtils.getLocalizedTypeName(sportType));
        if (report.distance != null) {
            distanceView.setDistanceTxt(report.distance * 1.0f / 1000);
        }
        // Only the first three items are bound, in order, to the three row views. Extra items are
        // skipped, and a shorter list leaves the remaining rows unchanged.
        int size = detailItems.size();
        for (int i = 0; i < size; i++) {
            DetailItem item = detailItems.get(i);
            SportDetailItemView itemView = null;
            if (i == 0) {
                itemView = detailView1;
            } else if (i == 1) {
                itemView = detailView2;
            } else if (i == 2) {
                itemView = detailView3;
            }
            if (itemView != null) {
                itemView.bindItem(item);
            }
        }
    }

    public void showDistance(long duration) {
        // Counts the shown number from the stored distance down to 0; hideDistance runs the
        // opposite direction, from 0 up to distance.
        distanceView.animateDistance(duration, distance, 0);
    }

    public void playShowAnimation(AnimatorListenerAdapter listener) {
        // The rows move from -300 dp to 0, the reverse of the values used by playHideAnimation.
        animateItems(false, listener, 50, -DensityUtils.dp2px(300.0F), 0);
    }

    public void playHideAnimation() {
        animateItems(true, null, 100, 0, -DensityUtils.dp2px(300.0F));
    }

    public void hideDistance(long duration) {
        distanceView.animateDistance(duration, 0, distance);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        detailView1 = findViewById(R.id.detailItemView1);
        detailView2 = findViewById(R.id.detailItemView2);
        detailView3 = findViewById(R.id.detailItemView3);
        sportNameText = findViewById(R.id.txtSportName);
        distanceView = findViewById(R.id.viewDistance);

    }

}
