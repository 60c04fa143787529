/*
 * Shows the intent extras name, iccid and active in three text views of the detail layout.
 */
package com.garvidor.wear.watch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * One eSIM profile of the watch: carrier, ICCID, enabled or not.
 */
public class EsimDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_activity_detail);
        ((TextView) findViewById(R.id.esim_detail_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.esim_detail_iccid)).setText(getIntent().getStringExtra("iccid"));
        ((TextView) findViewById(R.id.esim_detail_state)).setText(getIntent().getBooleanExtra("active", false)
                ? R.string.esim_state_active : R.string.esim_state_inactive);
    }
}
