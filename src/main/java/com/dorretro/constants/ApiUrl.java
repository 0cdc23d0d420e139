/*
 * Builds every endpoint URL when the class loads by joining one base URL, the SERVER_MODE path
 * segment and a service path. Changing SERVER_MODE or the base moves all endpoints together. Java
 * inlines static final String constants into the classes that use them, so dependent classes must
 * be rebuilt after a change.
 */
package com.dorretro.constants;

public class ApiUrl {
    /**
     * Placed directly after the base URL, which ends with a slash; each service path starts with
     * its own slash, so the segment sits between single slashes.
     */
    public static final String SERVER_MODE = "production";
    public static final String MHS_ME_BASE_URL = "https://services.clinic.example/";
    public static final String EVENTS = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/me/calendar/api/events";
    public static final String NEWS = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/ME/news/api/Articles";
    public static final String NEWS_DETAIL = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/ME/news/api/Articles/id";
    public static final String EVENT_DETAIL = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/me/calendar/api/event";
    public static final String EVENT_ACCEPT= MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/me/calendar/api/attend";
    public static final String PROFILE = MHS_ME_BASE_URL + SERVER_MODE + "/member/profile/";
    public static final String PEOPLE_LIST = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/directory/api/Employees";
    public static final String PEOPLE_AUTOCOMPLETE_DEP_FAC_LIST = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/directory/api/data/depfac";
    public static final String LIKE_NEWS = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/ME/news/api/Like";
    public static final String BOOKMARK_NEWS = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/ME/news/api/bookmark";
    public static final String CHECK_IN = MHS_ME_BASE_URL + SERVER_MODE + "/services/idm/api/checkin";
    /**
     * Already carries a query string with applicationId, so any further parameters must be joined
     * with & rather than a new ?.
     */
    public static final String CHECK_SETTINGS = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/settings/api/settings?&applicationId=5";
    public static final String SAVE_SETTINGS = MHS_ME_BASE_URL + SERVER_MODE + "/services/mobile/settings/api/settings";
    public static final String FEEDBACK = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/list/16";
    public static final String HR_INFO = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/list/42/42";
    public static final String OTHER_APPS_LIST = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/list/13";
    public static final String ADD_APP_TO_FAVORITE = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/op/14";
    public static final String USER = MHS_ME_BASE_URL + SERVER_MODE + "/services/idm/api/users";
    public static final String BANNER = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/list/42/1";
    public static final String NOTIFICIATION = MHS_ME_BASE_URL + SERVER_MODE + "/services/notifications/api/register";
    public static final String LOGIN = MHS_ME_BASE_URL + SERVER_MODE + "/services/idm/api/login";
    public static final String NEWS_FILTER = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/op/11";
    public static final String EVENTS_FILTER = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/op/12";
    public static final String FACILITY_FILTER = MHS_ME_BASE_URL + SERVER_MODE + "/services/universal/api/op/15";
    public static final String LOCATION_UPDATE = MHS_ME_BASE_URL + SERVER_MODE + "/services/notifications/api/position";

    /**
     * The private constructor prevents instances; the class only holds constants.
     */
    private ApiUrl() {

    }
}
