/*
 * Checked IOException subtype; its only constructor passes a message and a cause to IOException.
 */
package com.lansavel.lansavel.httplib.exception;

import java.io.IOException;
import java.util.List;

public class NetworkException extends IOException {


    private String requestUrl;

    private String errorCode;

    private List<?> causes;

    private List<?> details;

    private boolean cancelled;
    public NetworkException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
