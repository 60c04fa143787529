// Stand-in for the FDS (file storage service) Android SDK's access-key credential.
package com.xiaomi.infra.galaxy.fds.android.auth;

public class BasicFDSCredential implements GalaxyFDSCredential {
    final String accessKeyId;
    final String accessKeySecret;

    public BasicFDSCredential(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
