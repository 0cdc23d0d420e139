package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The dashboard banner, wrapped like HRInfoResponse: "meta", then "response" with its "data" list.
 * The dashboard reads response directly and uses only the first item.
 */
public class BannerResponse
{
    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("response")
    public Response response;

    public static class Response
    {
        @Expose
        @SerializedName("data")
        private List<Item> data;

        public List<Item> getData()
        {
            return data;
        }
    }

    /**
     * One banner: img is the picture's URL, path the page the banner opens.
     */
    public static class Item
    {
        @Expose
        @SerializedName("img")
        private String img;

        @Expose
        @SerializedName("path")
        private String path;

        public String getImg()
        {
            return img;
        }

        public String getPath()
        {
            return path;
        }
    }
}
