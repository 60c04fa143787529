/*
 * Runs a camera preview for barcode reading and hands the decoded data plus timing details back to
 * the calling activity as its result. The surfaceReady flag links the lifecycle callbacks to the
 * surface callbacks. If the surface does not exist yet, onResume registers this activity as a
 * surface callback and surfaceCreated later calls initCamera. If it does exist, onResume calls
 * initCamera directly. surfaceDestroyed clears the flag, and onScanResult finishes the activity
 * with RESULT_OK.
 */
package com.garvidor.wear.watch.ui.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.gemalto.barcodelibrary.reader.AbstractReaderActivity;
import com.gemalto.barcodelibrary.reader.ScanResult;
import com.garvidor.wear.watch.R;

public class ScannerActivity extends AbstractReaderActivity implements
        SurfaceHolder.Callback {

    int scanMode = 1;

    private boolean surfaceReady;

    /**
     * Set in onCreate with System.nanoTime, so total_time measures nanoseconds from activity
     * creation to the scan result.
     */
    private long startTime;

    @Override
    public void onScanResult(final ScanResult result) {
        Log.i(TAG, "Data = " + result.getData());
        stopScanning();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("scan_result", result.getData());
        // For example, a start of 1,000,000,000 and a result at 3,500,000,000 gives 2,500,000,000
        // ns, which is 2.5 seconds.
        returnIntent.putExtra("total_time", System.nanoTime() - this.startTime);
        returnIntent.putExtra("decoding_time", result.getDecodingTime());
        returnIntent.putExtra("barcode_type", result.getBarcodeType());
        returnIntent.putExtra("error_correction", result.getErrorCorrection());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scanner);

        // Initialise for surface creation
        surfaceReady = false;

        startTime = System.nanoTime();

        getIntent();
        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set on this path, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Only need to remove the callback if the surface was not ready
        // when we were called
        if (!surfaceReady) {
            final SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
            final SurfaceHolder holder = preview.getHolder();
            // When the surface already exists, no callback was added in onResume, so there is
            // nothing to remove.
            holder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Initialise the camera in the surfaceview
        final SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        final SurfaceHolder holder = preview.getHolder();

        if (!surfaceReady) {
            holder.addCallback(this);
            // The camera is initialised later, from surfaceCreated.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            try {
                // Tell the camera to start looking for barcodes
                initCamera(holder);
            } catch (Exception e) {
                // On failure the activity stays open and only a short message is shown.
                Toast.makeText(this, "Unable to initialise camera", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Don't care if this happens
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
            // A null holder is treated as fatal rather than skipped.
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        // Only need to tell the camera once, it's already looking for barcodes after that
        if (!surfaceReady) {
            // The flag is set before initCamera, so even after a failure the next onResume retries
            // initCamera directly.
            surfaceReady = true;

            // Tell the camera to start looking for barcodes
            try {
                initCamera(holder);
            } catch (Exception e) {
                Toast.makeText(this, "Unable to initialise camera", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback again instead of using a
        // surface that is gone.
        surfaceReady = false;
    }

}
