/*
 * Declares the Retrofit contract for the backend: each method maps to one HTTP request, and
 * RetrofitClient.getContract turns the interface into a working client with retrofit.create. Every
 * path is an absolute URL, so it replaces the base URL the client was built with. Every method
 * takes the Host, api-version and appversion headers from the caller, so those values must be
 * supplied on each call. The interceptors set up in RetrofitClient then add the app id header and,
 * on the authenticated client, the bearer token. Responses and @Body objects are converted with
 * the Gson converter that RetrofitClient configures.
 */
package com.dorretro.retrofit;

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
import com.dorretro.model.ResponseResult;
import com.dorretro.model.SettingsResponse;
import com.dorretro.model.UserResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Methods return an unexecuted Call. Nothing is sent until the caller runs execute or enqueue, and
 * a Call can be run only once, so a retry needs call.clone().
 */
public interface ApiService {
    @POST("https://services.example/production/services/idm/api/login")
    @FormUrlEncoded
    Call<LoginResponse> login(@Header("Host") String apiHost,
                              @Header("api-version") String apiVersion,
                              @Header("appversion") String appversion,
                              @Field("username") String username,
                              @Field("password") String password);

    /**
     * Has no path or query parameters, so only the headers, including the bearer token on the
     * authenticated client, differ between calls.
     */
    @GET("https://services.example/production/services/idm/api/users")
    Call<UserResponse> user(@Header("Host") String apiHost,
                            @Header("api-version") String apiVersion,
                            @Header("appversion") String appversion);

    /**
     * Unlike the other methods, also sends an mhs-request-source header, which the caller must
     * supply.
     */
    @GET("https://services.example/production/services/idm/api/checkin")
    Call<CheckinResponse> checkIn(@Header("Host") String apiHost,
                                  @Header("mhs-request-source") String mhsRequestSource,
                                  @Header("api-version") String apiVersion,
                                  @Header("appversion") String appversion);

    /**
     * {mostpopular} is filled from the mostpopular argument and URL-encoded. Each element of fac
     * and cat becomes its own repeated query parameter, so fac of [a, b] yields fac=a&fac=b, and a
     * null list adds nothing. The querymap entries are appended as further query parameters.
     */
    @GET("https://services.example/production/services/mobile/ME/news/api/Articles/{mostpopular}")
    Call<NewsResponse> news(@Header("Host") String apiHost,
                            @Header("api-version") String apiVersion,
                            @Header("appversion") String appversion,
                            @Path("mostpopular") String mostpopular,
                            @QueryMap Map<String, String> querymap,
                            @Query("fac") List<String> fac,
                            @Query("cat") List<String> cat);

    /**
     * The id is URL-encoded into the last path segment.
     */
    @GET("https://services.example/production/services/mobile/ME/news/api/Articles/id/{id}")
    Call<NewsDetailResponse> newsDetail(@Header("Host") String apiHost,
                                        @Header("api-version") String apiVersion,
                                        @Header("appversion") String appversion,
                                        @Path("id") String id);

    /**
     * Both id and like become path segments, and the reply is returned as a raw ResponseBody
     * rather than a Gson-parsed model.
     */
    @GET("https://services.example/production/services/mobile/ME/news/api/Like/{id}/{like}")
    Call<okhttp3.ResponseBody> likeNews(@Header("Host") String apiHost,
                                        @Header("api-version") String apiVersion,
                                        @Header("appversion") String appversion,
                                        @Path("id") String id,
                                        @Path("like") String like);

    /**
     * Has the same shape as likeNews: id and the bookmark value are path segments, and the body
     * comes back unparsed.
     */
    @GET("https://services.example/production/services/mobile/ME/news/api/bookmark/{id}/{bookmark}")
    Call<okhttp3.ResponseBody> bookmark(@Header("Host") String apiHost,
                                        @Header("api-version") String apiVersion,
                                        @Header("appversion") String appversion,
                                        @Path("id") String id,
                                        @Path("bookmark") String bookmark);

    /**
     * Shares the FilterResponse model with eventsFilter and facilityFilter; the three differ only
     * in the endpoint path.
     */
    @GET("https://services.example/production/services/universal/api/op/11")
    Call<FilterResponse> newsFilter(@Header("Host") String apiHost,
                                    @Header("api-version") String apiVersion,
                                    @Header("appversion") String appversion);

    /**
     * Takes no parameters beyond the common headers, and the body is parsed into BannerResponse.
     */
    @GET("https://services.example/production/services/universal/api/list/42/1")
    Call<BannerResponse> bannerResponse(@Header("Host") String apiHost,
                                        @Header("api-version") String apiVersion,
                                        @Header("appversion") String appversion);

    /**
     * Built like news: {path} becomes a path segment, the fac and cat lists become repeated query
     * parameters, and querymap adds the remaining ones.
     */
    @GET("https://services.example/production/services/mobile/me/calendar/api/events/{path}")
    Call<EventsResponse> events(@Header("Host") String apiHost,
                                @Header("api-version") String apiVersion,
                                @Header("appversion") String appversion,
                                @Path("path") String path,
                                @QueryMap Map<String, String> querymap,
                                @Query("fac") List<String> fac,
                                @Query("cat") List<String> cat);

    /**
     * Parsed into the same FilterResponse model as newsFilter.
     */
    @GET("https://services.example/production/services/universal/api/op/12")
    Call<FilterResponse> eventsFilter(@Header("Host") String apiHost,
                                      @Header("api-version") String apiVersion,
                                      @Header("appversion") String appversion);

    /**
     * The event id fills the {id} segment.
     */
    @GET("https://services.example/production/services/mobile/me/calendar/api/event/{id}")
    Call<EventDetailResponse> eventDetail(@Header("Host") String apiHost,
                                          @Header("api-version") String apiVersion,
                                          @Header("appversion") String appversion,
                                          @Path("id") String id);

    /**
     * Both eventId and attend are path segments, and the reply is parsed into ResponseResult, the
     * same model saveSettings returns.
     */
    @GET("https://services.example/production/services/mobile/me/calendar/api/attend/{eventId}/{attend}")
    Call<ResponseResult> eventAccept(@Header("Host") String apiHost,
                                     @Header("api-version") String apiVersion,
                                     @Header("appversion") String appversion,
                                     @Path("eventId") String eventId,
                                     @Path("attend") String attend);

    /**
     * All search parameters travel through querymap, so an empty map requests the endpoint with no
     * query string.
     */
    @GET("https://services.example/production/services/mobile/directory/api/Employees")
    Call<EmployeeDataListResponse> peopleList(@Header("Host") String apiHost,
                                              @Header("api-version") String apiVersion,
                                              @Header("appversion") String appversion,
                                              @QueryMap Map<String, String> querymap);

    /**
     * The typed keyword is URL-encoded into the path, so spaces become %20 rather than +.
     */
    @GET("https://services.example/production/services/mobile/directory/api/data/depfac/{keyword}")
    Call<PeopleAutoCompleteResponse> peopleAutoCompleteList(@Header("Host") String apiHost,
                                                            @Header("api-version") String apiVersion,
                                                            @Header("appversion") String appversion,
                                                            @Path("keyword") String keyword);

    /**
     * This is the third FilterResponse endpoint, alongside newsFilter and eventsFilter.
     */
    @GET("https://services.example/production/services/universal/api/op/15")
    Call<FilterResponse> facilityFilter(@Header("Host") String apiHost,
                                        @Header("api-version") String apiVersion,
                                        @Header("appversion") String appversion);

    /**
     * The querymap entries become query parameters appended to the list path.
     */
    @GET("https://services.example/production/services/universal/api/list/16")
    Call<FeedbackResponse> feedback(@Header("Host") String apiHost,
                                    @Header("api-version") String apiVersion,
                                    @Header("appversion") String appversion,
                                    @QueryMap Map<String, String> querymap);

    /**
     * Takes only the common headers, and the body is parsed into HRInfoResponse.
     */
    @GET("https://services.example/production/services/universal/api/list/42/42")
    Call<HRInfoResponse> hrInfo(@Header("Host") String apiHost,
                                @Header("api-version") String apiVersion,
                                @Header("appversion") String appversion);

    /**
     * Takes only the common headers, and the body is parsed into OtherAppsResponse.
     */
    @GET("https://services.example/production/services/universal/api/list/13")
    Call<OtherAppsResponse> otherAppsList(@Header("Host") String apiHost,
                                          @Header("api-version") String apiVersion,
                                          @Header("appversion") String appversion);

    /**
     * Inputs travel only in querymap, as query parameters of a GET request.
     */
    @GET("https://services.example/production/services/universal/api/op/14")
    Call<AddAppToFavoriteResponse> addAppToFavorite(@Header("Host") String apiHost,
                                                    @Header("api-version") String apiVersion,
                                                    @Header("appversion") String appversion,
                                                    @QueryMap Map<String, String> querymap);

    /**
     * A query string is fixed in the annotation, so every call sends it and the method takes no
     * query arguments.
     */
    @GET("https://services.example/production/services/mobile/settings/api/settings?&applicationId=5")
    Call<SettingsResponse> checkSettings(@Header("Host") String apiHost,
                                         @Header("api-version") String apiVersion,
                                         @Header("appversion") String appversion);

    /**
     * A POST with no body parameter: the settings travel in querymap as URL query parameters.
     */
    @POST("https://services.example/production/services/mobile/settings/api/settings")
    Call<ResponseResult> saveSettings(@Header("Host") String apiHost,
                                      @Header("api-version") String apiVersion,
                                      @Header("appversion") String appversion,
                                      @QueryMap Map<String, String> querymap);

    /**
     * The NotificationModel is serialized to a JSON body by the Gson converter. RetrofitClient
     * sets that converter to serializeNulls, so null fields are sent as JSON null instead of being
     * omitted.
     */
    @POST("https://services.example/production/services/notifications/api/register")
    Call<NotificationResponse> postNotificationToken(@Header("Host") String apiHost,
                                                     @Header("api-version") String apiVersion,
                                                     @Header("appversion") String appversion,
                                                     @Body NotificationModel postData);

    /**
     * Works like postNotificationToken but with a LocationModel body; both replies parse into
     * NotificationResponse.
     */
    @POST("https://services.example/production/services/notifications/api/position")
    Call<NotificationResponse> postLocationCoOrdinates(@Header("Host") String apiHost,
                                                       @Header("api-version") String apiVersion,
                                                       @Header("appversion") String appversion,
                                                       @Body LocationModel postData);
}
