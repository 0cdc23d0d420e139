/*
 * Event detail callbacks: an EventDetailResponse on success, or an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.EventDetailResponse;
import com.dorretro.retrofit.ApiError;

public interface EventDetailListener {
    void eventDetailSuccessListener(EventDetailResponse eventDetailResponse);
    void eventDetailFailureListener(ApiError error);
}
