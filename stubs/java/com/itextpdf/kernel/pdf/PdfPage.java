// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.geom.PageSize;

public class PdfPage {
    final PageSize size;
    final PdfDocument document;
    final StringBuilder content = new StringBuilder();

    PdfPage(PdfDocument document, PageSize size) {
        this.document = document;
        this.size = size;
    }

    public void appendContent(String operators) {
        content.append(operators).append('\n');
    }

    /** The resource name (F1, F2, …) of the font on this document's pages. */
    public String fontResource(PdfFont font) {
        int index = document.fonts.indexOf(font);
        if (index < 0) {
            document.fonts.add(font);
            index = document.fonts.size() - 1;
        }
        return "F" + (index + 1);
    }
}
