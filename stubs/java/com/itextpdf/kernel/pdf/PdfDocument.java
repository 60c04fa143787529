// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.geom.PageSize;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    private final PdfWriter writer;
    private final List<PdfPage> pages = new ArrayList<>();
    final List<PdfFont> fonts = new ArrayList<>();
    private boolean closed;

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfPage addNewPage(PageSize pageSize) {
        PdfPage page = new PdfPage(this, pageSize);
        pages.add(page);
        return page;
    }

    /** Writes the file: catalog 1, page tree 2, fonts, then each page and its content stream. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        List<String> objects = new ArrayList<>();
        int firstPage = 3 + fonts.size();
        StringBuilder kids = new StringBuilder();
        StringBuilder fontRefs = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(firstPage + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < fonts.size(); i++) {
            objects.add(fonts.get(i).toDictionary());
            fontRefs.append("/F").append(i + 1).append(' ').append(3 + i).append(" 0 R ");
        }
        for (int i = 0; i < pages.size(); i++) {
            PdfPage page = pages.get(i);
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.size.getWidth() + " "
                    + page.size.getHeight() + "] /Resources << /Font << " + fontRefs + ">> >> /Contents "
                    + (firstPage + 2 * i + 1) + " 0 R >>");
            byte[] stream = page.content.toString().getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + stream.length + " >>\nstream\n" + page.content + "endstream");
        }
        // Objects and streams go out uncompressed under a 1.4 header, where iText by default
        // compresses content streams and writes PDF 1.7.
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        writer.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
