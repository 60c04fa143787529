/*
 * Shows the sleep explanation page from fragment_understand_sleep under a title bar. Leaving by
 * the back key or by the title bar's left image posts a SleepVisibleEvent on the default EventBus
 * before the base handling, so subscribers hear of the page closing.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.event.SleepVisibleEvent;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

public class UnderstandSleepFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected View getTitleBar() {
        return titleBar;
    }


    @Override
    protected void initView(View view) {
        titleBar.setTitle(getString(R.string.data_sleep_understand));
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_understand_sleep;
    }

    @Override
    public boolean onBackPressed() {
        EventBus.getDefault().post(new SleepVisibleEvent());
        return super.onBackPressed();
    }

    @Override
    protected void onLeftImageClick() {
        EventBus.getDefault().post(new SleepVisibleEvent());
        super.onLeftImageClick();
    }
}
