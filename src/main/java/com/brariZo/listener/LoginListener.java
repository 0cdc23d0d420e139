/*
 * Login callbacks: a LoginResponse on success and an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.LoginResponse;
import com.dorretro.retrofit.ApiError;

public interface LoginListener {

    void loginSuccessListener(LoginResponse loginResponse);
    void loginFailureListener(ApiError error);

}
