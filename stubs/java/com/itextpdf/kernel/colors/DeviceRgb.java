// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.colors;

public class DeviceRgb {
    public static final DeviceRgb BLACK = new DeviceRgb(0, 0, 0);

    final float r, g, b;

    public DeviceRgb(int r, int g, int b) {
        this.r = r / 255f;
        this.g = g / 255f;
        this.b = b / 255f;
    }

    /** The colour operands of a content stream, e.g. "1 0 0". */
    public String toOperands() {
        return r + " " + g + " " + b;
    }
}
