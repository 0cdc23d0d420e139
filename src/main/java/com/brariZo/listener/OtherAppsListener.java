/*
 * Other-apps callbacks: success receives an OtherAppsResponse, failure receives an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.model.OtherAppsResponse;
import com.dorretro.retrofit.ApiError;

public interface OtherAppsListener {
    void otherAppsSuccessListener(OtherAppsResponse otherAppsResponse);
    void otherAppsFailureListener(ApiError error);

}
