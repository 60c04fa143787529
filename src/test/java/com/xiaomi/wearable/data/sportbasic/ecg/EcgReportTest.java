/*
 * Opens an ECG report page from a saved raw ECG record and checks the header time, an indicator
 * line and its summary. It then polls the PDF button until the samples have loaded, reads the
 * sample values from the resulting intent, and opens the PDF viewer with that intent. It checks
 * that the viewer's WebView loads a page whose query names a file starting with the PDF signature.
 * The record file and the report arguments share the device id, time stamp and time zone, and that
 * shared key ties the two together.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** One ECG report opened from the Data tab's ECG card, then its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.EcgReportTest")
public class EcgReportTest {

    @Test
    public void reportShowsItsIndicatorsAndExportsTheRecordedSamplesAsPdf() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Used both for the saved record's query and for the report's time_stamp argument, and
        // also as the expected header time.
        long timeStamp = 1765000000L;
        // the record as the app keeps it once downloaded: 9 header bytes, 3 bytes a sample, a cut-off last one
        FdsQuery query = new FdsQuery.Builder().setTimeStamp((int) timeStamp).setTimeZone(32)
                .setDailyType(31).setSubType(0).setVersion(1).build();
        // The array is 17 bytes, which is 9 + 2 × 3 + 2: two whole samples and two leftover bytes.
        // That is why exactly two values are expected in the exported list.
        FitnessFileUtils.saveFitnessFile(app, "1001", query,
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0x01, 0x02, 0, 0x00, 0x64, 0, 0x05, 0x06});

        // The did, time_stamp and time_zone here repeat the values used to save the record, so the
        // report is opened for that same record.
        Bundle args = new Bundle();
        args.putSerializable("ecg_report", new EcgSingleReporter.Builder().avgHeart(72).mentalStress(30)
                .physicalFatigue(40).excitabilityIndex(50).heartRateVariability(60).build());
        args.putLong("time_stamp", timeStamp);
        args.putInt("time_zone", 32);
        args.putString("did", "1001");
        Activity report = Pages.open(EcgSingleReporterFragment.class, args);

        List<String> shown = Pages.texts(report.getWindow().getDecorView());
        // The header time is compared with PaceFormatter's own formatting of the same seconds, so
        // the test does not depend on the default time zone.
        assertTrue(shown.contains(PaceFormatter.formatTimestamp(timeStamp, "yyyy-MM-dd HH:mm")));
        // the indicator's name, value and unit, and its summary after its heading, each apart
        assertTrue(shown.toString(), shown.contains("Average heart rate 72 bpm"));
        assertTrue(shown.toString(), Pages.shows(shown, "Summary: "));

        // the samples are read off the main thread; the PDF button does nothing until they are in
        Intent pdf = null;
        // Up to 2400 rounds of 50 ms each, about two minutes of real time. Between clicks the main
        // looper is idled, so the result of the background read that was posted to it gets
        // delivered.
        for (int i = 0; i < 2400 && pdf == null; i++) {
            report.findViewById(R.id.btn_check_ecg_report_pdf).performClick();
            pdf = shadowOf(report).getNextStartedActivity();
            if (pdf == null) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
        assertNotNull(pdf);
        // One value per whole 3-byte sample, in file order. The trailing partial sample adds
        // nothing.
        assertEquals(List.of(258, 100), pdf.getIntegerArrayListExtra(EcgReportPdfActivity.REAL_TIME_VALUE_LIST_KEY));

        Activity viewer = Robolectric.buildActivity(EcgReportPdfActivity.class, pdf).setup().get();
        // The viewer receives the PDF as a file path appended after the page's query mark, so the
        // path is recovered by cutting off the fixed prefix.
        String url = shadowOf((WebView) viewer.findViewById(R.id.ecg_report_pdf_view)).getLastLoadedUrl();
        String prefix = "file:///android_asset/ecg/ecg_reporter_pdf.html?";
        assertTrue(url, url.startsWith(prefix));
        byte[] head = new byte[5];
        // Only the first five bytes are compared. A file shorter than five bytes makes arraycopy
        // throw rather than fail the assert.
        System.arraycopy(Files.readAllBytes(new File(url.substring(prefix.length())).toPath()), 0, head, 0, 5);
        assertArrayEquals("%PDF-".getBytes(), head);
    }
}
