// Stand-in for the FDS (file storage service) Android SDK's credential type.
package com.xiaomi.infra.galaxy.fds.android.auth;

public interface GalaxyFDSCredential {
}
