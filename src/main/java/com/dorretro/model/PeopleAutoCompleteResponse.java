package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Department and facility suggestions for the people search, each a value such as
 * "Radiology (4120)".
 */
public class PeopleAutoCompleteResponse
{
    @Expose
    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse()
    {
        return response;
    }

    public static class Response
    {
        @Expose
        @SerializedName("value")
        private String value;

        public String getValue()
        {
            return value;
        }
    }
}
