// Stand-in for the FDS (file storage service) Android SDK's client interface.
package com.xiaomi.infra.galaxy.fds.android;

import com.xiaomi.infra.galaxy.fds.android.exception.GalaxyFDSClientException;
import com.xiaomi.infra.galaxy.fds.android.model.PutObjectResult;

import java.io.File;

public interface GalaxyFDSClient {
    PutObjectResult putObject(String bucketName, String objectName, File file) throws GalaxyFDSClientException;
}
