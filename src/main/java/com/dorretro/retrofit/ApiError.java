package com.dorretro.retrofit;

/**
 * One failed call, as BaseCallback fills it: the HTTP code, or 1025 no internet, 1026 SSL
 * handshake timeout, 1027 not logged in, or 0 when nothing set it.
 */
public class ApiError {
    private int statusCode;
    private String message;
    private String errorStringBody;
    private Throwable throwable;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorStringBody() {
        return errorStringBody;
    }

    public void setErrorStringBody(String errorStringBody) {
        this.errorStringBody = errorStringBody;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
