// Stand-in for iText 7 (com.itextpdf), whose licence keeps it out of this build: writes a plain
// PDF (vector lines and text, fonts referenced by name, not embedded) for the ECG report.
package com.itextpdf.kernel.font;

import java.nio.charset.Charset;

public class PdfFont {
    final String name;
    final String encoding;

    PdfFont(String name, String encoding) {
        this.name = name;
        this.encoding = encoding;
    }

    /** Two-byte CID font through a UCS-2 CMap (e.g. UniGB-UCS2-H), else a one-byte standard font. */
    public boolean isComposite() {
        return encoding != null && encoding.contains("UCS2");
    }

    /** The font dictionary (and, for a CID font, its descendant) as PDF source. */
    public String toDictionary() {
        if (!isComposite()) {
            return "<< /Type /Font /Subtype /Type1 /BaseFont /" + name + " /Encoding /WinAnsiEncoding >>";
        }
        String ordering = encoding.startsWith("UniGB") ? "GB1" : encoding.startsWith("UniCNS") ? "CNS1"
                : encoding.startsWith("UniJIS") ? "Japan1" : "Korea1";
        return "<< /Type /Font /Subtype /Type0 /BaseFont /" + name + " /Encoding /" + encoding
                + " /DescendantFonts [<< /Type /Font /Subtype /CIDFontType0 /BaseFont /" + name
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (" + ordering + ") /Supplement 2 >>"
                + " /FontDescriptor << /Type /FontDescriptor /FontName /" + name
                + " /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120"
                + " /CapHeight 880 /StemV 93 >> /DW 1000 >>] >>";
    }

    /** The text as a hex string operand. */
    public String encode(String text) {
        byte[] bytes = text.getBytes(Charset.forName(isComposite() ? "UTF-16BE" : "windows-1252"));
        StringBuilder hex = new StringBuilder("<");
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.append('>').toString();
    }
}
