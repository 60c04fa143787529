/*
 * Lists the four bottom tabs of the main screen. Each constant pairs a position index with a title
 * string resource, an icon selector drawable and the fragment class to show. getMainTab maps a
 * position back to a constant. setIndex rewrites the index on the single shared enum instance, so
 * every user of that constant sees the new value.
 */
package com.xiaomi.wearable.app.main.tab.model;

import com.xiaomi.wearable.data.homepage.DataFragment;
import com.xiaomi.wearable.health.page.HealthFragment;
import com.xiaomi.wearable.mine.page.MineFragment;
import com.xiaomi.wearable2.R;

import app.home.device.HomeFragment;

/**
 * 主页Tab开关
 */
public enum MainTab {

    Home(0, R.string.main_tab_device_name, R.drawable.selector_main_home, HomeFragment.class), // 设备
    Data(1, R.string.main_tab_data_name, R.drawable.selector_main_data, DataFragment.class), // 数据
    Health(2, R.string.main_tab_health_name, R.drawable.selector_main_health, HealthFragment.class), // 健康
    Me(3, R.string.main_tab_me_name, R.drawable.selector_main_me, MineFragment.class); // 我的

    private int index;
    private int resName;
    private int resIcon;
    /**
     * Fragment class for the tab, read through getClz; it is package-private, so code in this
     * package can also read it directly.
     */
    Class<?> clz;

    private MainTab(int index, int resName, int resIcon, Class<?> clz) {
        this.index = index;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    /**
     * Maps positions by fixed case values rather than by each constant's index field, so the
     * result stays the same after setIndex changes an index. Any value outside 0–3, such as -1 or
     * 4, falls back to Home.
     */
    public static MainTab getMainTab(int index) {
        switch (index) {
            case 0:
                return Home;
            case 1:
                return Data;
            case 2:
                return Health;
            case 3:
                return Me;
            default:
                return Home;
        }
    }

    public Class<?> getClz() {
        return clz;
    }

    public int getIndex() {
        return index;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getResName() {
        return resName;
    }

    /**
     * Enum constants are process-wide singletons, so this changes the index for every caller, not
     * for one copy.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
