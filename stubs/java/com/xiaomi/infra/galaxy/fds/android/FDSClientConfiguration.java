// Stand-in for the FDS (file storage service) Android SDK, which Maven Central does not serve:
// the client's settings. Objects go to the app's server setting (WebUrlProvider.onServer).
package com.xiaomi.infra.galaxy.fds.android;

import com.xiaomi.infra.galaxy.fds.android.auth.GalaxyFDSCredential;

public class FDSClientConfiguration {
    String regionName;
    boolean httpsEnabled;
    boolean cdnForUpload;
    int uploadPartSize;
    GalaxyFDSCredential credential;

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void enableHttps(boolean enabled) {
        this.httpsEnabled = enabled;
    }

    public void enableCdnForUpload(boolean enabled) {
        this.cdnForUpload = enabled;
    }

    public void setUploadPartSize(int size) {
        this.uploadPartSize = size;
    }

    public void setCredential(GalaxyFDSCredential credential) {
        this.credential = credential;
    }
}
