package com.xiaomi.wearable.home.devices.wearos.bind;

import android.view.View;

import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable2.R;

/**
 * Hosts BindWearOsFragment; the intent extras become the fragment's arguments.
 */
public class BindWearOsActivity extends BaseFragmentActivity {

    @Override
    protected int setContentViewId() {
        return R.layout.activity_bind_wear_os;
    }

    @Override
    protected void initContentView(View view) {
        if (getSupportFragmentManager().findFragmentById(R.id.bind_wear_os_container) != null) {
            return;
        }
        BindWearOsFragment fragment = new BindWearOsFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bind_wear_os_container, fragment)
                .commit();
    }
}
