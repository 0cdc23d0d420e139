/*
 * Wraps ApiCall for the account screens: each method reads the stored login token from
 * Preferences, builds a new ApiCall with it, and relays the response to the caller's listener as a
 * success or failure callback. No state is kept between calls, so a token saved later is picked up
 * by the next call.
 */
package com.brariZo.account;

import android.content.Context;

import com.brariZo.listener.FacilityFilterListener;
import com.brariZo.listener.SaveSettingsListener;
import com.brariZo.listener.SettingsListener;
import com.brariZo.listener.UserListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.ResponseResult;
import com.dorretro.model.SettingsResponse;
import com.dorretro.model.UserResponse;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import java.util.Map;

public class AccountInteractor {
    protected static final String TAG = AccountInteractor.class.getSimpleName();

    /**
     * Fetches the user's saved settings and passes the SettingsResponse or the ApiError to
     * settingsListener.
     */
    public void checkSettings(Context context, RequestHeader requestHeader, final SettingsListener settingsListener) {
        Preferences sharedPreferences = new Preferences(context);
        // The anonymous callback captures settingsListener and holds it until the request
        // completes.
        new ApiCall(context, sharedPreferences.getLoginToken()).checkSettings(requestHeader, new ApiCallBack<SettingsResponse>() {
            public void callback(SettingsResponse result) {
                settingsListener.settingsSuccessListener(result);
            }

            public void failureCallBack(ApiError error) {
                settingsListener.settingsFailureListener(error);
            }
        });
    }

    /**
     * Fetches the facility filter list; results go to facilityFilterSuccessListener, errors to
     * facilityFilterFailureListener.
     */
    public void facilityFilter(Context context, RequestHeader requestHeader, final FacilityFilterListener facilityFilterListener) {
        Preferences sharedPreferences = new Preferences(context);
        new ApiCall(context, sharedPreferences.getLoginToken()).facilityFilter(requestHeader, new ApiCallBack<FilterResponse>() {
            public void callback(FilterResponse result) {
                facilityFilterListener.facilityFilterSuccessListener(result);
            }

            public void failureCallBack(ApiError error) {
                facilityFilterListener.facilityFilterFailureListener(error);
            }
        });
    }

    /**
     * Sends the body map of settings keys and values; the listener gets a ResponseResult on
     * success or the ApiError on failure.
     */
    public void saveSettings(Context context, RequestHeader requestHeader, Map<String, String> body, final SaveSettingsListener saveNewsSettingsListener) {
        Preferences sharedPreferences = new Preferences(context);
        new ApiCall(context, sharedPreferences.getLoginToken()).saveSettings(requestHeader, body, new ApiCallBack<ResponseResult>() {
            public void callback(ResponseResult result) {
                saveNewsSettingsListener.saveSettingsSuccessListener(result);
            }

            public void failureCallBack(ApiError error) {
                saveNewsSettingsListener.saveSettingsFailureListener(error);
            }
        });
    }

    /**
     * Fetches the user profile shown by Account; the listener gets the UserResponse or the
     * ApiError.
     */
    public void user(Context context, RequestHeader requestHeader, final UserListener userListener) {
        Preferences sharedPreferences = new Preferences(context);
        new ApiCall(context, sharedPreferences.getLoginToken()).user(requestHeader, new ApiCallBack<UserResponse>() {
            public void callback(UserResponse result) {
                userListener.userSuccessListener(result);
            }

            public void failureCallBack(ApiError error) {
                userListener.userFailureListener(error);
            }
        });
    }
}
