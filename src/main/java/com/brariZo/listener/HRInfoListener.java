/*
 * HR info callbacks: an HRInfoResponse on success and an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.HRInfoResponse;
import com.dorretro.retrofit.ApiError;

public interface HRInfoListener {
    void hrInfoSuccessListener(HRInfoResponse hrInfoResponse);
    void hrInfoFailureListener(ApiError error);
}
