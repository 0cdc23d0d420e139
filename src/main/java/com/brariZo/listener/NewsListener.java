/*
 * News list callbacks: a NewsResponse on success, an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.NewsResponse;
import com.dorretro.retrofit.ApiError;

public interface NewsListener {
    void newsSuccessListener(NewsResponse newsResponse);
    void newsFailureListener(ApiError error);
}
