/*
 * Turns an HTTP or network status code into a user-facing toast, and for the two login-related
 * codes also clears the stored user info. Callers build it with a context and a code, then call
 * initHandler, which runs the mapping once.
 */
package com.brariZo.util;

import android.content.Context;
import android.widget.Toast;

import com.brariZo.R;
import com.dorretro.constants.StatusCodes;

public class ApiErrorHandling {

    protected final static String TAG = ApiErrorHandling.class.getSimpleName();

    private Context context;
    private int statusCode;

    public ApiErrorHandling(Context context, int statusCode)
    {
        this.context = context;
        this.statusCode = statusCode;
    }

    private void handleError() {

        // HTTP 401: the user is no longer authorized, so the stored user info is cleared
        if (statusCode == StatusCodes.UN_AUTHORIZED)
        {
            new MHSToast(context, context.getResources().getString(R.string.login_failed_message), Toast.LENGTH_LONG).showMessageAtBottom();
            new Preferences(context).clearUserInfo();
        }
        else if (statusCode == StatusCodes.NOT_LOGGED_IN)
        {
            MHSMELog.d("## Not Logged In");
            new Preferences(context).clearUserInfo();
            new MHSToast(context, context.getResources().getString(R.string.unauthorized_login_again), Toast.LENGTH_LONG).showMessageAtBottom();
        }
        else if (statusCode == StatusCodes.NO_INTERNET_CONNECTION)
        {
            new MHSToast(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
        }
        else if (statusCode == StatusCodes.SSL_HANDSHAKE_TIMEOUT)
        {
            new MHSToast(context, context.getResources().getString(R.string.internet_connection_timeout), Toast.LENGTH_LONG).showMessageAtBottom();
        }
        else
        {
            new MHSToast(context, context.getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).showMessageAtBottom();
        }
    }

    public void initHandler() {
        // Any exception from handleError, such as a missing string resource or a failing toast, is
        // logged and swallowed, so the caller is not interrupted.
        try {

            handleError();

        } catch (Exception exp) {
            MHSMELog.error(TAG, exp.getMessage(), exp);
        }
    }
}
