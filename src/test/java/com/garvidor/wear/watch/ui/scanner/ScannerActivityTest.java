package com.garvidor.wear.watch.ui.scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gemalto.barcodelibrary.reader.ScanResult;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The QR scanner hands the scanned code and its timings back to the screen that opened it. */
// Instrumented, so that the activity's System.nanoTime follows the test clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.garvidor.wear.watch.ui.scanner")
public class ScannerActivityTest {

    @Test
    public void aThreeSecondScanReportsItsTotalTime() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));

        scanner.onScanResult(new ScanResult("LPA:1$smdp.example$CODE", 40, "QR_CODE", "L"));

        Intent result = shadowOf(scanner).getResultIntent();
        long totalTime = ((Number) result.getExtras().get("total_time")).longValue();
        assertTrue("total_time " + totalTime, totalTime >= 3_000_000_000L);
    }
}
