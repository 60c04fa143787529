// Stand-in for the barcode library's scan result (com.gemalto barcodelibrary, not on Maven Central).
package com.gemalto.barcodelibrary.reader;

public class ScanResult {
    private final String data;
    private final int decodingTime;
    private final String barcodeType;
    private final String errorCorrection;

    public ScanResult(String data, int decodingTime, String barcodeType, String errorCorrection) {
        this.data = data;
        this.decodingTime = decodingTime;
        this.barcodeType = barcodeType;
        this.errorCorrection = errorCorrection;
    }

    public String getData() {
        return data;
    }

    public int getDecodingTime() {
        return decodingTime;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public String getErrorCorrection() {
        return errorCorrection;
    }
}
