// Stand-in for the barcode library's error-correction levels (com.gemalto barcodelibrary, not on Maven Central).
package com.gemalto.barcodelibrary.utilities;

public enum ErrorCorrection {
    Level1, Level2, Level3, Level4
}
