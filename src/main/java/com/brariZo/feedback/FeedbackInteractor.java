/*
 * Sends a feedback request through ApiCall, authorised with the login token stored in Preferences,
 * and reports the result to a FeedbackListener. A non-null response goes to
 * feedbackSuccessListener, and any exception that listener throws is logged rather than passed on.
 * A failure goes straight to feedbackFailureListener.
 */
package com.brariZo.feedback;

import android.content.Context;

import com.brariZo.listener.FeedbackListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.model.FeedbackResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import java.util.Map;

public class FeedbackInteractor {
	protected static final String TAG = FeedbackInteractor.class.getSimpleName();

	public void feedback(final Context context, RequestHeader requestHeader, Map<String, String> urlParams, final FeedbackListener feedbackListener) {
		Preferences preferences = new Preferences(context);
		ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
		apiCall.feedback(requestHeader, urlParams, new ApiCallBack<FeedbackResponse>() {
			@Override
			public void callback(FeedbackResponse feedbackResponse) {
				// A null response calls neither listener method, so the caller hears nothing back
				// in that case.
				if (feedbackResponse != null) {
					try {
						feedbackListener.feedbackSuccessListener(feedbackResponse);
					} catch (Exception ex) {
						MHSMELog.error(TAG, ex.getMessage(), ex);
					}
				}
			}

			@Override
			public void failureCallBack(ApiError error) {
				feedbackListener.feedbackFailureListener(error);
			}
		});
	}
}
