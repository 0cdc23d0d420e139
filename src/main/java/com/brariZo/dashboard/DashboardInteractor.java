/*
 * Fetches the dashboard banner and hands the result to a DashboardListener: bannerSuccessListener
 * gets the BannerResponse and bannerFailureListener gets the ApiError. The class keeps no state
 * between calls.
 */
package com.brariZo.dashboard;

import android.content.Context;

import com.brariZo.listener.DashboardListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.BannerResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

public class DashboardInteractor {
    public void dashboardBannerApi(Context context, RequestHeader requestHeader, final DashboardListener dashboardListener)
    {
        Preferences preferences=new Preferences(context);
        // The login token is read from Preferences on each call, so a token cleared earlier in
        // Dashboard.onCreate affects this request.
        ApiCall apiCall=new ApiCall(context,preferences.getLoginToken());
        apiCall.bannerResponse(requestHeader, new ApiCallBack<BannerResponse>() {
            @Override
            public void callback(BannerResponse bannerResponse) {
                dashboardListener.bannerSuccessListener(bannerResponse);
            }

            @Override
            public void failureCallBack(ApiError apiError) {
                dashboardListener.bannerFailureListener(apiError);
            }
        });
    }
}
