/*
 * Settings callbacks: a SettingsResponse on success and an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.SettingsResponse;
import com.dorretro.retrofit.ApiError;

public interface SettingsListener {
    void settingsSuccessListener(SettingsResponse settingsResponse);
    void settingsFailureListener(ApiError error);
}
