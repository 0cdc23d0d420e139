/*
 * Has setters only: callers fill the four fields and Gson writes each one under its annotated key.
 * optIn and os are plain strings, so whatever text the caller passes is sent unchanged.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the push token register post; Gson writes its nulls too.
 */
public class NotificationModel
{
    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("optIn")
    private String optIn;

    @Expose
    @SerializedName("os")
    private String os;

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setOptIn(String optIn)
    {
        this.optIn = optIn;
    }

    public void setOs(String os)
    {
        this.os = os;
    }
}
