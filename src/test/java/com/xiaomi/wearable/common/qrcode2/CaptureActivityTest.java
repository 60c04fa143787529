/*
 * Feeds CaptureActivity's preview callback a made-up camera frame instead of a real one. frameOf
 * renders text as a QR code with ZXing and writes it into an NV21 buffer. cameraWithPreview opens
 * Robolectric's camera with a preview size that matches that buffer. A frame with a code should
 * finish the activity with RESULT_OK and the text in EXTRA_RESULT; a blank frame should leave it
 * open.
 */
package com.xiaomi.wearable.common.qrcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Wear OS page, "scan a QR to log the watch in": a camera frame holding the watch's login code
 * ends the scanner with the code's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureActivityTest {
    /**
     * Width and height of the frame in pixels; both the QR bitmap and the camera preview size use
     * it, so the two agree.
     */
    private static final int SIZE = 240;

    private static byte[] frameOf(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 stores a full-size Y plane followed by interleaved chroma at a quarter of the
        // resolution: 240 × 240 = 57600 luma bytes plus 28800 chroma bytes, 86400 in all.
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Only the Y plane is filled in, 0 for a dark module and 255 for a light one; the
                // chroma half stays zero and carries no part of the code.
                nv21[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    private static Camera cameraWithPreview() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must equal SIZE so the camera reports the same width and height that
        // the frame was written with.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        return camera;
    }

    @Test
    public void frameWithLoginCodeReturnsItsText() throws Exception {
        Intent intent = new Intent().putExtra(CaptureActivity.EXTRA_TITLE, "Scan");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        String login = "https://account.example/longPolling/login?ticket=42";

        activity.onPreviewFrame(frameOf(login), cameraWithPreview());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(login, shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
    }

    @Test
    public void frameWithoutCodeKeepsScanning() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

        // An all-zero frame is uniformly dark and holds no code, so the scanner must keep running.
        activity.onPreviewFrame(new byte[SIZE * SIZE * 3 / 2], cameraWithPreview());

        assertFalse(activity.isFinishing());
    }
}
