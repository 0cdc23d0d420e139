package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved settings. Gson fills the list with an ArrayList, which callers cast to.
 */
public class SettingsResponse
{
    @Expose
    @SerializedName("settings")
    private List<SettingData> settings;

    public List<SettingData> getSettings()
    {
        return settings;
    }
}
