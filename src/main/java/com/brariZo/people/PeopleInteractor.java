/*
 * Runs the two directory API calls, suggestion lookup and people search, and forwards their
 * results to listener callbacks. Each call reads the saved login token from Preferences and builds
 * a fresh ApiCall with it. A non-null success response goes to the listener's success method, and
 * any exception that method throws is logged instead of propagated. A null response reaches
 * neither listener method. Failures go straight to the failure method.
 */
package com.brariZo.people;

import android.content.Context;

import com.brariZo.listener.PeopleAutoCompleteListListener;
import com.brariZo.listener.PeopleListListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.model.EmployeeDataListResponse;
import com.dorretro.model.PeopleAutoCompleteResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import java.util.Map;

public class PeopleInteractor {

  protected static final String TAG = PeopleInteractor.class.getSimpleName();

  /**
   * query is passed on unchanged as the suggestion search text.
   */
  public void peopleAutoCompleteList(Context context, RequestHeader requestHeader, final String query, final PeopleAutoCompleteListListener autoCompleteListener) {
    Preferences preferences = new Preferences(context);
    String token = preferences.getLoginToken();
    ApiCall apiCall = new ApiCall(context, token);

    apiCall.peopleAutoCompleteList(requestHeader, query, new ApiCallBack<PeopleAutoCompleteResponse>() {
      @Override
      public void callback(PeopleAutoCompleteResponse response) {
        if (response != null) {
          try {
            autoCompleteListener.peopleAutoCompleteSuccessListener(response);
          } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
          }
        }
      }

      @Override
      public void failureCallBack(ApiError response) {
        autoCompleteListener.peopleAutoCompleteFailureListener(response);
      }
    });
  }

  /**
   * peopleListParameters are sent as the caller built them, for example lastname, depfac,
   * pageNumber and pageSize.
   */
  public void peopleList(Context context, RequestHeader requestHeader, Map<String, String> peopleListParameters, final PeopleListListener peopleListListener) {
    Preferences preferences = new Preferences(context);
    String token = preferences.getLoginToken();
    ApiCall apiCall = new ApiCall(context, token);

    apiCall.peopleList(requestHeader, peopleListParameters, new ApiCallBack<EmployeeDataListResponse>() {
      @Override
      public void callback(EmployeeDataListResponse response) {
        if (response != null) {
          try {
            peopleListListener.peopleListSuccessListener(response);
          } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
          }
        }
      }

      @Override
      public void failureCallBack(ApiError response) {
        peopleListListener.peopleListFailureListener(response);
      }
    });
  }
}
