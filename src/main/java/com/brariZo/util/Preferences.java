/*
 * Persists small pieces of app state (login flags and tokens, account text, HR info, settings
 * filters, notification state, a favorites count, a location string) in several private
 * SharedPreferences files, one file per concern. Every call opens its file by name from the stored
 * Context, so instances cache nothing and any two instances see the same data. Setters write with
 * commit, which finishes before returning, so a getter called right after reads the new value.
 * Clear methods empty a whole file, and clearSharedPreferences chains seven of them.
 */
package com.brariZo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brariZo.constants.PreferenceConstants;

/**
 * Preferences is the class for storing preferences set by the user
 */
public class Preferences extends PreferenceConstants {

    /**
     * Context used to open every preference file; only setHrInfo and getFavoritesAppCount check it
     * for null, so every other method needs a non-null context.
     */
    private Context mContext;

    /**
     * Keeps the reference as given; nothing is read or written until a setter, getter or clear
     * method runs.
     */
    public Preferences(Context context) {
        mContext = context;
    }

    /**
     * Writes location_info_data into LocationSharedPreference, the same file that
     * clearLocationData empties.
     */
    public void setTimeStamp(String value) {
        SharedPreferences preference = mContext.getSharedPreferences("LocationSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("location_info_data", value);
        editor.commit();
    }

    /**
     * Returns null when nothing has been stored or after clearLocationData has run.
     */
    public String getTimeStamp() {
        SharedPreferences preference = mContext.getSharedPreferences("LocationSharedPreference", Context.MODE_PRIVATE);
        return preference.getString("location_info_data", null);
    }

    /**
     * Shares LoginInfoSharedPreference with the token, link and logged_in_user keys, so
     * clearUserInfo resets this flag together with them.
     */
    public void setIsLoggedIn(boolean isLogin) {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("is_logged_in", isLogin);
        editor.commit();
    }

    /**
     * Defaults to false, so a fresh install or a cleared login file reads as logged out.
     */
    public boolean getIsLoggedIn() {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        return preference.getBoolean("is_logged_in", false);
    }

    /**
     * Empties UserAccountDataSharedPrefernce, removing both user_account_info and user_name; the
     * file name must be spelled exactly as the setters spell it, or a different file is opened.
     */
    public void clearAccountData() {
        SharedPreferences preference = mContext.getSharedPreferences("UserAccountDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    public void clearSettingsData() {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same file as setHrInfo and getHrInfo; afterwards getHrInfo returns null.
     */
    public void clearHRData() {
        SharedPreferences preference = mContext.getSharedPreferences("HRInfoDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Unlike most methods here, it skips the write without error when no context is set, so a
     * later getHrInfo may still return the older value.
     */
    public void setHrInfo(String hrInfoData) {
        if(mContext!=null) {
            SharedPreferences preference = mContext.getSharedPreferences("HRInfoDataSharedPrefernce", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("hr_info_data", hrInfoData);
            editor.commit();
        }
    }

    public String getHrInfo() {
        SharedPreferences preference = mContext.getSharedPreferences("HRInfoDataSharedPrefernce", Context.MODE_PRIVATE);
        return preference.getString("hr_info_data", null);
    }

    /**
     * The state is kept as a string rather than a boolean; getKeepLoggedInState returns null until
     * it is set and after clearKeepLoggedInData.
     */
    public void setKeepLoggedInState(String keepLoginState) {
        SharedPreferences preference = mContext.getSharedPreferences("KeepLoggedInDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("is_keep_logged_in", keepLoginState);
        editor.commit();
    }

    public String getKeepLoggedInState() {
        SharedPreferences preference = mContext.getSharedPreferences("KeepLoggedInDataSharedPrefernce", Context.MODE_PRIVATE);
        return preference.getString("is_keep_logged_in", null);
    }

    public void clearKeepLoggedInData() {
        SharedPreferences preference = mContext.getSharedPreferences("KeepLoggedInDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Empties the favorites file, so getFavoritesAppCount then falls back to 0.
     */
    public void clearFavoritesData() {
        SharedPreferences preference = mContext.getSharedPreferences("FavoritesDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    public void clearLocationData() {
        SharedPreferences preference = mContext.getSharedPreferences("LocationSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * No method in this class writes ApiVersionSharedPreference; this only empties whatever it
     * holds.
     */
    public void clearApiVersionData() {
        SharedPreferences preference = mContext.getSharedPreferences("ApiVersionSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Leaves LoginInfoSharedPreference and NotificationDataSharedPrefernce untouched, so the login
     * flag, token and notification values survive; clearUserInfo handles the login file
     * separately. Each clear commits on its own rather than in one transaction.
     */
    public void clearSharedPreferences() {
        clearAccountData();
        clearSettingsData();
        clearKeepLoggedInData();
        clearFavoritesData();
        clearHRData();
        clearLocationData();
        clearApiVersionData();
    }

    /**
     * Wipes is_logged_in, token, link and logged_in_user together; afterwards getIsLoggedIn
     * returns false and getLoginToken and getLoginUser return null.
     */
    public void clearUserInfo() {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Shares UserAccountDataSharedPrefernce with user_name; clearAccountData removes both keys.
     */
    public void setAccountInfo(String accountData) {
        SharedPreferences preference = mContext.getSharedPreferences("UserAccountDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("user_account_info", accountData);
        editor.commit();
    }

    public String getAccountInfo() {
        SharedPreferences preference = mContext.getSharedPreferences("UserAccountDataSharedPrefernce", Context.MODE_PRIVATE);
        return preference.getString("user_account_info", null);
    }

    public void setUserName(String userName){
        SharedPreferences preference = mContext.getSharedPreferences("UserAccountDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("user_name", userName);
        editor.commit();
    }

    public String getUserName() {
        SharedPreferences preference = mContext.getSharedPreferences("UserAccountDataSharedPrefernce", Context.MODE_PRIVATE);
        return preference.getString("user_name", null);
    }

    /**
     * Read back by getLoginToken; removed by clearUserInfo, not by clearSharedPreferences.
     */
    public void setLoginToken(String token) {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public String getLoginToken() {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        return preference.getString("token", null);
    }

    /**
     * No getter in this class reads the link key; clearUserInfo removes it.
     */
    public void setLoginLink(String link) {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("link", link);
        editor.commit();
    }

    public void setLoginUser(String loginUser) {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("logged_in_user", loginUser);
        editor.commit();
    }

    public String getLoginUser() {
        SharedPreferences preference = mContext.getSharedPreferences("LoginInfoSharedPreference", Context.MODE_PRIVATE);
        return preference.getString("logged_in_user", null);
    }

    /**
     * No clear method in this class touches this file, so the flag outlives
     * clearSharedPreferences.
     */
    public void setNotificationState(boolean isNotification) {
        SharedPreferences preference = mContext.getSharedPreferences("NotificationDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("is_notification", isNotification);
        editor.commit();
    }

    public boolean getNotificationState() {
        SharedPreferences preference = mContext.getSharedPreferences("NotificationDataSharedPrefernce", Context.MODE_PRIVATE);
        return preference.getBoolean("is_notification", false);
    }

    /**
     * Stored beside is_notification in the same file; no getter in this class reads push_token.
     */
    public void setPushToken(String pushToken) {
        SharedPreferences preference = mContext.getSharedPreferences("NotificationDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("push_token", pushToken);
        editor.commit();
    }

    /**
     * The three filter setters share SettingsSharedPreference under separate keys, so setting one
     * leaves the others intact; clearSettingsData removes all three, and their getters then return
     * null.
     */
    public void setNewsSettingsFilter(String newsSettingsFilter) {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("news_settings_filter", newsSettingsFilter);
        editor.commit();
    }

    public void setEventSettingsFilter(String eventSettingsFilter) {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("event_settings_filter", eventSettingsFilter);
        editor.commit();
    }

    public void setFacilitySettingsFilter(String facilitySettingsFilter) {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("facility_settings_filter", facilitySettingsFilter);
        editor.commit();
    }

    public String getNewsSettingsFilter() {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        return preference.getString("news_settings_filter", null);
    }

    public String getEventSettingsFilter() {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        return preference.getString("event_settings_filter", null);
    }

    public String getFacilitySettingsFilter() {
        SharedPreferences preference = mContext.getSharedPreferences("SettingsSharedPreference", Context.MODE_PRIVATE);
        return preference.getString("facility_settings_filter", null);
    }

    /**
     * Stored as an int and read back through getFavoritesAppCount.
     */
    public void setFavoritesAppCount(int count) {
        SharedPreferences preference = mContext.getSharedPreferences("FavoritesDataSharedPrefernce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("favorites_count", count);
        editor.commit();
    }

    /**
     * Yields three kinds of value: the stored count, 0 when nothing is stored (for example right
     * after clearFavoritesData), or -1 when the context is null, so callers can tell a missing
     * context from an empty favorites list.
     */
    public int getFavoritesAppCount() {
        if(mContext!=null) {
            SharedPreferences preference = mContext.getSharedPreferences("FavoritesDataSharedPrefernce", Context.MODE_PRIVATE);
            return preference.getInt("favorites_count", 0);
        }else{
            return -1;//no context
        }
    }
}
