/*
 * Shows a card's trade records on two tabs, consume and recharge, with a tab bar and a ViewPager
 * kept in step. initView reads the default tab tag from the arguments and builds the shared tab
 * list. It then connects the pager and tab bar in both directions, adds the tabs and selects the
 * default one. The tab list mTabsInfo drives both the tab bar and the pager adapter, so it must be
 * filled before the adapter is asked for its page count. Each page fragment is chosen by its tab
 * tag and receives this fragment's arguments.
 */
package com.miui.tsmclient.ui.records;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miui.tsmclient.ui.BaseCardFragment;
import com.miui.tsmclient.ui.widget.ScrollingTabContainer;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;

public class CardTradeRecordFragment extends BaseCardFragment {
    private static final String KEY_RECORD_TYPE = "record_type";
    private static final String TRADE_RECORD_CONSUME = "consume";
    private static final String TRADE_RECORD_RECHARGE = "recharge";
    private static final String RECHARGE_INVOICE_URL = "views/requestInvoice/%1$s";
    private static final int OFF_SCREEN_PAGE_LIMIT = 2;
    private static final int TAB_ITEM_CONSUME = 0;
    private static final int TAB_ITEM_RECHARGE = 1;
    private ViewPager mViewPager;
    private ScrollingTabContainer mScrollingTabBar;
    /**
     * Stays "consume" only when there are no arguments; a bundle without the key overwrites it
     * with null.
     */
    private String mDefaultTradeType = TRADE_RECORD_CONSUME;
    private ArrayList<ScrollingTabContainer.TabItemData> mTabsInfo = new ArrayList<>();
    private TabPagerAdapter mPagerAdapter;
    private boolean mSupportRechargeInvoice = false;
    private boolean mSupportServiceInvoice = false;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_card_trade_record;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.card_detail_more_settings_trade_record);
        if (getArguments() != null) {
            mDefaultTradeType = getArguments().getString(KEY_RECORD_TYPE);
        }
        // Must run before the adapter is attached and before addTabs, since both read mTabsInfo.
        initTabData();
        mScrollingTabBar = (ScrollingTabContainer) view.findViewById(R.id.record_tab_bar);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A limit of two keeps pages on either side of the current one alive, so with two tabs
        // neither page is destroyed when switching.
        mViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // Guard so an adapter already attached to the pager is not replaced.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mPagerAdapter);
        }
        mScrollingTabBar.setTabClickListener(mTabClickListener);
        // Runs last because it needs the tab bar, the adapter and the default tag all set up.
        addTabs();
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Ignores positions outside the tab list, so the tab bar is only asked to select tabs
            // that exist.
            if (position < 0 || position >= mTabsInfo.size()) {
                return;
            }
            mScrollingTabBar.setTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ScrollingTabContainer.OnTabClickListener mTabClickListener =
            new ScrollingTabContainer.OnTabClickListener() {
                @Override
                public void onTabClicked(int tabId) {
                    // The tab id is used directly as a pager position, which works because
                    // initTabData gives ids 0 and 1 in list order.
                    mViewPager.setCurrentItem(tabId);
                }
            };

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabsInfo.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= mTabsInfo.size()) {
                return null;
            }

            Fragment fragment = null;
            // The tag picks the page class; an unknown tag leaves the fragment null.
            String tag = mTabsInfo.get(position).mTag;
            if (TextUtils.equals(tag, TRADE_RECORD_CONSUME)) {
                fragment = new CardPurchaseRecordFragment();
            } else if (TextUtils.equals(tag, TRADE_RECORD_RECHARGE)) {
                fragment = new CardRechargeOrderListFragment();
            }

            if (fragment != null) {
                // Child pages get the same argument bundle as this fragment, so they see the same
                // card data.
                fragment.setArguments(getArguments());
            }
            return fragment;
        }
    }

    private boolean isCustomViewShown() {
        return mSupportRechargeInvoice || mSupportServiceInvoice;
    }

    private void initTabData() {
        // Cleared first so that calling initView again does not duplicate the tabs.
        mTabsInfo.clear();
        ScrollingTabContainer.TabItemData itemData;

        itemData = new ScrollingTabContainer.TabItemData();
        itemData.mId = TAB_ITEM_CONSUME;
        itemData.mTitle = getString(R.string.trade_type_consume);
        itemData.mTag = TRADE_RECORD_CONSUME;
        mTabsInfo.add(itemData);

        itemData = new ScrollingTabContainer.TabItemData();
        itemData.mId = TAB_ITEM_RECHARGE;
        itemData.mTitle = getString(R.string.trade_type_recharge);
        itemData.mTag = TRADE_RECORD_RECHARGE;
        mTabsInfo.add(itemData);
    }

    private void addTabs() {
        if (mTabsInfo == null || mTabsInfo.isEmpty()) {
            return;
        }
        mScrollingTabBar.addTabs(mTabsInfo, 0);
        // Tells the pager the page count changed now that mTabsInfo is filled.
        mPagerAdapter.notifyDataSetChanged();
        setDefaultTab(mDefaultTradeType);
    }

    private void setDefaultTab(String defaultTag) {
        // The pager is moved to whatever position the tab bar reports for the tag, so both stay on
        // the same tab.
        int defaultPosition = mScrollingTabBar.setTabSelectedByTag(defaultTag);
        mViewPager.setCurrentItem(defaultPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
