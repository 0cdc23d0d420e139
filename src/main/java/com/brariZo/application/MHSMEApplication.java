/*
 * Holds app-wide state on the Application singleton: the last tracked screen, a notification item
 * id, and a request status for each of four startup fetches (settings, news, events and facility
 * filters). Filter responses are cached in the database through DBAdapter, keyed by a string
 * resource per category. Per-category settings filter strings go to Preferences under the NEWS,
 * EVENTS and FACILITY names. onCreate must run first, since it sets the static instance and the
 * analytics client that getInstance, getContext and logEvent rely on.
 */
package com.brariZo.application;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brariZo.R;
import com.brariZo.db.DBAdapter;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.model.FilterResponse;

public class MHSMEApplication extends Application {
    public static final String EVENTS = "Events";
    public static final String NEWS = "News";
    public static final String FACILITY = "Facility";
    /**
     * Set in onCreate; getInstance and getContext return null before that.
     */
    private static MHSMEApplication mhsmeApplication;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The four status fields start null and stay null until their setter runs, so a reader must
     * allow for null as well as the three enum values.
     */
    private ServicesStatus newsFilterServicesStatus;
    private ServicesStatus eventsFilterServicesStatus;
    private ServicesStatus facilityFilterServicesStatus;
    private ServicesStatus checkSettingsStatus;
    private SCREEN trackScreen;

    private String notificationId;

    public enum SCREEN {
        Dashboard, Login, News, Events, EventDetails, NewsDetails, People, Favourites, Accounts,
        MyCareSchedule, HR, Meet, OtherMHSApps, Locations, Feedback, About, MetricConversionCalculator
    }

    public static Context getContext() {
        return mhsmeApplication;
    }

    public static MHSMEApplication getInstance() {
        return mhsmeApplication;
    }

    /**
     * Marks all four fetches as IS_FAILED, the same state a failed request leaves them in.
     */
    public void clearGlobalVariables(){
        getInstance().setCheckSettingsStatus(ServicesStatus.IS_FAILED);
        getInstance().setNewsFilterServicesStatus(ServicesStatus.IS_FAILED);
        getInstance().setFacilityFilterServicesStatus(ServicesStatus.IS_FAILED);
        getInstance().setEventsFilterServicesStatus(ServicesStatus.IS_FAILED);
    }

    public ServicesStatus getCheckSettingsStatus() {
        return checkSettingsStatus;
    }

    /**
     * Reads with the same events string resource that saveEventsFilterDataToCache writes with, so
     * the two address one cache entry; the news and facility pairs work the same way.
     */
    public FilterResponse.Response getEventsFilterDataFromCache() {
        MHSMELog.d("## Get Event Filter Data from Db");
        return DBAdapter.getInstance().getFilterResponse(this, getResources().getString(R.string.events));
    }

    public ServicesStatus getEventsFilterServicesStatus() {
        return eventsFilterServicesStatus;
    }

    public FilterResponse.Response getFacilityFilterDataFromCache() {
        MHSMELog.d("## Get Facility Filter Data from Db");
        return DBAdapter.getInstance().getFilterResponse(this, getResources().getString(R.string.facility));
    }

    public ServicesStatus getFacilityFilterServicesStatus() {
        return facilityFilterServicesStatus;
    }

    public FilterResponse.Response getNewsFilterDataFromCache() {
        MHSMELog.d("## Get News Filter Data from Db");
        return DBAdapter.getInstance().getFilterResponse(this, getResources().getString(R.string.news));
    }

    public ServicesStatus getNewsFilterServicesStatus() {
        return newsFilterServicesStatus;
    }

    public String getNotificationId() {
        return notificationId;
    }

    /**
     * Matches settingsName exactly against NEWS, EVENTS or FACILITY; any other name returns the
     * empty default, and a null name throws NullPointerException on equals.
     */
    public String getSettingsFilterDataFromCache(String settingsName) {
        String settingsFilterValue = "";
        Preferences preferences = new Preferences(this);
        if (settingsName.equals(NEWS)) {
            settingsFilterValue = preferences.getNewsSettingsFilter();
        } else if (settingsName.equals(EVENTS)) {
            settingsFilterValue = preferences.getEventSettingsFilter();
        } else if (settingsName.equals(FACILITY)) {
            settingsFilterValue = preferences.getFacilitySettingsFilter();
        }
        return settingsFilterValue;
    }



    public SCREEN getTrackScreen() {
        return trackScreen;
    }

    /**
     * Sends screenName as an analytics event with a fixed Platform parameter; the user id is
     * attached only when a logged-in user is stored. Needs onCreate to have set
     * mFirebaseAnalytics.
     */
    public void logEvent(String screenName) {
        Preferences preferences = new Preferences(this);
        Bundle bundle = new Bundle();
        bundle.putString("Platform", "Android");
        if (preferences.getLoginUser() != null)
            mFirebaseAnalytics.setUserId(preferences.getLoginUser());
        mFirebaseAnalytics.logEvent(screenName, bundle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mhsmeApplication = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void saveEventsFilterDataToCache(FilterResponse.Response response) {
        MHSMELog.d("## Save Event Filter Data to Db");
        DBAdapter.getInstance().saveFilterResponse(this, response, getResources().getString(R.string.events));
    }

    public void saveFacilityFilterDataToCache(FilterResponse.Response response) {
        MHSMELog.d("## Save Facility Filter Data to Db");
        DBAdapter.getInstance().saveFilterResponse(this, response, getResources().getString(R.string.facility));
    }

    public void saveNewsFilterDataToCache(FilterResponse.Response response) {
        MHSMELog.d("## Save News Filter Data to Db");
        DBAdapter.getInstance().saveFilterResponse(this, response, getResources().getString(R.string.news));
    }

    /**
     * Uses the same name matching as getSettingsFilterDataFromCache; an unknown name writes
     * nothing.
     */
    public void saveSettingsFilterToCache(String settingsName, String settingsFilter) {
        Preferences preferences = new Preferences(this);
        if (settingsName.equals(NEWS)) {
            preferences.setNewsSettingsFilter(settingsFilter);
        } else if (settingsName.equals(EVENTS)) {
            preferences.setEventSettingsFilter(settingsFilter);
        } else if (settingsName.equals(FACILITY)) {
            preferences.setFacilitySettingsFilter(settingsFilter);
        }
    }

    public void setCheckSettingsStatus(ServicesStatus checkSettingsStatus) {
        this.checkSettingsStatus = checkSettingsStatus;
    }

    public void setEventsFilterServicesStatus(ServicesStatus eventsFilterServicesStatus) {
        this.eventsFilterServicesStatus = eventsFilterServicesStatus;
    }

    public void setFacilityFilterServicesStatus(ServicesStatus facilityFilterServicesStatus) {
        this.facilityFilterServicesStatus = facilityFilterServicesStatus;
    }


    public void setNewsFilterServicesStatus(ServicesStatus newsFilterServicesStatus) {
        this.newsFilterServicesStatus = newsFilterServicesStatus;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * trackScreen must not be null, since the log line calls name() on it.
     */
    public void setTrackScreen(SCREEN trackScreen) {
        this.trackScreen = trackScreen;
        MHSMELog.d("screen name::::", "screen:::" + trackScreen.name());
    }

    /**
     * Life of a background fetch: IS_STARTED when sent, then IS_SUCCESS or IS_FAILED from its
     * callback.
     */
    public enum ServicesStatus{
        IS_STARTED, IS_FAILED, IS_SUCCESS
    }
}
