// Stand-in for the FDS (file storage service) Android SDK's upload result: where the object went.
package com.xiaomi.infra.galaxy.fds.android.model;

public class PutObjectResult {
    private final String bucketName;
    private final String objectName;

    public PutObjectResult(String bucketName, String objectName) {
        this.bucketName = bucketName;
        this.objectName = objectName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectName() {
        return objectName;
    }
}
