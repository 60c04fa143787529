/*
 * Home card with two EcgItemView rows: one for ECG measurement and one for free activity. Both
 * rows start disabled and are enabled through setItemsEnabled or setOngoingSport. Clicks reach
 * onClick, which opens a fragment on the back stack through SessionManager. The ECG row shows a
 * toast instead while hasOngoingSport is set by setOngoingSport.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.ecg.EcgTypeFragment;
import com.xiaomi.wearable2.R;

import app.sport.zilong.ZiLongSportingFragment;

public class EcgView extends LinearLayout implements View.OnClickListener {

    private EcgItemView ecgItem;
    private EcgItemView freeActivityItem;
    private boolean hasOngoingSport;

    public EcgView(Context context) {
        this(context, null);
    }

    public EcgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, since findViewById only finds children
        // that are already added.
        LayoutInflater.from(context).inflate(R.layout.ecg_home_view, this);
        initViews();
        // Runs after initViews because the item fields are null until then.
        setItemsEnabled(false);
    }

    private void initViews() {
        ecgItem = findViewById(R.id.layout_ecg);
        freeActivityItem = findViewById(R.id.layout_free_activity);
        ecgItem.setOnClickListener(this);
        freeActivityItem.setOnClickListener(this);
    }

    /**
     * Every page opened from this card is added to the back stack; animation is passed straight to
     * SessionManager.
     */
    protected void startFragment(Class targetClass, Bundle args, boolean animation) {
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(targetClass)
                .setArguments(args)
                .setAddToBackStack(true)
                .build();
        SessionManager.getInstance().startCommonFragment(getContext(), params, animation);
    }

    public void setItemsEnabled(boolean enabled) {
        ecgItem.setEnabled(enabled);
        freeActivityItem.setEnabled(enabled);
    }

    /**
     * Only the free-activity row is enabled here. The ECG row keeps whatever state setItemsEnabled
     * last gave it, and both of its texts switch between ongoing-sport and default strings.
     */
    public void setOngoingSport(boolean has) {
        this.hasOngoingSport = has;
        freeActivityItem.setEnabled(true);
        freeActivityItem.setItemDesc(has ? R.string.ecg_has_ongoing_sport : R.string.ecg_free_activity_desc);
        freeActivityItem.setItemAction(has ? R.string.ecg_check_resume_sport : R.string.ecg_free_activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ecg:
                // An ongoing sport blocks the ECG page and shows the same string the free-activity
                // row uses as its description.
                if (hasOngoingSport) {
                    ToastUtil.showShortResource(R.string.ecg_has_ongoing_sport);
                } else {
                    startFragment(EcgTypeFragment.class, null, true);
                }
                break;
            case R.id.layout_free_activity:
                // The free-activity row opens the sporting page whether or not a sport is ongoing,
                // passing the sport type under the key SPORT_TYPE.
                Bundle bundle = new Bundle();
                bundle.putInt("SPORT_TYPE", 8);
                startFragment(ZiLongSportingFragment.class, bundle, true);
                break;
        }
    }
}
