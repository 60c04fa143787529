/*
 * Shows a static screen that explains stress: it inflates fragment_understand_stress, gives the
 * bound title bar to the base class through getTitleBar, and sets the title text in initView.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class UnderstandStressFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_understand_stress;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View root) {
        titleBar.setTitle(getString(R.string.data_stress_understand_title));
    }
}
