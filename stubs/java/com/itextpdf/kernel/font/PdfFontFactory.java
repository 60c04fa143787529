// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.font;

import java.io.File;
import java.io.IOException;

public final class PdfFontFactory {
    private static final String[] SYSTEM_FONT_DIRS = {"/system/fonts", "/usr/share/fonts", "/Library/Fonts"};

    private PdfFontFactory() {
    }

    /** Counts the system font folders present; fonts are referenced by name, never embedded. */
    public static int registerSystemDirectories() {
        int count = 0;
        for (String dir : SYSTEM_FONT_DIRS) {
            if (new File(dir).isDirectory()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The embedded flag is ignored and the name is never looked up, unlike iText, which loads the
     * font program and can embed it.
     */
    public static PdfFont createFont(String fontProgram, String encoding, boolean embedded) throws IOException {
        if (fontProgram == null || fontProgram.isEmpty()) {
            throw new IOException("font name is empty");
        }
        return new PdfFont(fontProgram, encoding);
    }
}
