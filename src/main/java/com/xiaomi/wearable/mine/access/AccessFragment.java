/*
 * Title-bar page listing two third-party access entries; tapping either entry opens that entry's
 * own fragment through gotoPage.
 */
package com.xiaomi.wearable.mine.access;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

public class AccessFragment extends BaseTitleBarFragment {

    @BindView(R.id.thirdparty_wechat)
    View mWechat;
    @BindView(R.id.thirdparty_alipay)
    View alipayView;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_thirdparty_access;
    }

    @Override
    protected void initView(View rootView) {
        setTitle(R.string.mine_thirdparty_access);
    }

    /**
     * The base listener setup runs first. Each entry then subscribes through
     * RxClickHelper.subscribeDebouncedClicks and passes its target fragment class to gotoPage with
     * no arguments.
     */
    @Override
    protected void setListener() {
        super.setListener();

        RxClickHelper.subscribeDebouncedClicks(mWechat, o -> gotoPage(WechatFragment.class, null));
        RxClickHelper.subscribeDebouncedClicks(alipayView, o -> gotoPage(AlipayFragment.class, null));
    }
}
