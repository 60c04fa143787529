// Stand-in for the TSM client SDK's exception (com.miui.tsmclientsdk, not on Maven Central):
// an operation the card or device does not support.
package com.miui.tsmclientsdk;

public class UnSupportedException extends Exception {

    public UnSupportedException(String message) {
        super(message);
    }
}
