/*
 * Runs the bottom-tab screen: onCreate builds one tab button per MainTab constant, restores or
 * defaults the selected tab, and selectTab swaps fragments found by tag inside one transaction.
 * Actions travel as intents through launch and reach handleAction either from onCreate on a fresh
 * start or from onNewIntent when the running instance is brought forward. Each tab keeps its own
 * top-bar flag in topBarVisible, and the bar follows whichever tab is current.
 */
package com.xiaomi.wearable.app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.push.PushManager;
import com.xiaomi.wearable.push.schema.PendingSchema;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceSwitchNotifier;

/**
 * Main screen: hosts the four tabs of MainTab and handles the actions other screens send to it.
 */
public class MainActivity extends BaseFragmentActivity implements MainView {
    public static final String ACTION_SWITCH_TAB = "wear.action.SWITCH_TAB";
    public static final String ACTION_SWITCH_DEVICE = "wear.action.SWITCH_DEVICE";
    public static final String ACTION_PROCESS_PUSH = "wear.action.PROCESS_PUSH";
    public static final String KEY_TAB = "key_tab";
    public static final String KEY_DEVICE = "key_device";
    private static final String KEY_CURRENT_TAB = "current_tab";

    /**
     * Set by every selectTab; onCreate selects a tab before anything reads it, which
     * onSaveInstanceState relies on.
     */
    private MainTab currentTab;
    /**
     * Indexed by ordinal, not getIndex; filled in onCreate before the first selectTab reads it.
     */
    private final TextView[] tabViews = new TextView[MainTab.values().length];
    /**
     * One flag per tab, by ordinal; all start false, so the bar stays hidden for a tab until it
     * calls setTabTopBarVisible with true.
     */
    private final boolean[] topBarVisible = new boolean[MainTab.values().length];
    private TextView topBar;

    /**
     * Brings MainActivity to the front from any context and hands it the action and its extras;
     * a null action only brings it to the front.
     */
    public static void launch(String action, Bundle extras) {
        Context context = WearableApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The application context has no task, hence NEW_TASK; CLEAR_TOP with SINGLE_TOP lets a
        // running instance take the intent in onNewIntent instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void sendAction(String action, Bundle extras) {
        launch(action, extras);
    }

    public static void start(String action, Bundle extras) {
        launch(action, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar = findViewById(R.id.main_top_bar);
        ViewGroup tabBar = findViewById(R.id.main_tab_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (MainTab tab : MainTab.values()) {
            TextView tabView = (TextView) inflater.inflate(R.layout.main_tab_item, tabBar, false);
            tabView.setText(tab.getResName());
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, tab.getResIcon(), 0, 0);
            tabView.setOnClickListener(v -> selectTab(tab));
            tabBar.addView(tabView);
            tabViews[tab.ordinal()] = tabView;
        }
        // On recreation the saved index wins; a fresh start or a missing key falls back to Home.
        int index = savedInstanceState == null ? MainTab.Home.getIndex()
                : savedInstanceState.getInt(KEY_CURRENT_TAB, MainTab.Home.getIndex());
        selectTab(MainTab.getMainTab(index));
        // Skipped after recreation, since the restored intent's action was already handled and
        // repeating it would switch tabs or notify again.
        if (savedInstanceState == null) {
            handleAction(getIntent());
        }
        PendingSchema.dispatchPending(this);
        PushManager.getInstance().openPendingMessage();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContentView(View view) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see this action rather than the launching one.
        setIntent(intent);
        handleAction(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab.getIndex());
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        if (ACTION_SWITCH_TAB.equals(action)) {
            // A missing KEY_TAB falls back to Home; a null or unknown action does nothing.
            selectTab(MainTab.getMainTab(intent.getIntExtra(KEY_TAB, MainTab.Home.getIndex())));
        } else if (ACTION_SWITCH_DEVICE.equals(action)) {
            selectTab(MainTab.Home);
            // A bind or unbind sends no did: the listeners (the Device tab) show the current device.
            DeviceSwitchNotifier.getInstance().notifyListeners(intent.getStringExtra(KEY_DEVICE));
        } else if (ACTION_PROCESS_PUSH.equals(action)) {
            PushManager.getInstance().openPendingMessage();
        }
    }

    public MainTab getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the tab's fragment, created from MainTab's class on first use, and hides the others.
     */
    public void selectTab(MainTab tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (MainTab other : MainTab.values()) {
            // Fragments are tagged with the enum name, so after recreation the restored ones are
            // reused instead of added twice.
            Fragment fragment = fm.findFragmentByTag(other.name());
            if (other == tab) {
                if (fragment == null) {
                    // First visit only: the class comes from getClz and is built by the fragment
                    // factory.
                    fragment = fm.getFragmentFactory().instantiate(getClassLoader(), tab.getClz().getName());
                    transaction.add(R.id.main_content, fragment, tab.name());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabViews[other.ordinal()].setSelected(other == tab);
        }
        // Runs at once, and without throwing if state was already saved, as when onNewIntent
        // arrives.
        transaction.commitNowAllowingStateLoss();
        currentTab = tab;
        topBar.setText(tab.getResName());
        applyTopBarVisibility(tab.getIndex());
    }

    @Override
    public void setTabTopBarVisible(int tabIndex, boolean visible) {
        // Stored even for a tab not showing; selectTab applies it when that tab is chosen.
        topBarVisible[MainTab.getMainTab(tabIndex).ordinal()] = visible;
        if (currentTab != null && currentTab.getIndex() == tabIndex) {
            applyTopBarVisibility(tabIndex);
        }
    }

    @Override
    public void applyTopBarVisibility(int tabIndex) {
        topBar.setVisibility(topBarVisible[MainTab.getMainTab(tabIndex).ordinal()] ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideTopBar() {
        // Leaves the stored flag as it is, so the next selectTab or applyTopBarVisibility can show
        // the bar again.
        topBar.setVisibility(View.GONE);
    }
}
