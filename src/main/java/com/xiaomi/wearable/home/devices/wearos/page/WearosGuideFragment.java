/*
 * Shows a titled guide page from a fixed layout; a debounced tap on its open button asks the
 * session manager to launch with a fallback, using the host activity as context.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import android.content.Context;
import android.view.View;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

/**
 * <p>
 *  Wearos指引页
 * </p>
 */
public class WearosGuideFragment extends BaseTitleBarFragment {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_guid_wearos;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.wearos_connect_course);
        View nextBtn = view.findViewById(R.id.open_wearos_button);
        // The lambda reads mActivity when the tap happens, not when the view is built.
        RxClickHelper.subscribeDebouncedClicks(nextBtn, v -> SessionManager.getInstance().launchWithFallback((Context) mActivity));
    }
}
