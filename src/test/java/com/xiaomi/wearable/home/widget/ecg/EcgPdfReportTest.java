/*
 * Calls EcgPdfReport.generatePdf with a sample list and an EcgPdfReportData, and checks which
 * callback it reports through. onPdfCreated must get the destination path when the file is
 * written; onInfoMissing must get the same data object when the destination can't be written.
 * Results go into one-element arrays, because an anonymous class may only assign through
 * effectively final locals. Both tests assert right after the call, so they rely on the callback
 * having run before generatePdf returns.
 */
package com.xiaomi.wearable.home.widget.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable.home.widget.ecg.data.EcgPdfReportData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ECG report: the measured samples and the user's data are written as a PDF file. */
@RunWith(RobolectricTestRunner.class)
public class EcgPdfReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportIsWrittenAsPdf() throws Exception {
        List<Integer> samples = new ArrayList<>();
        // 2540 × 3 = 7620 samples at a baseline of 100, with 130 at every 40th index, so the trace
        // has regular peaks to draw.
        for (int i = 0; i < 2540 * 3; i++) {
            samples.add(100 + (i % 40 == 0 ? 30 : 0));
        }
        EcgPdfReportData info = new EcgPdfReportData();
        info.setReportTitle("ECG report");
        info.setGender("male");
        info.setAge("40");
        info.setMeasureTime("2026-12-14 08:00:00");
        String dest = new File(folder.getRoot(), "1_ecg.pdf").getPath();
        String[] created = {null};

        EcgPdfReport.generatePdf(dest, samples, info, new EcgPdfReport.PdfCallback() {
            @Override
            public void onPdfCreated(String pdfPath) {
                created[0] = pdfPath;
            }

            @Override
            public void onInfoMissing(EcgPdfReportData userInfo) {
            }
        });

        // Still null here would mean the callback hadn't run by the time generatePdf returned.
        assertEquals(dest, created[0]);
        byte[] pdf = Files.readAllBytes(new File(dest).toPath());
        assertTrue(pdf.length > 1000);
        // A PDF begins with the "%PDF" header, read here from the first five bytes as ASCII; the
        // length check above rules out a near-empty file.
        assertTrue(new String(pdf, 0, 5, StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    /** A destination that can't be written: the caller is told, not left waiting. */
    @Test
    public void unwritableDestinationIsReported() {
        List<Integer> samples = new ArrayList<>();
        for (int i = 0; i < 2540; i++) {
            samples.add(100);
        }
        EcgPdfReportData info = new EcgPdfReportData();
        info.setReportTitle("ECG report");
        // The "missing" subfolder is never created, so the file can't be opened at this path.
        String dest = new File(folder.getRoot(), "missing/1_ecg.pdf").getPath();
        EcgPdfReportData[] missing = {null};

        EcgPdfReport.generatePdf(dest, samples, info, new EcgPdfReport.PdfCallback() {
            @Override
            public void onPdfCreated(String pdfPath) {
            }

            @Override
            public void onInfoMissing(EcgPdfReportData userInfo) {
                missing[0] = userInfo;
            }
        });

        // assertSame requires the callback to hand back the caller's own instance, not an equal
        // copy.
        assertSame(info, missing[0]);
    }
}
