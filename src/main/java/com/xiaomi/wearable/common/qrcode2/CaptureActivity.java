/*
 * Opens the camera once the preview surface exists, decodes each preview frame with ZXing and
 * returns the first text found as the activity result. The camera is released when the surface
 * goes, when the activity pauses and when a code is delivered. onResume reopens it when the
 * surface is still valid, because surfaceCreated is not called again in that case.
 */
package com.xiaomi.wearable.common.qrcode2;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xiaomi.wearable2.R;

import java.io.IOException;

/**
 * Scans a QR code with the camera preview and returns its text under EXTRA_RESULT
 * (RESULT_OK); back leaves with RESULT_CANCELED. EXTRA_TITLE and EXTRA_DESCRIPTION, when
 * given, are shown above the preview.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    /**
     * One reader is shared by all frames; decode resets it after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.capture_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.capture_description)).setText(getIntent().getStringExtra(EXTRA_DESCRIPTION));
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none; the preview then simply stays empty.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames come from the camera opened in surfaceCreated, so the size is read from its
        // current preview parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            deliver(text);
        }
    }

    /**
     * Decodes one NV21 preview frame; null when it holds no readable code.
     */
    String decode(byte[] data, int width, int height) {
        // The whole frame is the crop area, and the luminance is read from the NV21 Y plane
        // without mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs on every path, success or failure, so no decoder state carries into the next
            // frame.
            reader.reset();
        }
    }

    void deliver(String text) {
        // Released before finishing, so no later frame can call deliver a second time.
        releaseCamera();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame arrives for a camera that is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Null marks the camera as released, which makes repeated calls harmless and lets
            // onResume see that it must reopen.
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // The camera is reopened only when none is held and the surface is already valid;
        // otherwise surfaceCreated handles it when the surface appears.
        if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }
}
