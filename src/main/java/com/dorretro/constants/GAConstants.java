package com.dorretro.constants;

/**
 * Event name strings. Callers get the string values, not the constant names: renaming a constant
 * affects only source, but editing a value changes the name every caller emits, and that name no
 * longer matches earlier events. Values mix casing, for example "shared_news" beside "liked_News",
 * and string comparison is case-sensitive, so keep each value exactly as written. As compile-time
 * constants they are copied into calling classes, which must be recompiled after a value changes.
 */
public class GAConstants {
    /**
     * The Constant PAGELOAD.
     */
    public static final String PAGELOAD = "pageload";
    
    public static final String PLATFORM = "platform";
    /**
     * The Constant USER_LOGIN.
     */
    public static final String USER_LOGIN = "user_logged_in";
    
    /**
     * The Constant USER_LOGOUT.
     */
    public static final String USER_LOGOUT = "user_logged_out";
    
    /**
     * The Constant CALLED_911.
     */
    public static final String CALLED_911 = "called_911";
    
    /**
     * The Constant FEEDBACK_SUBMITTED.
     */
    public static final String FEEDBACK_SUBMITTED = "feedback_Submitted";
    
    /**
     * The Constant CALLED_PERSON.
     */
    public static final String CALLED_PERSON = "called_Person";
    
    /**
     * The Constant EMAILED_PERSON.
     */
    public static final String EMAILED_PERSON = "emailed_Person";
    
    /**
     * The Constant ADDED_TO_LOCAL_CONTACT.
     */
    public static final String ADDED_TO_LOCAL_CONTACT = "addedToLocalContact_Person";
    
    /**
     * The Constant lOCATION_SHOW_All.
     */
    public static final String lOCATION_SHOW_All = "location_showAll";
    
    /**
     * The Constant OPEN_MAP.
     */
    public static final String OPEN_MAP = "open_Map";
    
    /**
     * The Constant SHOW_LOCATION.
     */
    public static final String SHOW_LOCATION = "show_Location";
    
    /**
     * The Constant EVENTS_ALL_EVENTS.
     */
    public static final String EVENTS_ALL_EVENTS = "events_AllEvents";
    
    /**
     * The Constant EVENTS_MY_EVENTS.
     */
    public static final String EVENTS_MY_EVENTS = "events_MyEvents";
    
    /**
     * The Constant EVENTS_MOST_POPULAR.
     */
    public static final String EVENTS_MOST_POPULAR = "events_MostPopular";
    
    /**
     * The Constant SHARED_EVENT.
     */
    public static final String SHARED_EVENT = "shared_Event";
    
    /**
     * The Constant ATTEND_EVENT.
     */
    public static final String ATTEND_EVENT = "attend_Event";
    
    /**
     * The Constant UNATTEND_EVENT.
     */
    public static final String UNATTEND_EVENT = "unattend_Event";
    
    /**
     * The Constant ADDED_TO_CALENDAR_EVENT.
     */
    public static final String ADDED_TO_CALENDAR_EVENT = "addedToCalendar_Event";
    
    /**
     * The Constant NEWS_ALL_NEWS.
     */
    public static final String NEWS_ALL_NEWS = "news_AllNews";
    
    /**
     * The Constant NEWS_MOST_POPULAR.
     */
    public static final String NEWS_MOST_POPULAR = "news_MostPopular";
    
    /**
     * The Constant NEWS_LIKED_NEWS.
     */
    public static final String NEWS_LIKED_NEWS = "news_LikedNews";
    
    /**
     * The Constant SHARED_NEWS.
     */
    public static final String SHARED_NEWS = "shared_news";
    
    /**
     * The Constant LIKED_NEWS.
     */
    public static final String LIKED_NEWS = "liked_News";
    
    /**
     * The Constant UNLIKED_NEWS.
     */
    public static final String UNLIKED_NEWS = "unliked_News";
    
    /**
     * The Constant ABOUTUS_MORE.
     */
    public static final String ABOUTUS_MORE = "aboutUs_more";
    
    /**
     * The Constant LOCATION_MORE.
     */
    public static final String LOCATION_MORE = "location_More";
    
    /**
     * The Constant SCHEDULE_NOW_CARE.
     */
    public static final String SCHEDULE_NOW_CARE = "scheduleNow_Care24by7";
    
    /**
     * The Constant OTHER_MHS_APP_OPEN.
     */
    public static final String OTHER_MHS_APP_OPEN = "otherMHSApps_Open";
    
    /**
     * The Constant FAVORITED_APP.
     */
    public static final String FAVORITED_APP = "favorited_App";
    
    /**
     * The Constant UNFAVORITED_APP.
     */
    public static final String UNFAVORITED_APP = "unfavorited_App";
    
    /**
     * The Constant NEWS_SETTINGS_UPDATED.
     */
    public static final String NEWS_SETTINGS_UPDATED = "newsSettings_Updated";
    
    /**
     * The Constant EVENT_SETTINGS_UPDATED.
     */
    public static final String EVENT_SETTINGS_UPDATED = "eventSettings_Updated";
    
    /**
     * The Constant FACILITY_SETTINGS_UPDATED.
     */
    public static final String FACILITY_SETTINGS_UPDATED = "facilitySettings_Updated";
    
    /**
     * The Constant SEARCH_PEOPLE.
     */
    public static final String SEARCH_PEOPLE = "search_People";
    
    /**
     * The Constant BANNER_CLICK.
     */
    public static final String BANNER_CLICK = "banner_Click";
    
    /**
     * Instantiates a new GA constants.
     */
    private GAConstants() {

    }
}
