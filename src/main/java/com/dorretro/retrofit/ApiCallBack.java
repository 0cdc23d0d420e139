/*
 * Receives one request's outcome: parsed body on success, ApiError on failure.
 */
package com.dorretro.retrofit;

public abstract class ApiCallBack<T> {

    public abstract void callback(T response);

    public abstract void failureCallBack(ApiError error);
}
