// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.layout;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;

public class Document {
    private final PdfDocument pdfDocument;

    /**
     * The page size is dropped here, unlike iText, which makes it the PDF document's default page
     * size.
     */
    public Document(PdfDocument pdfDocument, PageSize pageSize) {
        this.pdfDocument = pdfDocument;
    }

    public Document setBackgroundColor(DeviceRgb color) {
        // Pages are left unpainted, as on white paper.
        return this;
    }

    public void close() {
        pdfDocument.close();
    }
}
