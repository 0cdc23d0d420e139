/*
 * User callbacks: a UserResponse on success, an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.UserResponse;
import com.dorretro.retrofit.ApiError;

public interface UserListener {
    void userSuccessListener(UserResponse userResponse);
    void userFailureListener(ApiError error);
}
