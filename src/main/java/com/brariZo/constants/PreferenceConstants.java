/*
 * Declares the string constants for stored preferences: the first group names separate preference
 * stores, and the later groups, each under a comment heading, name individual keys. The class
 * holds no state and no methods. Every field is a static final String literal, so callers compile
 * the values in directly, and a change needs every user rebuilt.
 */
package com.brariZo.constants;

/**
 * Renaming a field is only a source change. Changing a string value changes the name that every
 * caller passes at runtime.
 */
public class PreferenceConstants {
    //Shared Preference
    public static final String LOGIN_INFO_SHARED_PREFERENCE="LoginInfoSharedPreference";

    public static final String KEEP_LOGGED_IN_SHARED_PREFERENCE="KeepLoggedInDataSharedPrefernce";

    public static final String USER_ACCOUNT_SHARED_PREFERENCE="UserAccountDataSharedPrefernce";

    public static final String FAVORITES_SHARED_PREFERENCE="FavoritesDataSharedPrefernce";

    public static final String NOTIFICATION_SHARED_PREFERENCE="NotificationDataSharedPrefernce";

    public static final String HR_INFO_SHARED_PREFERENCE="HRInfoDataSharedPrefernce";

    public static final String API_VERSION_SHARED_PREFERENCE="ApiVersionSharedPreference";

    public static final String SETTINGS_PREFERENCE="SettingsSharedPreference";

    public static final String LOCATION_SHARED_PREFERENCE="LocationSharedPreference";


    //Login Info Shared Preferences
    public static final String USER_NAME="user_name";

    public static final String LOGGED_IN_USER="logged_in_user";

    public static final String IS_LOGGED_IN="is_logged_in";

    /**
     * The stored key is the plain string "token", not the constant's name, so search by that value
     * when tracing stored data.
     */
    public static final String LOGIN_TOKEN="token";

    public static final String LOGIN_LINK="link";


    //Keep me logged in Shared Preference
    public static final String IS_KEEP_LOGGED_IN="is_keep_logged_in";

    public static final String USER_ACCOUNT_INFO="user_account_info";


    //Favourites Shared Preferences
    public static final String FAVORITES_COUNT="favorites_count";

    //Notification Shared Preferences
    public static final String IS_NOTIFICATION="is_notification";

    //HR Shared Preferences
    public static final String HR_INFO_DATA="hr_info_data";


    //API VERSION Response Shared Preferences
    public static final String API_VERSION_INFO_DATA="api_version_info_data";

    //FILTERING SETTINGS SHARED PREFERENCE

    public static final String EVENTS_SETTINGS_FILTER="event_settings_filter";

    public static final String NEWS_SETTINGS_FILTER="news_settings_filter";

    public static final String FACILITY_SETTINGS_FILTER="facility_settings_filter";

    public static final String LOCATION_INFO_DATA="location_info_data";

    public static final String PUSH_TOKEN="push_token";
}
