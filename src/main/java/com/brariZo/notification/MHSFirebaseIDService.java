/*
 * Handles a refreshed push-messaging registration token. It saves the token in preferences and,
 * when a network connection is available, posts it to the server with the device's Android id
 * through NotificationInteractor. The service passes itself as both the context and the
 * NotificationListener, so the result of the post comes back to its own callback methods. There a
 * failure shows a short toast built from a string resource.
 */
package com.brariZo.notification;

import android.provider.Settings;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brariZo.R;
import com.brariZo.listener.NotificationListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.NotificationModel;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

public class MHSFirebaseIDService extends FirebaseInstanceIdService implements NotificationListener {

    private static final String TAG = "FirebaseIDService";
    /**
     * Filled from the secure settings each time a registration is sent; only
     * sendRegistrationToServer writes or reads it.
     */
    private String androidId;

    /**
     * Called when the InstanceID token is updated. Stores the new token and,
     * if the network is available, sends it to the server.
     */

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        MHSMELog.d(TAG, "Refreshed token: " + refreshedToken);
        Preferences preferences = new Preferences(this);
        // The token is saved before the network check, so a refresh while offline still leaves the
        // latest token in preferences and only the upload is skipped.
        preferences.setPushToken(refreshedToken);

        if (MHSMEUtils.isNetworkAvailable(this)) {
            sendRegistrationToServer(refreshedToken);
        }

    }

    /**
     * Sends the device id and the FCM InstanceID token to the server.
     */

    private void sendRegistrationToServer(String refreshedToken) {
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setDeviceId(androidId);
        notificationModel.setToken(refreshedToken);
        // Every registration is sent with opt-in set to "true" and a fixed OS label, whatever the
        // user's settings.
        notificationModel.setOptIn("true");
        notificationModel.setOs("android");

        // Carries the target host, the request API version and the app version, built the same way
        // as the favorite request in OtherAppsGridFragment.
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("ws.healthapp.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);

        NotificationInteractor notificationInteractor = new NotificationInteractor();
        // Uses the variant that gives ApiCall a null session token, unlike
        // postNotificationTokenWithAuth; the outcome arrives on onNotificationTokenSuccess or
        // onNotificationTokenFailure below.
        notificationInteractor.postNotificationToken(MHSFirebaseIDService.this, requestHeader, notificationModel, MHSFirebaseIDService.this);
    }

    @Override
    public void onNotificationTokenSuccess() {

    }

    @Override
    public void onNotificationTokenFailure(ApiError apiError) {
        // The message is a fixed string resource, so the ApiError's status and text are not shown
        // to the user.
        MHSToast mhsToast = new MHSToast(MHSFirebaseIDService.this, getResources().getString(R.string.notification_api_failure), Toast.LENGTH_SHORT);
        mhsToast.showMessageAtBottom();
    }
}
