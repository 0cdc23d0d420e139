/*
 * Runs the startup background fetches and handles their results. initTask starts four requests in
 * turn: settings, then the news, events and facility filters. Each sets its application status to
 * IS_STARTED before sending, and this class, as the listener for all four, sets IS_SUCCESS or
 * IS_FAILED when the result comes back. Successful filter responses are cached in the database
 * through the application, and settings values are saved to Preferences per category. A filter
 * failure with an unauthorized or not-logged-in status clears the stored user info.
 */
package com.brariZo.common;

import android.content.Context;

import com.brariZo.account.AccountInteractor;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.events.EventsInteractor;
import com.brariZo.listener.EventsFilterListener;
import com.brariZo.listener.FacilityFilterListener;
import com.brariZo.listener.NewsFilterListener;
import com.brariZo.listener.SettingsListener;
import com.brariZo.news.NewsInteractor;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.constants.StatusCodes;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.SettingData;
import com.dorretro.model.SettingsResponse;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;

public class LauncherBackgroundServices implements NewsFilterListener,EventsFilterListener , FacilityFilterListener,SettingsListener{

	/**
	 * Used for Preferences and passed to every interactor call.
	 */
	private Context context;

	public LauncherBackgroundServices(Context context) {
		this.context = context;
	}

	/**
	 * Any other failing status leaves the user info in place.
	 */
	private void handleUnAutorization(int statusCode) {
		if(statusCode == StatusCodes.UN_AUTHORIZED || statusCode ==StatusCodes.NOT_LOGGED_IN){
			Preferences preferences = new Preferences(context);
			preferences.clearUserInfo();
		}
	}

	/**
	 * Every request gets the same header fields: host, the version 1 API constant and the app
	 * version.
	 */
	public void checkSettings() {
		MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("ws.healthsystem.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		AccountInteractor accountInteractor = new AccountInteractor();
		accountInteractor.checkSettings(context,requestHeader,this);
	}

	@Override
	public void eventsFilterFailureListener(ApiError e) {
		// Records IS_FAILED first, then checks the status code for a sign-out.
		MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
		MHSMELog.d("## eventsFilterFailureListener(): " + e.getMessage());
		handleUnAutorization(e.getStatusCode());
	}

	@Override
	public void eventsFilterSuccessListener(FilterResponse filterResponse) {
		MHSMELog.d("## eventsFilterSuccessListener(): " + filterResponse.getResponse());
		MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
		MHSMEApplication.getInstance().saveEventsFilterDataToCache(filterResponse.getResponse());

	}

	@Override
	public void facilityFilterFailureListener(ApiError e) {
		MHSMEApplication.getInstance().setFacilityFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
		MHSMELog.d("## facilityFilterFailureListener(): " + e.getMessage());
		handleUnAutorization(e.getStatusCode());

	}

	@Override
	public void facilityFilterSuccessListener(FilterResponse filterResponse) {
		MHSMELog.d("## facilityFilterSuccessListener(): " + filterResponse.getResponse());
		MHSMEApplication.getInstance().setFacilityFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
		MHSMEApplication.getInstance().saveFacilityFilterDataToCache(filterResponse.getResponse());
	}

	public void getEventsFilterData() {
		MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("ws.healthsystem.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		EventsInteractor eventsInteractor = new EventsInteractor();
		eventsInteractor.eventsFilter(context,requestHeader,this);
	}

	/**
	 * Facility filters go through AccountInteractor, not a facility-specific interactor.
	 */
	public void getFacilityFilterData() {
		MHSMEApplication.getInstance().setFacilityFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("ws.healthsystem.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		AccountInteractor accountInteractor = new AccountInteractor();
		accountInteractor.facilityFilter(context,requestHeader,this);
	}

	public void getNewsFilterData() {
		MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("ws.healthsystem.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		NewsInteractor newsInteractor = new NewsInteractor();
		newsInteractor.newsFilter(context,requestHeader,this);
	}

	/**
	 * Each call only starts its request; results arrive through the listener methods below, and
	 * the status fields show which have finished.
	 */
	public void initTask(){
		checkSettings();
		getNewsFilterData();
		getEventsFilterData();
		getFacilityFilterData();
	}

	@Override
	public void newsFilterFailureListener(ApiError e) {
		MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
		MHSMELog.d("## newsFilterFailureListener(): " + e.getMessage());
		handleUnAutorization(e.getStatusCode());
	}

	@Override
	public void newsFilterSuccessListener(FilterResponse filterResponse) {
		MHSMELog.d("## newsFilterSuccessListener(): " + filterResponse.getResponse());
		MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
		MHSMEApplication.getInstance().saveNewsFilterDataToCache(filterResponse.getResponse());

	}

	@Override
	public void settingsFailureListener(ApiError e) {
		// A settings failure only records IS_FAILED and logs; user info is not cleared on this
		// path.
		MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
		MHSMELog.d("## eventsFilterFailureListener(): " + e.getMessage());

	}

	@Override
	public void settingsSuccessListener(SettingsResponse settingsResponse) {
		ArrayList<SettingData> settingsDataList = (ArrayList<SettingData>) settingsResponse.getSettings();
		if(settingsDataList!=null && !settingsDataList.isEmpty()){
			for(SettingData settingsData :settingsDataList){
				if(settingsData.getName().equals("NewsSettings")){
					MHSMEApplication.getInstance().saveSettingsFilterToCache(MHSMEApplication.NEWS, settingsData.getValue());
				}else if(settingsData.getName().equals("EventSettings")){
					MHSMEApplication.getInstance().saveSettingsFilterToCache(MHSMEApplication.EVENTS, settingsData.getValue());
				}else if(settingsData.getName().equals("FacilitySettings")){
					MHSMEApplication.getInstance().saveSettingsFilterToCache(MHSMEApplication.FACILITY, settingsData.getValue());
				}
			}
		}
		// Reached even for a null or empty list, so IS_SUCCESS means the call succeeded, not that
		// any setting was saved.
		MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
	}
}
