/*
 * Builds the watch's main settings screen from an XML preference resource and keeps an eSIM list
 * section in step with the connected watch. On each resume the eSIM category is emptied and
 * detached. If the Bluetooth link is up, a background thread queries eSIM data, polls the shared
 * entry list and builds one preference per entry, then hands them to the UI thread to attach. A
 * generation counter shared by these steps lets only the newest refresh publish its result. Clicks
 * on the scan entry and on the operator entries open other activities.
 */
package com.garvidor.wear.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.garvidor.wear.watch.esim.CodeActivator;
import com.garvidor.wear.watch.utls.BleConnectionManager;
import com.garvidor.wear.watch.utls.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MainPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    private static final String SCAN_KEY = "scan_key";
    private static final String TAG = "MainActivity";
    private PreferenceScreen preferenceScreen;
    private PreferenceCategory esimInfoCategory;
    private Preference scanPreference;
    private PreferenceCategory operatorAppCategory;
    /**
     * Incremented by every refresh and compared inside the UI-thread task, so a slower earlier
     * query cannot overwrite the list built by a later one. Both the increment and the read run on
     * the main thread.
     */
    private int refreshGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_options);
        preferenceScreen = getPreferenceScreen();

        // The scan entry and both categories are looked up by key in main_options. If a key were
        // absent, the lookup would give null and the calls that follow would throw, so these keys
        // must stay in that resource.
        scanPreference = preferenceScreen.findPreference(SCAN_KEY);
        scanPreference.setOnPreferenceClickListener(this);

        esimInfoCategory = (PreferenceCategory) preferenceScreen.findPreference("esim_info");

        operatorAppCategory = (PreferenceCategory) preferenceScreen.findPreference("operator_app_open");
        // Each child of the operator category gets its own listener, which passes the child's key
        // to the web view as the operator. A child with an empty key opens nothing, but the click
        // is still reported as handled.
        for (int j = 0; j < operatorAppCategory.getPreferenceCount(); j++) {
            Preference preference = operatorAppCategory.getPreference(j);
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DebugLog.log(TAG,"onPreferenceClick: " + preference.getKey());
                    try {
                        String operator = preference.getKey();
                        if (!TextUtils.isEmpty(operator)) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("operator", operator);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.d(TAG,"onPreferenceClick() has error: " + e);
                    }
                    return true;
                }
            });
        }
    }


    /**
     * Maps raw operator names to display names. An exact match on "CMCC", or any name containing
     * "unicom" in any letter case, gets a localized name; every other name is returned unchanged.
     * A null name throws.
     */
    private String localizeOperatorName(String operator) {
        if (operator.equals("CMCC"))
            return "中国移动";
        if (operator.toLowerCase().contains("unicom"))
            return "中国联通";
        return operator;
    }

    private void refreshEsimInfoPref() {
        // Bumping the generation first makes any refresh still in flight stale. The category is
        // emptied and detached so that nothing old shows while the watch is disconnected or the
        // query runs.
        final int generation = ++refreshGeneration;
        esimInfoCategory.removeAll();
        preferenceScreen.removePreference(esimInfoCategory);
        boolean connected = BleConnectionManager.getInstance().isAvailable();
        if (!connected) {
            Log.e(TAG, "initEsimInfoPref: not connected ,return");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                int retry = 0;
                // The query result is not returned but read from CodeActivator's static
                // esimEntries list, so this thread polls that list. An interrupt only cuts one
                // sleep short, and the loop continues.
                CodeActivator.queryEsimInfo();
                // wait up to 20 * 300 ms for the eSIM list to arrive
                while (CodeActivator.esimEntries.isEmpty() && retry++ < 20) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                final List<Preference> prefs = new ArrayList<>();
                // The entries are read while holding the CodeActivator class lock. getActivity()
                // is rechecked because the fragment can detach while this thread runs, and
                // returning then drops the whole refresh.
                synchronized (CodeActivator.class) {
                    for (CodeActivator.EsimEntry e : CodeActivator.esimEntries) {
                        if (getActivity() == null) return;
                        Preference pref = new Preference(getActivity());
                        pref.setLayoutResource(R.layout.pref_esim_entry);
                        pref.setTitle(localizeOperatorName(e.operatorName));
                        pref.setIcon(getOperatorIconRes(e.operatorName));
                        // The ICCID is the preference key. With the localized name and the active
                        // flag, it reaches the detail screen through the intent attached to the
                        // preference, which the framework launches on click.
                        pref.setKey(e.iccid);
                        if (getActivity() == null) return;
                        Intent intent = new Intent(getActivity(), EsimDetailActivity.class);
                        intent.putExtra("iccid", e.iccid);
                        intent.putExtra("name", localizeOperatorName(e.operatorName));
                        intent.putExtra("active", e.active);
                        pref.setIntent(intent);
                        prefs.add(pref);
                    }
                }
                // The activity is captured once, so the UI-thread task can still use it if the
                // fragment detaches afterwards.
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results from a superseded refresh are discarded here.
                        if (generation != refreshGeneration) return;
                        esimInfoCategory.removeAll();
                        for (Preference p : prefs) {
                            esimInfoCategory.addPreference(p);
                        }
                        // The category is attached again only when at least one entry was built. A
                        // trailing preference using the pref_empty layout is then appended after
                        // the entries.
                        if (esimInfoCategory.getPreferenceCount() > 0) {
                            Preference empty = new Preference(activity);
                            empty.setLayoutResource(R.layout.pref_empty);
                            esimInfoCategory.addPreference(empty);
                            preferenceScreen.addPreference(esimInfoCategory);
                        }
                    }
                });

            }
        }).start();


    }


    /**
     * Chooses an icon by exact name match. Any name matching neither string falls back to the
     * third icon.
     */
    private int getOperatorIconRes(String name) {
        if (name.equals("中国电信"))
            return R.drawable.ct_icon;
        if (name.equals("CMCC"))
            return R.drawable.cmcc_icon;
        return R.drawable.cu_icon;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, so the preference list can be found by the platform list id
        // and its dividers removed.
        ListView lv = (ListView) getView().findViewById(android.R.id.list);
        lv.setDivider(null);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DebugLog.log(TAG, "onPreferenceClick: " + preference.getKey());
        try {
            // Only the scan entry is handled here. When the watch link is down, a long toast asks
            // the user to connect the watch over Bluetooth instead of opening the scan screen. Any
            // exception is logged, and the click still counts as handled.
            if (preference.getKey().equals(SCAN_KEY)) {
                if (BleConnectionManager.getInstance().isAvailable())
                {
                    Intent intent = new Intent(getActivity(), ScanStartActivity.class);
                    startActivity(intent);
                    DebugLog.log(TAG,"onPreferenceClick: jump to ScanStartActivity");
                }
                else
                {
                    Toast.makeText(getActivity(),"设备未连接，请先连接手表蓝牙。",Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.d(TAG,"onPreferenceClick() has error: " + e);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume rebuilds the eSIM list each time the screen returns to the
        // foreground, for example after leaving a detail screen.
        refreshEsimInfoPref();
    }
}
