/*
 * Banner request callbacks: a BannerResponse on success and an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.BannerResponse;
import com.dorretro.retrofit.ApiError;

public interface DashboardListener {

    void bannerSuccessListener(BannerResponse bannerResponse);

    void bannerFailureListener(ApiError error);
}
