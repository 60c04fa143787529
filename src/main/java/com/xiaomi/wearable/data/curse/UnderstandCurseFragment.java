/*
 * Shows a fixed screen from a layout resource and sets the title bar's text from a string
 * resource. Whenever the user leaves through the back key or the title bar's left image, it posts
 * a SleepVisibleEvent on the default EventBus and then lets the base class do its usual handling.
 */
package com.xiaomi.wearable.data.curse;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.event.SleepVisibleEvent;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

public class UnderstandCurseFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    int mode;

    @Override
    protected View getTitleBar() {
        return titleBar;
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_understand_curse;
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle(getString(R.string.curse_understand));
    }

    /**
     * Returns whatever the base class returns, and the event is posted first in every case.
     */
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
