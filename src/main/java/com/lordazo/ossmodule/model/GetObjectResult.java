/*
 * Holds what OSSClient.getObject returns: the HTTP status, which is 2xx there because execute
 * throws for any other, and the open body stream.
 */
package com.lordazo.ossmodule.model;

import java.io.InputStream;

public class GetObjectResult {

    private final int statusCode;
    private final InputStream objectContent;

    public GetObjectResult(int statusCode, InputStream objectContent) {
        this.statusCode = statusCode;
        this.objectContent = objectContent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The object's bytes; the caller reads and closes it.
     */
    public InputStream getObjectContent() {
        return objectContent;
    }
}
