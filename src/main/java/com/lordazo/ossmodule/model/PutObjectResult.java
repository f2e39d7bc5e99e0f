/*
 * Holds an upload's status; from OSSClient.putObject it is 2xx, because other codes throw.
 */
package com.lordazo.ossmodule.model;

public class PutObjectResult {

    private final int statusCode;

    public PutObjectResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
