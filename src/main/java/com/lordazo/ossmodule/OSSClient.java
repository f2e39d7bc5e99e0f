/*
 * Uploads and downloads objects over HTTP with one shared OkHttpClient, building each URL from the
 * base, the bucket and the key. execute runs the call synchronously. It turns network failures
 * into ClientException and non-2xx answers into ServiceException. putObject closes the body at
 * once and reports only the status, while getObject hands the still-open body stream to the
 * caller.
 */
package com.lordazo.ossmodule;

import com.lordazo.ossmodule.model.GetObjectRequest;
import com.lordazo.ossmodule.model.GetObjectResult;
import com.lordazo.ossmodule.model.PutObjectRequest;
import com.lordazo.ossmodule.model.PutObjectResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Object store client: PUT and GET of baseUrl/bucket/key, blocking (call it off the main
 * thread).
 */
public class OSSClient {

    private final String baseUrl;
    private final OkHttpClient client = new OkHttpClient();

    public OSSClient(String baseUrl) {
        // Adding the slash only when it is missing means a base given with or without a trailing
        // slash still yields base/bucket/key.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String contentType = request.getMetadata() == null ? null : request.getMetadata().getContentType();
        // With no metadata or no content type, the media type is null, so the body itself sets no
        // Content-Type.
        RequestBody body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                request.getUploadData());
        Response response = execute(new Request.Builder()
                .url(baseUrl + request.getBucketName() + "/" + request.getObjectKey())
                .put(body)
                .build());
        // The PUT's answer body is never read, and closing it releases the connection.
        response.body().close();
        return new PutObjectResult(response.code());
    }

    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        Response response = execute(new Request.Builder()
                .url(baseUrl + request.getBucketName() + "/" + request.getObjectKey())
                .build());
        // The body is left open here; the caller must read and close the stream, or the connection
        // stays held.
        return new GetObjectResult(response.code(), response.body().byteStream());
    }

    private Response execute(Request request) throws ClientException, ServiceException {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new ClientException(e);
        }
        if (!response.isSuccessful()) {
            String message;
            try {
                // The error body becomes the exception text, and string() also closes it; if
                // reading fails, the status line's message is used instead.
                message = response.body().string();
            } catch (IOException e) {
                message = response.message();
            }
            throw new ServiceException(response.code(), message);
        }
        return response;
    }
}
