/*
 * Bookmark result callbacks: success gets the raw OkHttp ResponseBody, failure gets an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.retrofit.ApiError;

import okhttp3.ResponseBody;

public interface BookmarkListener {

    void BookmarkSuccessListener(ResponseBody responseBody);
    void BookmarkFailureListener(ApiError error);

}
