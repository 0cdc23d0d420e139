/*
 * Posts a notification registration, a device id and push token, through ApiCall and relays the
 * outcome to a NotificationListener. Both methods build the same request and callbacks. They
 * differ only in the session token handed to ApiCall: none at all, or the login token saved in
 * Preferences.
 */
package com.brariZo.notification;

import android.content.Context;

import com.brariZo.listener.NotificationListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.NotificationModel;
import com.dorretro.model.NotificationResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

public class NotificationInteractor {

    public void postNotificationToken(Context context,RequestHeader requestHeader, NotificationModel notificationModel ,final NotificationListener notificationListener) {

        // The null second argument means no session token is attached; MHSFirebaseIDService uses
        // this path.
        ApiCall apiCall = new ApiCall(context,null);
        apiCall.postNotificationToken(requestHeader, notificationModel, new ApiCallBack<NotificationResponse>() {
            @Override
            public void callback(NotificationResponse notificationResponse) {
                // The response body is dropped, so the listener only learns that the call
                // succeeded.
                notificationListener.onNotificationTokenSuccess();
            }

            @Override
            public void failureCallBack(ApiError apiError) {
                notificationListener.onNotificationTokenFailure(apiError);
            }
        });

    }

    public void postNotificationTokenWithAuth(Context context,RequestHeader requestHeader, NotificationModel notificationModel ,final NotificationListener notificationListener){
        Preferences pref = new Preferences(context);
        // Read from preferences on every call, so a later login or logout is picked up without
        // keeping any state in this object.
        String sessionToken = pref.getLoginToken();

        ApiCall apiCall = new ApiCall(context, sessionToken);
        apiCall.postNotificationToken(requestHeader, notificationModel, new ApiCallBack<NotificationResponse>() {
            @Override
            public void callback(NotificationResponse notificationResponse) {
                notificationListener.onNotificationTokenSuccess();
            }

            @Override
            public void failureCallBack(ApiError apiError) {
                notificationListener.onNotificationTokenFailure(apiError);
            }
        });

    }
}
