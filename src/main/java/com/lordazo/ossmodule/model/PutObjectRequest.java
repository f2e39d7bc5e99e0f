/*
 * Describes one upload. The bucket and key form the URL, and uploadData is sent whole as the PUT
 * body. metadata may stay null and otherwise supplies the content type. The array is held as
 * passed in, so changing it before the call changes what is sent.
 */
package com.lordazo.ossmodule.model;

/**
 * Upload of uploadData as objectKey in bucketName.
 */
public class PutObjectRequest {

    private final String bucketName;
    private final String objectKey;
    private final byte[] uploadData;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }
}
