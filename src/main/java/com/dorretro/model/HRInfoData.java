package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One HR info entry: HTML shown in a WebView. Serializable like HRInfoResponse.
 */
public class HRInfoData implements Serializable
{
    @Expose
    @SerializedName("html")
    private String html;

    public String getHtml()
    {
        return html;
    }
}
