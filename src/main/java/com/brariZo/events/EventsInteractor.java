/*
 * Wraps the events network calls and, for two of them, stores the result locally before handing it
 * on. Each public method reads the login token from Preferences, builds a new ApiCall with it and
 * passes an ApiCallBack that forwards the outcome to the caller's listener. Results therefore
 * reach callers only through those listeners, never as return values. Event details are written to
 * the database on each non-null response, while event lists are written only for the first page;
 * accept and filter responses go straight to the listener with nothing stored. The class keeps no
 * state between calls beyond its fixed string keys.
 */
package com.brariZo.events;

import android.content.Context;

import com.brariZo.R;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.EventAcceptListener;
import com.brariZo.listener.EventDetailListener;
import com.brariZo.listener.EventsFilterListener;
import com.brariZo.listener.EventsListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.EventsResponse;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.ResponseResult;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import java.util.List;
import java.util.Map;

import retrofit2.http.Query;

public class EventsInteractor {

    protected static final String TAG = EventsInteractor.class.getSimpleName();
    /**
     * Key looked up in the caller's query map to tell whether a page of events is the first one.
     */
    private String EVENTS_PARAM_PAGE_NUMBER = "pageNumber";
    /**
     * Compared with the requested events type and also used as the stored list type, so my-events
     * rows are saved under this exact lowercase value.
     */
    private String MY_EVENTS = "my";
    /**
     * Plays the same two roles as MY_EVENTS, for the most-popular list.
     */
    private String MOST_POPULAR_EVENT = "mostpopular";

    /**
     * Insert the events data response into the db
     *
     * @param eventDetailResponse
     */
    private void saveEventDetailsToDb(Context context, EventDetailResponse eventDetailResponse) {
        // Called from eventDetail's success callback ahead of the listener call; an exception
        // thrown here is caught there, and the listener is then not notified.
        DBAdapter.getInstance().saveEventDetails(context, eventDetailResponse);
    }

    /**
     * Insert event resposne into db based on the type
     *
     * @param eventsResponse
     * @param eventsType
     * @param queryMap
     */
    private void saveEventsDataToDb(Context context, EventsResponse eventsResponse, String
            eventsType, Map<String, String> queryMap) {
        // Only the first page is stored. A query map whose pageNumber is anything but "1", or that
        // has no pageNumber at all, leaves the database untouched, so later pages only reach the
        // listener.
        if ("1".equalsIgnoreCase(queryMap.get(EVENTS_PARAM_PAGE_NUMBER))) {
            // The type match below ignores case, but the stored list type is always the fixed
            // lowercase constant: "MostPopular" is saved as "mostpopular", and any other type,
            // such as "upcoming", falls back to the all-events resource string.
            String listType = context.getResources().getString(R.string.all_events);
            if (eventsType.equalsIgnoreCase(MOST_POPULAR_EVENT)) {
                listType = MOST_POPULAR_EVENT;
            } else if (eventsType.equalsIgnoreCase(MY_EVENTS)) {
                listType = MY_EVENTS;
            }
            DBAdapter.getInstance().saveEventResponse(context, eventsResponse, listType);
        }
    }

    /**
     * API ACCEPT call to perform
     *
     * @param requestHeader
     * @param eventId
     * @param accept
     * @param eventAcceptListener
     */
    public void eventAccept(final Context context, RequestHeader requestHeader, String eventId,
                            String accept, final EventAcceptListener eventAcceptListener) {
        // A fresh Preferences and ApiCall are made for each request, so the token sent is whatever
        // is stored at call time.
        Preferences preferences = new Preferences(context);
        new ApiCall(context, preferences.getLoginToken()).eventAccept(requestHeader, eventId,
                accept, new ApiCallBack<ResponseResult>() {

                    @Override
                    public void callback(ResponseResult responseBody) {
                        // Both outcomes are forwarded unchanged; nothing is stored for accept
                        // responses.
                        eventAcceptListener.eventsAcceptSuccessListener(responseBody);
                    }

                    @Override
                    public void failureCallBack(ApiError apiError) {
                        eventAcceptListener.eventsAcceptFailureListener(apiError);
                    }
                });
    }

    /**
     * API DETAILS call to perform
     *
     * @param requestHeader
     * @param eventId
     * @param eventDetailListener
     */
    public void eventDetail(final Context context, RequestHeader requestHeader, String eventId, final
    EventDetailListener eventDetailListener) {
        Preferences preferences = new Preferences(context);
        new ApiCall(context, preferences.getLoginToken()).eventDetail(requestHeader, eventId, new
                ApiCallBack<EventDetailResponse>() {

                    @Override
                    public void callback(EventDetailResponse eventDetailResponse) {
                        // A null body reaches neither listener method, so the caller gets no
                        // callback at all in that case.
                        if (eventDetailResponse != null) {
                            // The save and the listener call share one try block, so if saving
                            // throws, the success listener is skipped and the error is only
                            // logged.
                            try {

                                /**
                                 * Push the event details data to database
                                 */
                                saveEventDetailsToDb(context, eventDetailResponse);

                                /**
                                 * Pass the response to listener
                                 */
                                eventDetailListener.eventDetailSuccessListener(eventDetailResponse);
                            } catch (Exception e) {
                                MHSMELog.error(TAG, e.getMessage(), e);
                            }
                        }
                    }

                    @Override
                    public void failureCallBack(ApiError apiError) {
                        eventDetailListener.eventDetailFailureListener(apiError);
                    }
                });
    }

    /**
     * API CALL TO PERFORM THE EVENTS CALL
     *
     * @param requestHeader
     * @param eventsType
     * @param queryMap
     * @param facilities
     * @param categories
     * @param eventListener
     */
    public void events(final Context context, RequestHeader requestHeader, final String eventsType,
                       Map<String, String> queryMap, @Query("fac") List<String> facilities,
                       @Query("cat") List<String> categories, final EventsListener eventListener) {
        Preferences preferences = new Preferences(context);
        new ApiCall(context, preferences.getLoginToken()).events(requestHeader, eventsType,
                queryMap, facilities, categories, new ApiCallBack<EventsResponse>() {

                    @Override
                    public void callback(EventsResponse eventsResponse) {
                        // As in eventDetail, a null body produces no callback. The save runs
                        // before the listener, and unlike eventDetail nothing here catches an
                        // exception from it.
                        if (eventsResponse != null) {

                            /**
                             * Push the events data to database
                             */
                            saveEventsDataToDb(context, eventsResponse, eventsType, queryMap);

                            /**
                             * Pass the response to listener
                             */
                            eventListener.eventsSuccessListener(eventsResponse);
                        }
                    }

                    @Override
                    public void failureCallBack(ApiError apiError) {
                        eventListener.eventsFailureListener(apiError);
                    }
                });
    }

    /**
     * API CALL to perform the Events Filter Data
     *
     * @param requestHeader
     * @param eventsFilterListener
     */
    public void eventsFilter(Context context, RequestHeader requestHeader, final EventsFilterListener
            eventsFilterListener) {
        Preferences preferences = new Preferences(context);
        new ApiCall(context, preferences.getLoginToken()).eventsFilter(requestHeader, new ApiCallBack<FilterResponse>
                () {

            @Override
            public void callback(FilterResponse responseBody) {
                // Filter data is forwarded as received, with no database write.
                eventsFilterListener.eventsFilterSuccessListener(responseBody);
            }

            @Override
            public void failureCallBack(ApiError apiError) {
                eventsFilterListener.eventsFilterFailureListener(apiError);
            }
        });
    }
}
