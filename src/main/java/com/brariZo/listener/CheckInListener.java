/*
 * Check-in result callbacks: a CheckinResponse on success or an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.CheckinResponse;
import com.dorretro.retrofit.ApiError;

public interface CheckInListener {
    void checkInSuccessListener(CheckinResponse checkinResponse);
    void checkInFailureListener(ApiError error);
}
