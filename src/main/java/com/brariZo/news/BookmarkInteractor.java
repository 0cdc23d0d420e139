/*
 * Sends a bookmark request for an item through ApiCall, authorized with the login token stored in
 * Preferences. It relays the outcome to the given listener: the raw response body on success and
 * the ApiError on failure.
 */
package com.brariZo.news;

import android.content.Context;

import com.brariZo.listener.BookmarkListener;
import com.brariZo.util.Preferences;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import okhttp3.ResponseBody;

public class BookmarkInteractor {
    public void bookmark(Context context, RequestHeader requestHeader,
                         final String itemId, String itemType, final BookmarkListener bookmarkListener) {
        Preferences preferences =new Preferences(context);
        ApiCall apiCall = new ApiCall(context,preferences.getLoginToken());
        apiCall.bookmark(requestHeader, itemId, itemType, new ApiCallBack<ResponseBody>() {
            @Override
            public void callback(ResponseBody responseBody) {

                // The listener is called without a null check, so callers must supply one.
                bookmarkListener.BookmarkSuccessListener(responseBody);


            }

            @Override
            public void failureCallBack(ApiError apiError) {

                bookmarkListener.BookmarkFailureListener(apiError);
            }
        });
    }
}
