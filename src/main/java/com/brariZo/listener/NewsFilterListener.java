/*
 * News filter callbacks: success gets a FilterResponse, failure gets an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.model.FilterResponse;
import com.dorretro.retrofit.ApiError;

public interface NewsFilterListener {
    void newsFilterSuccessListener(FilterResponse filterResponse);

    void newsFilterFailureListener(ApiError error);
}
