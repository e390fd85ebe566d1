/*
 * Unchecked exception that carries an API error message, so callers need not declare it.
 */
package com.elberio.core.response;

public class ApiException extends RuntimeException {
    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
