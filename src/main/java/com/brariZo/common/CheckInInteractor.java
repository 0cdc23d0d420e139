/*
 * Sends a check-in request with the stored login token and relays the outcome to the given
 * listener: the parsed CheckinResponse on success, the ApiError on failure.
 */
package com.brariZo.common;

import android.content.Context;

import com.brariZo.listener.CheckInListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.CheckinResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

public class CheckInInteractor {
	protected static final String TAG = CheckInInteractor.class
			.getSimpleName();

	public void checkIn(Context context, RequestHeader requestHeader, final CheckInListener checkInListener) {
		Preferences preferences = new Preferences(context);
		// The token is read from Preferences on each call, so a newly saved login is used.
		ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
		apiCall.checkIn(requestHeader, new ApiCallBack<CheckinResponse>() {
			@Override
			public void callback(CheckinResponse response) {
				checkInListener.checkInSuccessListener(response);
			}

			@Override
			public void failureCallBack(ApiError e) {
				checkInListener.checkInFailureListener(e);
			}
		});
	}
}
