/*
 * Fragment base for sport screens that switches the status bar to light text.
 */
package com.xiaomi.wearable.data.sportmodel;

import android.view.View;

import com.xiaomi.wearable.common.base.ui.BaseFragment;

public abstract class SportBaseFragment extends BaseFragment {

    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(false);
    }
}
