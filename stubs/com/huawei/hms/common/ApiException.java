/*
 * Stand-in for Huawei HMS push (com.huawei.hms), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
