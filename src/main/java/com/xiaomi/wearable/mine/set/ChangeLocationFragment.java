/*
 * Title-bar screen that sets its title to the city-selection string and inflates the
 * change-location layout, adding nothing else.
 */
package com.xiaomi.wearable.mine.set;

import android.view.View;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable2.R;

public class ChangeLocationFragment extends BaseTitleBarFragment {

    @Override
    protected void initView(View contentView) {
        setTitle(R.string.world_clock_select_city);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_change_location;
    }
}
