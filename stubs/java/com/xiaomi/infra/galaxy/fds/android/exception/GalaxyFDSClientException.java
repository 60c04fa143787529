// Stand-in for the FDS (file storage service) Android SDK's client error.
package com.xiaomi.infra.galaxy.fds.android.exception;

public class GalaxyFDSClientException extends Exception {
    public GalaxyFDSClientException(String message) {
        super(message);
    }

    public GalaxyFDSClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
