// Stand-in for the barcode library's camera reader activity (com.gemalto barcodelibrary, not on Maven
// Central): the camera preview decoder is the library's; here no frames arrive, so no result is
// reported until a code is handed in through onScanResult.
package com.gemalto.barcodelibrary.reader;

import android.app.Activity;
import android.view.SurfaceHolder;

public abstract class AbstractReaderActivity extends Activity {
    protected static final String TAG = "BarcodeReader";
    private SurfaceHolder scanningHolder;

    public abstract void onScanResult(ScanResult result);

    protected void initCamera(SurfaceHolder holder) {
        scanningHolder = holder;
    }

    protected void stopScanning() {
        scanningHolder = null;
    }

    protected boolean isScanning() {
        return scanningHolder != null;
    }
}
