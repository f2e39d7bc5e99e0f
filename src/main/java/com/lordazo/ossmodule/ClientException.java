package com.lordazo.ossmodule;

/**
 * The object store could not be reached or the transfer broke off (an I/O failure on this side).
 */
public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
