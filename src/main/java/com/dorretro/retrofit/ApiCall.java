/*
 * Wraps each server endpoint in an asynchronous request: every public method builds a new
 * ServiceGenerator from the stored context and token, takes a Retrofit Call from one of its two
 * contracts, and enqueues it. The host URL, API version and app version come from the
 * RequestHeader and go first, followed by the endpoint's own arguments. Results come back through
 * a BaseCallback adapter, whose onSuccess passes the parsed body to ApiCallBack.callback and whose
 * onApiCallFailure passes the ApiError to failureCallBack. Each method returns before its request
 * completes, so callers must act on results only inside their ApiCallBack.
 */
package com.dorretro.retrofit;

import android.content.Context;

import com.dorretro.model.AddAppToFavoriteResponse;
import com.dorretro.model.BannerResponse;
import com.dorretro.model.CheckinResponse;
import com.dorretro.model.EmployeeDataListResponse;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.EventsResponse;
import com.dorretro.model.FeedbackResponse;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.HRInfoResponse;
import com.dorretro.model.LocationModel;
import com.dorretro.model.LoginResponse;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.NewsResponse;
import com.dorretro.model.NotificationModel;
import com.dorretro.model.NotificationResponse;
import com.dorretro.model.OtherAppsResponse;
import com.dorretro.model.PeopleAutoCompleteResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.ResponseResult;
import com.dorretro.model.SettingsResponse;
import com.dorretro.model.UserCredentials;
import com.dorretro.model.UserResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Query;

public class ApiCall {
    /**
     * Kept for the whole life of the object and handed to every ServiceGenerator built below; no
     * method reassigns it.
     */
    private Context context;
    /**
     * Passed unchanged into each ServiceGenerator, including those used for the no-auth contract;
     * since nothing here reassigns it, sending requests with a different token needs a new
     * ApiCall.
     */
    private String token;

    /**
     * Stores both values without checking them; no request is sent until one of the methods below
     * is called.
     */
    public ApiCall(Context context,String token) {
        this.context=context;
        this.token=token;
    }

    /**
     * Sends the username and password as two separate arguments through the no-auth contract,
     * after the header's host URL, API version and app version. The LoginResponse body goes to
     * callBack.callback, and a failure goes to failureCallBack with the ApiError produced by
     * BaseCallback.
     */
    public void login(RequestHeader requestHeader, final UserCredentials postParams, final ApiCallBack<LoginResponse> callBack)
    {
        // A fresh ServiceGenerator is built for each request, so every call uses the context and
        // token this object holds at that moment.
        Call<LoginResponse> call=new ServiceGenerator(context,token).getNoAuthClientContract().login(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),postParams.getUsername(),postParams.getPassword());
        // enqueue starts the request asynchronously and returns at once; the overrides below run
        // later, when the outcome is known.
        call.enqueue(new BaseCallback<LoginResponse>() {
            @Override
            public void onSuccess(Response<LoginResponse> response) {
                // The body is forwarded without a null check, so callback receives exactly what
                // Retrofit produced for this response.
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                // Errors are neither retried nor logged here; the caller's failureCallBack decides
                // what happens next.
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Only this request passes requestHeader.getMhsReqSource(), as the second contract argument,
     * so that header field matters for this endpoint and no other in this class.
     */
    public void checkIn(RequestHeader requestHeader,final ApiCallBack<CheckinResponse> callBack)
    {
        Call<CheckinResponse> call=new ServiceGenerator(context,token).getAuthClientContract().checkIn(requestHeader.getHostUrl(),requestHeader.getMhsReqSource(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<CheckinResponse>() {
            @Override
            public void onSuccess(Response<CheckinResponse> response) {
                    // Same hand-off as login: the parsed CheckinResponse body is passed on
                    // unchanged.
                    callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Passes the search text, the date-range map and the facility and category lists straight to
     * the contract's news method. None of them is validated or trimmed here, so empty or null
     * values reach the contract as given.
     */
    public void news(RequestHeader requestHeader, String search, Map<String, String> dateRange, @Query("fac") List<String> facility, @Query("cat") List<String> category, final ApiCallBack<NewsResponse> callBack)
    {
        Call<NewsResponse> call=new ServiceGenerator(context,token).getAuthClientContract().news(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),search,dateRange,facility,category);
        call.enqueue(new BaseCallback<NewsResponse>() {
            @Override
            public void onSuccess(Response<NewsResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Fetches one news item by newsId; the id is passed through exactly as received.
     */
    public void newsDetail(RequestHeader requestHeader, String newsId,final ApiCallBack<NewsDetailResponse> callBack)
    {
        Call<NewsDetailResponse> call=new ServiceGenerator(context,token).getAuthClientContract().newsDetail(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),newsId);
        call.enqueue(new BaseCallback<NewsDetailResponse>() {
            @Override
            public void onSuccess(Response<NewsDetailResponse> response) {
            callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
            callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Posts the caller's params map as it is; which keys the map must contain is set by the
     * contract and the server, not checked here.
     */
    public void feedback(RequestHeader requestHeader, Map<String, String> params,final ApiCallBack<FeedbackResponse> callBack)
    {
        Call<FeedbackResponse> call=new ServiceGenerator(context,token).getAuthClientContract().feedback(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),params);
        call.enqueue(new BaseCallback<FeedbackResponse>() {
            @Override
            public void onSuccess(Response<FeedbackResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }


    /**
     * Fetches one event by eventId through the authenticated contract, returning an
     * EventDetailResponse.
     */
    public void eventDetail(RequestHeader requestHeader, String eventId,final ApiCallBack<EventDetailResponse> callBack)
    {
        Call<EventDetailResponse> call=new ServiceGenerator(context,token).getAuthClientContract().eventDetail(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),eventId);
        call.enqueue(new BaseCallback<EventDetailResponse>() {
            @Override
            public void onSuccess(Response<EventDetailResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Returns the raw okhttp3 ResponseBody rather than a parsed model, so the caller gets the body
     * unread. As OkHttp requires of any ResponseBody, whoever consumes it should close it. The
     * newsId and action strings are sent without checks.
     */
    public void likeNews(RequestHeader requestHeader, String newsId, String action,final ApiCallBack<ResponseBody> callBack)
    {
        Call<ResponseBody> call=new ServiceGenerator(context,token).getAuthClientContract().likeNews(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),newsId,action);
        call.enqueue(new BaseCallback<ResponseBody>() {
            @Override
            public void onSuccess(Response<ResponseBody> response) {
                // The ResponseBody is passed on without being read here.
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Same shape as likeNews: a newsId and an action string go out, and a raw ResponseBody comes
     * back for the caller to read and close.
     */
    public void bookmark(RequestHeader requestHeader, String newsId, String action,final ApiCallBack<ResponseBody> callBack)
    {
        Call<ResponseBody> call=new ServiceGenerator(context,token).getAuthClientContract().bookmark(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),newsId,action);
        call.enqueue(new BaseCallback<ResponseBody>() {
            @Override
            public void onSuccess(Response<ResponseBody> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Sends the params map unchanged to the contract's peopleList method and returns an
     * EmployeeDataListResponse; filtering and paging keys, if any, are the caller's to supply.
     */
    public void peopleList(RequestHeader requestHeader, Map<String,String> params,final ApiCallBack<EmployeeDataListResponse> callBack)
    {
        Call<EmployeeDataListResponse> call=new ServiceGenerator(context,token).getAuthClientContract().peopleList(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(), params);
        call.enqueue(new BaseCallback<EmployeeDataListResponse>() {
            @Override
            public void onSuccess(Response<EmployeeDataListResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * The action string is the only request-specific argument; it is forwarded without trimming,
     * so an empty string is sent as it is.
     */
    public void peopleAutoCompleteList(RequestHeader requestHeader,String action,final ApiCallBack<PeopleAutoCompleteResponse> callBack)
    {
        Call<PeopleAutoCompleteResponse> call=new ServiceGenerator(context,token).getAuthClientContract().peopleAutoCompleteList(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),action);
        call.enqueue(new BaseCallback<PeopleAutoCompleteResponse>() {
            @Override
            public void onSuccess(Response<PeopleAutoCompleteResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Needs only the header values; the list comes back as an OtherAppsResponse.
     */
    public void otherAppsList(RequestHeader requestHeader,final ApiCallBack<OtherAppsResponse> callBack)
    {
        Call<OtherAppsResponse> call=new ServiceGenerator(context,token).getAuthClientContract().otherAppsList(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<OtherAppsResponse>() {
            @Override
            public void onSuccess(Response<OtherAppsResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Forwards the params map to addAppToFavorite untouched; the result arrives as an
     * AddAppToFavoriteResponse.
     */
    public void addAppToFavorite(RequestHeader requestHeader,Map<String, String> params,final ApiCallBack<AddAppToFavoriteResponse> callBack)
    {
        Call<AddAppToFavoriteResponse> call=new ServiceGenerator(context,token).getAuthClientContract().addAppToFavorite(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),params);
        call.enqueue(new BaseCallback<AddAppToFavoriteResponse>() {
            @Override
            public void onSuccess(Response<AddAppToFavoriteResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Takes no filter arguments. newsFilter, eventsFilter and facilityFilter all return
     * FilterResponse but call different contract methods, so one ApiCallBack<FilterResponse>
     * implementation can serve all three.
     */
    public void newsFilter(RequestHeader requestHeader,final ApiCallBack<FilterResponse> callBack)
    {
        Call<FilterResponse> call=new ServiceGenerator(context,token).getAuthClientContract().newsFilter(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<FilterResponse>() {
            @Override
            public void onSuccess(Response<FilterResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Reads the current settings as a SettingsResponse; saveSettings below is the matching write
     * and returns a ResponseResult instead.
     */
    public void checkSettings(RequestHeader requestHeader,final ApiCallBack<SettingsResponse> callBack)
    {
        Call<SettingsResponse> call=new ServiceGenerator(context,token).getAuthClientContract().checkSettings(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<SettingsResponse>() {
            @Override
            public void onSuccess(Response<SettingsResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Needs only the header values and returns the UserResponse body through the callback.
     */
    public void user(RequestHeader requestHeader,final ApiCallBack<UserResponse> callBack)
    {
        Call<UserResponse> call=new ServiceGenerator(context,token).getAuthClientContract().user(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<UserResponse>() {
            @Override
            public void onSuccess(Response<UserResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Same form as newsFilter, but calls the contract's eventsFilter method.
     */
    public void eventsFilter(RequestHeader requestHeader,final ApiCallBack<FilterResponse> callBack)
    {
        Call<FilterResponse> call=new ServiceGenerator(context,token).getAuthClientContract().eventsFilter(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<FilterResponse>() {
            @Override
            public void onSuccess(Response<FilterResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Needs only the header values; the BannerResponse body is passed on unchanged.
     */
    public void bannerResponse(RequestHeader requestHeader,final ApiCallBack<BannerResponse> callBack)
    {
        Call<BannerResponse> call=new ServiceGenerator(context,token).getAuthClientContract().bannerResponse(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<BannerResponse>() {
            @Override
            public void onSuccess(Response<BannerResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Same form as newsFilter and eventsFilter, calling the contract's facilityFilter method.
     */
    public void facilityFilter(RequestHeader requestHeader,final ApiCallBack<FilterResponse> callBack)
    {
        Call<FilterResponse> call=new ServiceGenerator(context,token).getAuthClientContract().facilityFilter(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<FilterResponse>() {
            @Override
            public void onSuccess(Response<FilterResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Mirrors news: the keyword, date-range map and facility and category lists go to the
     * contract's events method in that order, with no checks here, and an EventsResponse comes
     * back.
     */
    public void events(RequestHeader requestHeader,String keyword, Map<String, String> dateRange , @Query("fac") List<String> facility, @Query("cat") List<String> category, final ApiCallBack<EventsResponse> callBack)
    {
        Call<EventsResponse> call=new ServiceGenerator(context,token).getAuthClientContract().events(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),keyword,dateRange,facility,category);
        call.enqueue(new BaseCallback<EventsResponse>() {
            @Override
            public void onSuccess(Response<EventsResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Sends an eventId and an action string and returns a ResponseResult, the same result type
     * that saveSettings uses.
     */
    public void eventAccept(RequestHeader requestHeader,String eventId,String action,final ApiCallBack<ResponseResult> callBack)
    {
        Call<ResponseResult> call=new ServiceGenerator(context,token).getAuthClientContract().eventAccept(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),eventId,action);
        call.enqueue(new BaseCallback<ResponseResult>() {
            @Override
            public void onSuccess(Response<ResponseResult> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Sends the settingsParams map as given; nothing here compares it with what checkSettings
     * returned earlier.
     */
    public void saveSettings(RequestHeader requestHeader,Map<String, String> settingsParams,final ApiCallBack<ResponseResult> callBack)
    {
        Call<ResponseResult> call=new ServiceGenerator(context,token).getAuthClientContract().saveSettings(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(),settingsParams);
        call.enqueue(new BaseCallback<ResponseResult>() {
            @Override
            public void onSuccess(Response<ResponseResult> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Needs only the header values; the HRInfoResponse body is forwarded without checks.
     */
    public void hrInfo(RequestHeader requestHeader,final ApiCallBack<HRInfoResponse> callBack)
    {
        Call<HRInfoResponse> call=new ServiceGenerator(context,token).getAuthClientContract().hrInfo(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion());
        call.enqueue(new BaseCallback<HRInfoResponse>() {
            @Override
            public void onSuccess(Response<HRInfoResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Along with login and postNotificationToken, one of three methods here that use the no-auth
     * contract; the LocationModel goes through as a single object, after the header values.
     */
    public void postLocationCoOrdinates(RequestHeader requestHeader,LocationModel locationModel, final ApiCallBack<NotificationResponse> callBack) {
        Call<NotificationResponse> call = new ServiceGenerator(context,token).getNoAuthClientContract().postLocationCoOrdinates(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(), locationModel);
        call.enqueue(new BaseCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Response<NotificationResponse> response) {
                // The NotificationResponse body is forwarded unchanged, just as in every other
                // method here.
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                callBack.failureCallBack(error);
            }
        });
    }

    /**
     * Also uses the no-auth contract and shares the NotificationResponse result type with
     * postLocationCoOrdinates; the NotificationModel is passed as a single object.
     */
    public void postNotificationToken(RequestHeader requestHeader,NotificationModel notificationModel,final ApiCallBack<NotificationResponse> callBack) {
        Call<NotificationResponse> call = new ServiceGenerator(context,token).getNoAuthClientContract().postNotificationToken(requestHeader.getHostUrl(),requestHeader.getApiVersion(),requestHeader.getAppversion(), notificationModel);
        call.enqueue(new BaseCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Response<NotificationResponse> response) {
                callBack.callback(response.body());
            }

            @Override
            public void onApiCallFailure(ApiError error) {
                // Failures are passed on as they are; no retry is tried, even for token
                // registration.
                callBack.failureCallBack(error);
            }
        });
    }

}
