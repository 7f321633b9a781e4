package com.calletro.util.exception;

import org.apache.http.client.HttpResponseException;

/**
 * The app's checked failure, wrapping its cause; nested types tell connection, Twitter and JSON
 * failures apart.
 */
public class APException extends Exception {

    public APException(Throwable cause) {
        super(cause);
    }

    /**
     * A failed server call. The HTTP status is taken from the cause when it carries one, else it
     * is 0.
     */
    public static class APConnectionException extends APException {

        private final int statusCode;

        public APConnectionException(Throwable cause) {
            super(cause);
            if (cause instanceof APConnectionException) {
                statusCode = ((APConnectionException) cause).getStatusCode();
            } else if (cause instanceof HttpResponseException) {
                statusCode = ((HttpResponseException) cause).getStatusCode();
            } else {
                statusCode = 0;
            }
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    public static class APTwitterException extends APException {

        public APTwitterException(Throwable cause) {
            super(cause);
        }
    }

    public static class APJsonParseException extends APException {

        public APJsonParseException(Throwable cause) {
            super(cause);
        }
    }
}
