/*
 * Requests HR info through ApiCall, using the login token from Preferences, and passes the outcome
 * to an HRInfoListener. The response is forwarded as received, possibly null, so
 * hrInfoSuccessListener must check it itself. Errors go to hrInfoFailureListener.
 */
package com.brariZo.hr;

import android.content.Context;

import com.brariZo.listener.HRInfoListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.HRInfoResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

public class HRInteractor {
	public void hrInfo(Context context, RequestHeader requestHeader, final HRInfoListener hrInfoListener) {
		Preferences preferences = new Preferences(context);
		ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
		apiCall.hrInfo(requestHeader, new ApiCallBack<HRInfoResponse>() {
			@Override
			public void callback(HRInfoResponse hrInfoResponse) {
				hrInfoListener.hrInfoSuccessListener(hrInfoResponse);
			}

			@Override
			public void failureCallBack(ApiError error) {
				hrInfoListener.hrInfoFailureListener(error);
			}
		});
	}
}
