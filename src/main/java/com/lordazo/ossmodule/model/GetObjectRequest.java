/*
 * Describes one download. OSSClient.getObject uses only the bucket and key to build the URL.
 * downloadFilePath is carried along for the caller to write the returned stream to.
 */
package com.lordazo.ossmodule.model;

/**
 * Download of objectKey in bucketName; the caller writes it to downloadFilePath.
 */
public class GetObjectRequest {

    private final String bucketName;
    private final String objectKey;
    private final String downloadFilePath;

    public GetObjectRequest(String bucketName, String objectKey, String downloadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.downloadFilePath = downloadFilePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }
}
