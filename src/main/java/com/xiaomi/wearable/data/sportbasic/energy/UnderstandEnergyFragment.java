/*
 * Shows a static explanation screen about energy: it inflates its own layout, gives the bound
 * title bar to the base fragment through getTitleBar, and sets that bar's title text when the view
 * is initialised.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class UnderstandEnergyFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_understand_energy;
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle(getString(R.string.data_energy_understand_title));
    }
}
