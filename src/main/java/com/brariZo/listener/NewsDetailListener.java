/*
 * News detail callbacks: a NewsDetailResponse on success, an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.NewsDetailResponse;
import com.dorretro.retrofit.ApiError;

public interface NewsDetailListener {
    void newsDetailSuccessListener(NewsDetailResponse newsDetailResponse);
    void newsDetailFailureListener(ApiError error);
}
