/*
 * Events list callbacks: an EventsResponse on success and an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.EventsResponse;
import com.dorretro.retrofit.ApiError;

public interface EventsListener {
    void eventsSuccessListener(EventsResponse eventsResponse);
    void eventsFailureListener(ApiError error);
}
