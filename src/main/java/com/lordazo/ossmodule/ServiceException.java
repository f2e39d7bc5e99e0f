package com.lordazo.ossmodule;

/**
 * The object store answered with a status outside 2xx.
 */
public class ServiceException extends Exception {

    public ServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
    }
}
