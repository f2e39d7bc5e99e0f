/*
 * Optional upload metadata; OSSClient.putObject reads only the content type from it.
 */
package com.lordazo.ossmodule.model;

public class ObjectMetadata {

    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
