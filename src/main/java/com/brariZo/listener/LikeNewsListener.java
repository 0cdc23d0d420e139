/*
 * Like-news callbacks: success gets the raw OkHttp ResponseBody, failure an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.retrofit.ApiError;

import okhttp3.ResponseBody;

public interface LikeNewsListener {

    void LikeNewsSuccessListener(ResponseBody responseBody);
    void LikeNewsFailureListener(ApiError error);

}
