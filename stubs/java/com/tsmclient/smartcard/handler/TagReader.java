// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// the tag poller of the library's test screens, the same foreground dispatch as SmartCardReader.
package com.tsmclient.smartcard.handler;

import android.app.Activity;

public class TagReader extends SmartCardReader {

    public TagReader(Activity activity) {
        super(activity);
    }
}
