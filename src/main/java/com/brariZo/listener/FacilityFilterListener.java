/*
 * Facility filter callbacks: success gets a FilterResponse, failure gets an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.model.FilterResponse;
import com.dorretro.retrofit.ApiError;

public interface FacilityFilterListener {
    void facilityFilterSuccessListener(FilterResponse filterResponse);

    void facilityFilterFailureListener(ApiError error);
}
