/*
 * Passes a login request to ApiCall and relays the outcome: the typed callback's success response
 * goes to the listener's loginSuccessListener and its ApiError goes to loginFailureListener, so
 * the caller sees the result only through the LoginListener it supplies.
 */
package com.brariZo.login;

import android.content.Context;

import com.brariZo.listener.LoginListener;
import com.dorretro.model.LoginResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.UserCredentials;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

public class LoginInteractor {

    public void login(Context context, RequestHeader mRequestHeader,  UserCredentials mUserCredentials, final LoginListener loginListener){
        ApiCall mApiCall = new ApiCall(context,null);
        mApiCall.login(mRequestHeader, mUserCredentials, new ApiCallBack<LoginResponse>() {
            @Override
            public void callback(LoginResponse loginResponse) {
                loginListener.loginSuccessListener(loginResponse);
            }

            @Override
            public void failureCallBack(ApiError error) {
                loginListener.loginFailureListener(error);
            }
        });
    }

}
