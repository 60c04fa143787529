// Stand-in for the FDS (file storage service) Android SDK's client: putObject PUTs the file to
// /<bucket>/<object> on the app's server setting (WebUrlProvider.onServer; an unset setting leaves
// the placeholder host fds.invalid, which no request reaches).
package com.xiaomi.infra.galaxy.fds.android;

import com.xiaomi.infra.galaxy.fds.android.exception.GalaxyFDSClientException;
import com.xiaomi.infra.galaxy.fds.android.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.config.server.WebUrlProvider;

public class GalaxyFDSClientImpl implements GalaxyFDSClient {
    private final FDSClientConfiguration config;

    public GalaxyFDSClientImpl(FDSClientConfiguration config) {
        this.config = config;
    }

    @Override
    public PutObjectResult putObject(String bucketName, String objectName, File file) throws GalaxyFDSClientException {
        String path = (bucketName == null || bucketName.isEmpty() ? "" : "/" + bucketName) + "/" + objectName;
        // The credential, region, CDN and part-size settings in config are never read here, so the
        // file goes up as one unsigned PUT; the FDS SDK signs its requests with the configured
        // credential.
        String url = WebUrlProvider.onServer((config.httpsEnabled ? "https" : "http") + "://fds.invalid" + path);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) {
                throw new GalaxyFDSClientException("put " + path + ": HTTP " + status);
            }
            return new PutObjectResult(bucketName, objectName);
        } catch (IOException e) {
            throw new GalaxyFDSClientException("put " + path, e);
        }
    }
}
