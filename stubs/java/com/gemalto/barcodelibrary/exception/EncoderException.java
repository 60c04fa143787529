// Stand-in for the barcode library's EncoderException (com.gemalto barcodelibrary, not on Maven Central).
package com.gemalto.barcodelibrary.exception;

public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
