package com.renvozo.meiyancamera.bean;

/**
 * Error reply of the server ({"error": ..., "error_code": ...}), with the HTTP status it came with.
 */
public class ErrorBean extends BaseBean {
    private String error;
    private int statusCode;

    public String getError() {
        return error;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
