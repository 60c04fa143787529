// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.pdf.PdfPage;

public class PdfCanvas {
    private final PdfPage page;
    private PdfFont font;

    public PdfCanvas(PdfPage page) {
        this.page = page;
    }

    private PdfCanvas op(String operators) {
        page.appendContent(operators);
        return this;
    }

    public PdfCanvas setColor(DeviceRgb color, boolean fill) {
        return op(color.toOperands() + (fill ? " rg" : " RG"));
    }

    public PdfCanvas setStrokeColor(DeviceRgb color) {
        return setColor(color, false);
    }

    public PdfCanvas setLineWidth(float width) {
        return op(width + " w");
    }

    public PdfCanvas moveTo(double x, double y) {
        return op((float) x + " " + (float) y + " m");
    }

    public PdfCanvas lineTo(double x, double y) {
        return op((float) x + " " + (float) y + " l");
    }

    public PdfCanvas stroke() {
        return op("S");
    }

    public PdfCanvas setFontAndSize(PdfFont font, float size) {
        this.font = font;
        return op("/" + page.fontResource(font) + " " + size + " Tf");
    }

    public PdfCanvas beginText() {
        return op("BT");
    }

    public PdfCanvas moveText(double x, double y) {
        return op((float) x + " " + (float) y + " Td");
    }

    public PdfCanvas showText(String text) {
        // Text without a font fails with IllegalStateException here, where iText throws its own
        // PdfException.
        if (font == null) {
            throw new IllegalStateException("font not set");
        }
        return op(font.encode(text) + " Tj");
    }

    public PdfCanvas endText() {
        return op("ET");
    }
}
