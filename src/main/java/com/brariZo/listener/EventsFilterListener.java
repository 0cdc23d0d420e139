/*
 * Events filter callbacks: success gets a FilterResponse, the type the news and facility filters
 * also use.
 */
package com.brariZo.listener;

import com.dorretro.model.FilterResponse;
import com.dorretro.retrofit.ApiError;

public interface EventsFilterListener {
    void eventsFilterSuccessListener(FilterResponse filterResponse);

    void eventsFilterFailureListener(ApiError error);
}
