/*
 * Adapts Retrofit's Callback into two outcomes: a 2xx response goes to onSuccess, while HTTP
 * errors and transport failures are both turned into an ApiError and passed to onApiCallFailure.
 * Subclasses implement only those two methods.
 */
package com.dorretro.retrofit;

import android.util.Log;

import com.dorretro.constants.GeneralConstants;
import com.dorretro.constants.StatusCodes;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {
    private static final String TAG = BaseCallback.class.getSimpleName();

    public abstract void onApiCallFailure(ApiError errorResponse);
    public abstract void onSuccess(Response<T> response);

    @Override
    final public void onResponse(Call<T> call, Response<T> response) {
        Log.d("Response:: ", "## Response: " + response.message() + " : " + response.body() + " : " + response.errorBody());
        if (!response.isSuccess()) {
            ApiError errorResponse = new ApiError();
            errorResponse.setStatusCode(response.code());
            errorResponse.setMessage(response.message());

            if (null != response.errorBody()) {
                Log.e("MHSMEErrorBody", "## errorBody: " + response.errorBody());
                // The error body is consumed here. An OkHttp body can be read only once, so later
                // reads of errorBody() will not see its content.
                String error = convertErrorResponseToString(response.errorBody());
                errorResponse.setErrorStringBody(error);
            }

            onApiCallFailure(errorResponse);
        }else {
            onSuccess(response);
        }
    }

    private String convertErrorResponseToString(ResponseBody errorResponse) {
        String response = null;
        try {
            // Returns null when reading fails, so setErrorStringBody then receives null.
            response = errorResponse.string();
            Log.e("Error", "## response: " + response);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return response;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, t.getMessage(), t);

        Log.e("onFailure", "##  ApiFailure other than 400 errors: " + t.getMessage());
        ApiError errorResponse = new ApiError();
        errorResponse.setThrowable(t);

        // The exact messages matched here are the ones RetrofitClient's interceptors throw:
        // NoInternetInterceptor's IOException carries NO_INTERNET_CONNECTION, and
        // NotAuthorizedException carries NOT_LOGGED_IN. Any other message, or a null one, sets no
        // status code or message here, and only the throwable is recorded.
        if (t.getMessage() != null) {
            if (t.getMessage().equals(GeneralConstants.NO_INTERNET_CONNECTION)) {
                errorResponse.setStatusCode(StatusCodes.NO_INTERNET_CONNECTION);
                errorResponse.setMessage(GeneralConstants.NO_INTERNET_CONNECTION);
            } else if (t.getMessage().equals(GeneralConstants.SSL_HANDSHAKE_TIMEOUT)) {
                errorResponse.setStatusCode(StatusCodes.SSL_HANDSHAKE_TIMEOUT);
                errorResponse.setMessage(GeneralConstants.SSL_HANDSHAKE_TIMEOUT);
            } else if (t.getMessage().equals(GeneralConstants.NOT_LOGGED_IN)) {
                errorResponse.setStatusCode(StatusCodes.NOT_LOGGED_IN);
                errorResponse.setMessage(GeneralConstants.NOT_LOGGED_IN);
            }

        }
        onApiCallFailure(errorResponse);
    }
}
