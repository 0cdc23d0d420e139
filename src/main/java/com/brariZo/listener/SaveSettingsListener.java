/*
 * Save settings callbacks: success receives a ResponseResult, failure receives an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.model.ResponseResult;
import com.dorretro.retrofit.ApiError;

public interface SaveSettingsListener {
    void saveSettingsSuccessListener(ResponseResult responseResult);
    void saveSettingsFailureListener(ApiError error);
}
