/*
 * Lets the user pick a region and continue. onAttach reads two arguments: a preset region, which
 * loadData searches through the presenter, and a pending country, which decides whether the next
 * button starts visible. The select button opens RegionSelectListFragment in select mode; the
 * choice made there returns as a SelectRegionEvent and is shown through showSearchResult. The next
 * button hands the selection to the presenter, and the showRegionIndex callback either finishes a
 * SetupNavigator step or opens MainActivity.
 */
package com.xiaomi.wearable.start.region;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SelectRegionEvent;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable2.R;

import app.config.mvp.MvpFragment;
import core.library.module.common.mvp.base.ViewHelper;
import com.xiaomi.wearable.start.region.RegionHelper;
import start.profile.SetupNavigator;

/**
 * 地区选择页面
 */
@EventSubscriber
public class RegionSelectFragment extends MvpFragment<RegionView, RegionSearchPresenter> implements RegionView {
    @BindView(R.id.select_country_btn)
    TextView selectCountryBtn;
    @BindView(R.id.country_select_next_btn)
    TextView nextBtn;

    private String presetRegion;
    private String pendingCountry;
    private CountryBean.CountryItem selectedCountry;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.region_fragment_select;
    }

    @Override
    protected RegionSearchPresenter createPresenter() {
        return new RegionSearchPresenter();
    }

    @Override
    protected RegionView createView() {
        return this;
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.searchCountry(presetRegion);
    }

    @Override
    protected void initView(View rootView) {
        nextBtn.setVisibility(pendingCountry != null ? View.VISIBLE : View.GONE);
        RxClickHelper.subscribeDebouncedClicks(selectCountryBtn, (v) -> {
            Bundle bundle = new Bundle();
            // key_param1 set to true opens the list page in select mode, and key_param2 passes the
            // current choice so the list can recommend it and hide its row.
            bundle.putBoolean("key_param1", true);
            bundle.putSerializable("key_param2", selectedCountry);
            gotoPage(RegionSelectListFragment.class, bundle, false);
        });
        RxClickHelper.subscribeDebouncedClicks(nextBtn, (v) -> {
            presenter.selectCountry(selectedCountry);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle localBundle = getArguments();
        if (localBundle != null) {
            // Both stay null when the fragment has no arguments.
            presetRegion = localBundle.getString("key_param1");
            pendingCountry = localBundle.getString("key_param2");
        }
    }

    @Override
    public void showSearchResult(CountryBean.CountryItem countryItem) {
        // A null result clears the choice and restores the placeholder text, but leaves the next
        // button as it was.
        selectedCountry = countryItem;
        if (countryItem != null) {
            selectCountryBtn.setText(countryItem.name);
            nextBtn.setVisibility(View.VISIBLE);
        } else {
            selectCountryBtn.setText(R.string.region_country_select);
        }
    }

    @Override
    public void showRegionIndex(boolean needSelect, int curRegion) {
        // When needSelect is true, the setup flow moves to its next step through SetupNavigator
        // with curRegion; otherwise setup is treated as done.
        if (needSelect) {
            SetupNavigator.getInstance().finishStep(mActivity, curRegion);
        } else {
            onProfileReady();
        }
    }

    @Override
    public void renderData(Object msg) {
        ViewHelper.showError(this, msg);
    }

    /**
     * Passes this fragment's own arguments on to MainActivity unchanged.
     */
    @Override
    public void onProfileReady() {
        //进入主页面
        SessionManager.getInstance().launchActivity(mActivity, MainActivity.class, getArguments());
    }

    @Override
    protected void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Only SelectRegionEvent is handled; RegionSelectListFragment posts it when a row is
        // tapped in select mode.
        if (messageEvent instanceof SelectRegionEvent) {
            //收到选择Region的消息
            selectedCountry = ((SelectRegionEvent) messageEvent).getCountryItem();
            showSearchResult(selectedCountry);
        }
    }
}
