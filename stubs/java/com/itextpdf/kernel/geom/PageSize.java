// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.geom;

public class PageSize {
    public static final PageSize A4 = new PageSize(595, 842);

    private final float width, height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public PageSize rotate() {
        return new PageSize(height, width);
    }
}
