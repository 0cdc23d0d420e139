/*
 * Wraps two authenticated API calls for the other-apps screen: setting an app's favorite flag and
 * fetching the apps list. Each method reads the login token from Preferences at call time, builds
 * an ApiCall with it and forwards success or failure to the given listener. The listener decides
 * how the UI reacts.
 */
package com.brariZo.othermhsapps;

import android.content.Context;

import com.brariZo.listener.AddToFavoriteListener;
import com.brariZo.listener.OtherAppsListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.AddAppToFavoriteResponse;
import com.dorretro.model.OtherAppsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import java.util.Map;

public class OtherAppsInteractor {
    /**
     * The params map is handed to ApiCall as given; OtherAppsGridFragment fills it with the item
     * id and the new favorite flag.
     */
    public void addToFavorite(final Context context, RequestHeader requestHeader, Map<String, String> params, final AddToFavoriteListener addToFavoriteListener) {
        Preferences preferences = new Preferences(context);
        String commonToken = preferences.getLoginToken();
        ApiCall apiCall=new ApiCall(context,commonToken);
        apiCall.addAppToFavorite(requestHeader, params, new ApiCallBack<AddAppToFavoriteResponse>() {
            @Override
            public void callback(AddAppToFavoriteResponse addAppToFavoriteResponse) {
                // The whole response goes to the listener, which checks the result field itself.
                addToFavoriteListener.addToFavoriteSuccessListener(addAppToFavoriteResponse);
            }

            @Override
            public void failureCallBack(ApiError error) {
                addToFavoriteListener.addToFavoriteFailureListener(error);
            }
        });
    }

    public void otherAppsList(final Context context, RequestHeader requestHeader, final OtherAppsListener otherAppsListener) {
        Preferences preferences = new Preferences(context);
        String commonToken = preferences.getLoginToken();
        ApiCall apiCall=new ApiCall(context,commonToken);
        // Same token handling as addToFavorite; only the endpoint, the missing params and the
        // response type differ.
        apiCall.otherAppsList(requestHeader, new ApiCallBack<OtherAppsResponse>() {
            @Override
            public void callback(OtherAppsResponse otherAppsResponse) {
                otherAppsListener.otherAppsSuccessListener(otherAppsResponse);
            }

            @Override
            public void failureCallBack(ApiError error) {
                otherAppsListener.otherAppsFailureListener(error);
            }
        });
    }
}
