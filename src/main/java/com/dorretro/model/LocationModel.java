/*
 * Has setters only: callers fill deviceid, lat and lon, and Gson writes them under the same keys.
 * The coordinates are strings, so the caller decides their format and precision.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the position post.
 */
public class LocationModel
{
    @Expose
    @SerializedName("deviceid")
    private String deviceid;

    @Expose
    @SerializedName("lat")
    private String lat;

    @Expose
    @SerializedName("lon")
    private String lon;

    public void setDeviceid(String deviceid)
    {
        this.deviceid = deviceid;
    }

    public void setLat(String lat)
    {
        this.lat = lat;
    }

    public void setLon(String lon)
    {
        this.lon = lon;
    }
}
