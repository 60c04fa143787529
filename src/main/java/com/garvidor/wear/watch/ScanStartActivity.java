/*
 * The button checks the Bluetooth connection, asks BleConnectionManager to register this activity
 * and opens ScannerActivity once allowed; on a scan result the code goes to CodeActivator and the
 * activity closes.
 */
package com.garvidor.wear.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvidor.wear.watch.esim.CodeActivator;
import com.garvidor.wear.watch.ui.scanner.ScannerActivity;
import com.garvidor.wear.watch.utls.BleConnectionManager;

import java.lang.ref.WeakReference;

/**
 * Scans a carrier's activation QR code (after the camera consent) and has the watch download that
 * profile.
 */
public class ScanStartActivity extends Activity implements BleConnectionManager.PrivacyCallback {
    static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_activity_scan_start);
        findViewById(R.id.esim_scan_button).setOnClickListener(v -> {
            BleConnectionManager manager = BleConnectionManager.getInstance();
            // With no manager or an unavailable one, only a toast is shown and nothing is
            // registered.
            if (manager == null || !manager.isAvailable()) {
                Toast.makeText(this, R.string.esim_not_connected, Toast.LENGTH_SHORT).show();
                return;
            }
            // A true result starts scanning at once; otherwise scanning waits for
            // onStateChanged(true). Only a weak reference is handed over, so this call adds no
            // strong reference to the activity.
            if (manager.registerListener(new WeakReference<>(this))) {
                startScanner();
            }
        });
    }

    @Override
    public void onStateChanged(boolean privacyTurnedOn) {
        // A false state is ignored, so the user has to press the button again.
        if (privacyTurnedOn) {
            startScanner();
        }
    }

    private void startScanner() {
        startActivityForResult(new Intent(this, ScannerActivity.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled scans and missing data are ignored; an empty scan_result
        // below is dropped too, so nothing is sent.
        if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("scan_result");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Starts with ENTRY_SCAN and 0 as the third argument; the activity finishes right after,
        // without waiting for the activation outcome.
        CodeActivator.startActivation(code, CodeActivator.ENTRY_SCAN, 0);
        Toast.makeText(this, R.string.esim_activation_sent, Toast.LENGTH_SHORT).show();
        finish();
    }
}
