package com.xiaomi.wearable.home.devices.common.watchface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the watch-face screen: the own-faces page, then the market page when there is one.
 */
public class FacePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FacePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
