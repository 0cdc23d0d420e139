/*
 * Posts a LocationModel through ApiCall and reports the outcome to the given NotificationListener.
 * A success calls onNotificationTokenSuccess, and a failure calls onNotificationTokenFailure with
 * the ApiError.
 */
package com.brariZo.location;

import android.content.Context;

import com.brariZo.listener.NotificationListener;
import com.brariZo.util.MHSMELog;
import com.dorretro.model.LocationModel;
import com.dorretro.model.NotificationResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

public class LocationInteractor {

    public void postLocationCoOrdinates(Context context, RequestHeader requestHeader,
                                        LocationModel locationModel, final NotificationListener notificationListener) {
        MHSMELog.d("GPSTRACKER", "context " + context);
        new ApiCall(context, null).postLocationCoOrdinates(requestHeader, locationModel, new ApiCallBack<NotificationResponse>() {
            @Override
            public void callback(NotificationResponse appResponse) {
                // The listener is told before the response is logged.
                notificationListener.onNotificationTokenSuccess();
                MHSMELog.d("GPSTRACKER", "response " + appResponse);
            }
            @Override
            public void failureCallBack(ApiError apiError) {
                MHSMELog.d("GPSTRACKER", "apiError " + apiError.getMessage());
                // The error's message is logged before the ApiError is forwarded to the listener.
                notificationListener.onNotificationTokenFailure(apiError);
            }
        });
    }
}
